// Stand-in for Minecraft's Potions: the vanilla potion types the mod names, registered in
// BuiltInRegistries.POTION under minecraft:<name> when this class loads.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these sixteen potion types are registered, and each holds just its name with no effects;
 * Minecraft's Potions also registers water, awkward, mundane and more, each with its effects.
 */
public final class Potions {
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance");
    public static final Holder<Potion> HEALING = register("healing");
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing");
    public static final Holder<Potion> STRONG_HARMING = register("strong_harming");
    public static final Holder<Potion> INVISIBILITY = register("invisibility");
    public static final Holder<Potion> LEAPING = register("leaping");
    public static final Holder<Potion> NIGHT_VISION = register("night_vision");
    public static final Holder<Potion> REGENERATION = register("regeneration");
    public static final Holder<Potion> STRONG_REGENERATION = register("strong_regeneration");
    public static final Holder<Potion> SLOW_FALLING = register("slow_falling");
    public static final Holder<Potion> STRENGTH = register("strength");
    public static final Holder<Potion> STRONG_STRENGTH = register("strong_strength");
    public static final Holder<Potion> SWIFTNESS = register("swiftness");
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness");
    public static final Holder<Potion> STRONG_TURTLE_MASTER = register("strong_turtle_master");
    public static final Holder<Potion> WATER_BREATHING = register("water_breathing");

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        return ((MappedRegistry<Potion>) BuiltInRegistries.POTION).register(
                ResourceKey.create(Registries.POTION, Identifier.withDefaultNamespace(name)), new Potion(name));
    }
}
