// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 hotbar), armor 36-39 (38 chest) and offhand 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public static final int SIZE = 41;

    private final ItemStack[] items = new ItemStack[SIZE];
    /** The hotbar slot (0-8) the main hand holds. */
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** The stack in a slot; EMPTY for an index outside the inventory. */
    public ItemStack getItem(int index) {
        return index >= 0 && index < SIZE ? items[index] : ItemStack.EMPTY;
    }

    public void setItem(int index, ItemStack stack) {
        if (index >= 0 && index < SIZE) {
            items[index] = stack;
        }
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Hotbar slot out of range: " + slot);
        }
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    /**
     * Tops up main slots holding the same item first, then takes the rest into the first empty main
     * slot (hotbar first). What is taken leaves the given stack. True when all of it fit.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack held = items[i];
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
