// Stand-in for Minecraft's DamageType: a kind of damage with its message id and the tags it carries.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/**
 * bypassesArmor: armor does not reduce it. fire: fire resistance blocks it. tags: what
 * DamageSource.is(tag) answers true for.
 */
public record DamageType(String msgId, boolean bypassesArmor, boolean fire, Set<TagKey<DamageType>> tags) {
}
