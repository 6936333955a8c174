// Stand-in for Minecraft's AttributeModifier: an id'd change to an attribute, added or multiplied in.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {

    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** Multiplies the final value by (1 + amount). */
        ADD_MULTIPLIED_TOTAL
    }
}
