package org.ixlafen.cok_wings.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;

/**
 * The mod's own attributes. FALL_FLYING is added to every player by the loader entry point.
 */
public class CoKAttributes {

    public static final CoKDeferredRegister<Attribute> ATTRIBUTES = CoKDeferredRegister.create("cok_wings", Registries.ATTRIBUTE);

    /**
     * Defaults to 0. The holder throws from get() until register() has handed it to the platform.
     */
    public static final Supplier<Attribute> FALL_FLYING = ATTRIBUTES.register("fall_flying",
            () -> new RangedAttribute("attribute.cok_wings.fall_flying", 0.0, 0.0, 1.0));

    /**
     * Must run before the entry point adds FALL_FLYING to the player.
     */
    public static void register() {
        ATTRIBUTES.register();
    }
}
