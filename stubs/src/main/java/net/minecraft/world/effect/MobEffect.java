// Stand-in for Minecraft's MobEffect: a status effect kind and what it does to an entity while active.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    /** Whether applyEffectTick runs on a tick with this much duration left. */
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    /** The effect's per-tick work; false ends the effect early. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    /** Runs when the effect is added, or re-added at a higher amplifier. */
    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    /** Runs when the effect ends or is removed. */
    public void onEffectRemoved(LivingEntity entity, int amplifier) {
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
