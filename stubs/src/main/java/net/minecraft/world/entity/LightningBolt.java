// Stand-in for Minecraft's LightningBolt: strikes on its first tick with thunder, then burns and hurts
// everything near it (unless visual only), and is gone after three ticks.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private static final float DAMAGE = 5.0f;

    private int life = 2;
    private boolean visualOnly;
    private final List<Entity> hitEntities = new ArrayList<>();

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** The entities this bolt struck, for a run to print. */
    public List<Entity> getHitEntities() {
        return Collections.unmodifiableList(hitEntities);
    }

    @Override
    public void tick() {
        tickCount++;
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (life == 2) {
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER,
                    10000.0f, 0.8f + level.getRandom().nextFloat() * 0.2f);
        }
        // Unlike Minecraft's bolt, this stub never flashes again once life falls below zero and
        // sets no blocks on fire; it is discarded on its third tick.
        life--;
        if (life < 0) {
            discard();
            return;
        }
        if (!visualOnly) {
            AABB strikeArea = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3);
            for (Entity entity : level.getEntities(this, strikeArea)) {
                if (!hitEntities.contains(entity)) {
                    hitEntities.add(entity);
                    // Burns and hurts each entity directly, so the special reactions Minecraft
                    // triggers through each entity's own thunder hit do not happen here.
                    entity.igniteForSeconds(8.0f);
                    entity.hurt(level.damageSources().lightningBolt(), DAMAGE);
                }
            }
        }
    }
}
