package org.ixlafen.cok_wings.elytra.shared;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;

/**
 * Enum defining special status effects applied when slam hits an entity.
 * Each attachment type can choose one effect to apply, or NONE for just damage.
 */
public enum SlamEffect {
    /** No special effect - just deal damage. */
    NONE,

    /** Apply Wither effect to target. */
    WITHER,

    /** Apply Poison effect to target. */
    POISON,

    /** Apply Slowness effect to target. */
    SLOWNESS,

    /** Apply Weakness effect to target. */
    WEAKNESS,

    /** Apply Blindness effect to target. */
    BLINDNESS,

    /** Apply Levitation effect to target (lift into air). */
    LEVITATION,

    /** Strike lightning on the target (actual lightning bolt). */
    LIGHTNING;

    /**
     * Applies this effect to the target entity.
     * @param target the entity to apply the effect to
     * @param duration effect duration in ticks (20 ticks = 1 second)
     * @param amplifier effect amplifier (0 = Effect I, 1 = Effect II, etc.)
     * @param level the server level context (needed for LIGHTNING)
     */
    public void apply(LivingEntity target, int duration, int amplifier, ServerLevel level) {
        // Potion effects are added as non-ambient with particles shown. Duration and amplifier are
        // ignored by LIGHTNING and NONE.
        switch (this) {
            case WITHER -> target.addEffect(
                    new MobEffectInstance(MobEffects.WITHER, duration, amplifier, false, true));
            case POISON -> target.addEffect(
                    new MobEffectInstance(MobEffects.POISON, duration, amplifier, false, true));
            case SLOWNESS -> target.addEffect(
                    new MobEffectInstance(MobEffects.SLOWNESS, duration, amplifier, false, true));
            case WEAKNESS -> target.addEffect(
                    new MobEffectInstance(MobEffects.WEAKNESS, duration, amplifier, false, true));
            case BLINDNESS -> target.addEffect(
                    new MobEffectInstance(MobEffects.BLINDNESS, duration, amplifier, false, true));
            case LEVITATION -> target.addEffect(
                    new MobEffectInstance(MobEffects.LEVITATION, duration, amplifier, false, true));
            // level is only read in this branch.
            case LIGHTNING -> {
                // Spawn lightning bolt at target position
                LightningBolt lightning = new LightningBolt(
                        EntityTypes.LIGHTNING_BOLT,
                        level);
                // The bolt is placed at the target's feet position.
                lightning.setPos(target.getX(), target.getY(), target.getZ());
                // A damaging bolt hurts every entity within its strike area, not only the target.
                lightning.setVisualOnly(false); // Actually deals damage
                level.addFreshEntity(lightning);
            }
            case NONE -> {
                // Do nothing
            }
        }
    }
}
