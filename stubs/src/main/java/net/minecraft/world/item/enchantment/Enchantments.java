// Stand-in for the vanilla enchantment data: the enchantments the mod's loot names, registered
// in the enchantment registry under minecraft:<name> when this class loads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    static {
        // Loading this class registers each enchantment with only its name and highest level; in
        // Minecraft, enchantments come from data packs into a per-world registry with full
        // definitions.
        register("protection", 4);
        register("fire_protection", 4);
        register("feather_falling", 4);
        register("blast_protection", 4);
        register("respiration", 3);
        register("aqua_affinity", 1);
        register("thorns", 3);
        register("depth_strider", 3);
        register("soul_speed", 3);
        register("swift_sneak", 3);
        register("sharpness", 5);
        register("knockback", 2);
        register("fire_aspect", 2);
        register("looting", 3);
        register("efficiency", 5);
        register("silk_touch", 1);
        register("unbreaking", 3);
        register("fortune", 3);
        register("power", 5);
        register("punch", 2);
        register("flame", 1);
        register("infinity", 1);
        register("channeling", 1);
        register("quick_charge", 3);
        register("mending", 1);
        register("density", 5);
        register("breach", 4);
        register("wind_burst", 3);
    }

    private Enchantments() {
    }

    private static void register(String name, int maxLevel) {
        Registry.register(BuiltInRegistries.ENCHANTMENT,
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name)),
                new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel));
    }
}
