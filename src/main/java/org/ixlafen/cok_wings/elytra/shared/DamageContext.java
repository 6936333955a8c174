/*
 * Carries an entity, its damage source and a damage amount. Only the amount can change, through
 * setDamage, so shared handlers can lower or raise it in place. The caller then reads the result
 * back from damage().
 */
package org.ixlafen.cok_wings.elytra.shared;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Platform-agnostic damage context passed into shared handlers. */
public final class DamageContext {
    private final LivingEntity entity;
    private final DamageSource source;
    /**
     * This field is non-final on purpose, because it is the one value handlers may overwrite.
     */
    private float damage;

    public DamageContext(LivingEntity entity, DamageSource source, float damage) {
        this.entity = entity;
        this.source = source;
        this.damage = damage;
    }

    public LivingEntity entity() {
        return entity;
    }

    public DamageSource source() {
        return source;
    }

    public float damage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }
}
