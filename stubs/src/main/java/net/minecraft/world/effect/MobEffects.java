// Stand-in for Minecraft's MobEffects: the status effects the mod applies, with their vanilla work.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public final class MobEffects {
    /** Marker effects: other code asks for them with hasEffect, they do no tick work themselves. */
    public static final MobEffect SLOWNESS = new MobEffect("slowness");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    /** Read by LivingEntity, which ignores fire damage while it is active. */
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");

    /** Heals 1 HP every 50 ticks, halved per amplifier level. */
    public static final MobEffect REGENERATION = new MobEffect("regeneration") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() < entity.getMaxHealth()) {
                entity.heal(1.0f);
            }
            return true;
        }
    };

    /** 1 magic damage every 25 ticks (halved per level), never below 1 HP. */
    public static final MobEffect POISON = new MobEffect("poison") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() > 1.0f) {
                entity.hurt(entity.damageSources().magic(), 1.0f);
            }
            return true;
        }
    };

    /** 1 wither damage every 40 ticks (halved per level). */
    public static final MobEffect WITHER = new MobEffect("wither") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int interval = 40 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            entity.hurt(entity.damageSources().wither(), 1.0f);
            return true;
        }
    };

    /** Lifts the entity: vertical speed eases towards 0.05 per level each tick. */
    public static final MobEffect LEVITATION = new MobEffect("levitation") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            return true;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            Vec3 motion = entity.getDeltaMovement();
            double target = 0.05 * (amplifier + 1);
            entity.setDeltaMovement(motion.x, motion.y + (target - motion.y) * 0.2, motion.z);
            entity.resetFallDistance();
            return true;
        }
    };

    /**
     * Raises the max-absorption attribute by 4 per level and fills absorption up to that when it
     * starts; when it ends the cap drops back and absorption above it is cut.
     */
    public static final MobEffect ABSORPTION = new MobEffect("absorption") {
        private static final Identifier MODIFIER_ID = Identifier.withDefaultNamespace("effect.absorption");

        @Override
        public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.getAttribute(Attributes.MAX_ABSORPTION).addOrUpdateTransientModifier(
                    new AttributeModifier(MODIFIER_ID, 4.0 * (amplifier + 1), AttributeModifier.Operation.ADD_VALUE));
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4.0f * (amplifier + 1)));
        }

        @Override
        public void onEffectRemoved(LivingEntity entity, int amplifier) {
            entity.getAttribute(Attributes.MAX_ABSORPTION).removeModifier(MODIFIER_ID);
            entity.setAbsorptionAmount(entity.getAbsorptionAmount());
        }
    };

    private MobEffects() {
    }
}
