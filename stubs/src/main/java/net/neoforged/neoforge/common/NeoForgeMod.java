// Stand-in for NeoForge's NeoForgeMod: the attributes NeoForge adds to every player, here creative flight.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class NeoForgeMod {
    /** Above 0 the player may fly as in creative mode (0 or 1). */
    public static final Holder<Attribute> CREATIVE_FLIGHT =
            Holder.direct(new RangedAttribute("neoforge.creative_flight", 0.0, 0.0, 1.0));

    private NeoForgeMod() {
    }
}
