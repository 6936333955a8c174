// Stand-in for Minecraft's InventoryScreen: the player's own inventory screen, over their
// inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {

    public InventoryScreen(Player player) {
        super(player.inventoryMenu);
    }
}
