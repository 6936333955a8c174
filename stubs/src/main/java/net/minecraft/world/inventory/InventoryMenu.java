// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Menu slot i shows inventory slot i (0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand), laid out
     * on the vanilla screen positions.
     */
    public InventoryMenu(Inventory inventory) {
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 4; i++) {
            // Head at the top: inventory 39 down to 36.
            addSlot(new Slot(inventory, 36 + i, 8, 8 + (3 - i) * 18));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }
}
