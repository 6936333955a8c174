// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mod checks a source against.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_LIGHTNING = new TagKey<>(Identifier.withDefaultNamespace("is_lightning"));

    private DamageTypeTags() {
    }
}
