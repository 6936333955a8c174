// Stand-in for NeoForge's ItemResource: an item with its components but no count, the unit the item transfer API moves.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    // A private one-item copy; it never leaves this class without being copied again.
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    /** The stack's item and components; its count is dropped. */
    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public boolean isEmpty() {
        return prototype.isEmpty();
    }

    /** A new stack of this item and components with the given count. */
    public ItemStack toStack(int count) {
        return prototype.copyWithCount(count);
    }

    /** Same item and same components as the stack, whatever its count. */
    public boolean matches(ItemStack stack) {
        return ItemStack.isSameItemSameComponents(prototype, stack);
    }

    @Override
    public String toString() {
        return isEmpty() ? "ItemResource[empty]" : "ItemResource[" + prototype.getItem() + "]";
    }
}
