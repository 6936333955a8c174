// Stand-in for Minecraft's Item: one kind of item, with its id, stack size and durability.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.TooltipDisplay;

public class Item {
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /**
     * Adds this item's own lines below the name in the tooltip. A plain item has none; items with
     * something to say override this.
     */
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
    }

    int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** 0 for items that take no damage. */
    int getDefaultMaxDamage() {
        return maxDamage;
    }

    /** The id given to Properties.setId. */
    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private int maxDamage;

        public Properties stacksTo(int maxStackSize) {
            if (maxDamage > 0 && maxStackSize > 1) {
                throw new IllegalStateException("An item with durability cannot stack");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A damageable item never stacks. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }

    /** What a tooltip is built for: the registries of the world it is shown in. */
    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.Provider registries();

        static TooltipContext of(HolderLookup.Provider registries) {
            return () -> registries;
        }
    }
}
