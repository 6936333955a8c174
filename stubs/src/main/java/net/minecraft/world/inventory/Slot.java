// Stand-in for Minecraft's Slot: one menu slot showing one inventory position, with the pickup
// check and take step that a result slot (crafting, anvil) overrides.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Inventory container;
    /** The inventory position this slot shows. */
    private final int slot;
    /** Position inside the menu, set when the menu adds the slot. */
    public int index;
    /** Top-left corner on the screen, relative to the menu's origin. */
    public final int x;
    public final int y;

    public Slot(Inventory container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }

    /** Whether the player may take the stack out; a result slot refuses what is not paid for. */
    public boolean mayPickup(Player player) {
        return true;
    }

    /** After the stack was taken; a result slot uses up its inputs and cost here. */
    public void onTake(Player player, ItemStack stack) {
    }
}
