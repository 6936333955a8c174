// Stand-in for Minecraft's Attributes: the vanilla attributes the mod and the stand-in entities read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = Holder.direct(new RangedAttribute("attribute.name.armor", 0.0, 0.0, 30.0));
    /** The cap on absorption: 0 unless an effect or a modifier raises it. */
    public static final Holder<Attribute> MAX_ABSORPTION = Holder.direct(new RangedAttribute("attribute.name.max_absorption", 0.0, 0.0, 2048.0));
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new RangedAttribute("attribute.name.max_health", 20.0, 1.0, 1024.0));

    private Attributes() {
    }
}
