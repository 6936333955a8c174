package org.ixlafen.cok_wings.loot;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A single entry in the loot pool.
 *
 * <p>Two kinds of entries are supported:
 * <ul>
 *   <li>{@link Simple} — items created with {@code new ItemStack(item)} (food, materials, etc.)</li>
 *   <li>{@link WithComponents} — items with data components (enchanted books, potions, etc.)</li>
 * </ul>
 *
 * <p>All entries build a new {@link ItemStack} per reward — no mutable instances are shared.
 */
public sealed interface LootPoolEntry permits LootPoolEntry.Simple, LootPoolEntry.WithComponents {

    /**
     * Creates a new {@link ItemStack} for this entry.
     *
     * @return a fresh ItemStack ready to give to a player
     */
    ItemStack createStack();

    /**
     * A simple entry created from a plain {@link Item}.
     *
     * @param item the item to create an ItemStack from
     */
    record Simple(Item item) implements LootPoolEntry {
        @Override
        public ItemStack createStack() {
            // Each call builds a new stack of one item, so no two rewards ever share an ItemStack
            // instance.
            return new ItemStack(item);
        }
    }

    /**
     * An entry that builds an ItemStack via a supplier with DataComponents.
     * Used for enchanted books, potions, and other items needing component data.
     *
     * @param factory supplier returning a fully configured ItemStack
     */
    record WithComponents(Supplier<ItemStack> factory) implements LootPoolEntry {
        @Override
        public ItemStack createStack() {
            // A new stack per reward holds only if the factory builds a new ItemStack on every
            // call. A supplier that returns one cached stack would let a change to one reward's
            // stack show up in later rewards.
            return factory.get();
        }
    }
}
