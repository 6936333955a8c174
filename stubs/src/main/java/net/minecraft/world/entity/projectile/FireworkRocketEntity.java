// Stand-in for Minecraft's FireworkRocketEntity: a rocket that, fired by a gliding entity, rides along
// and pushes it the way it looks until it burns out.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Entity {
    private final LivingEntity attachedToEntity;
    private int life;
    /** The stand-in does not read the rocket's flight duration: every rocket burns as a flight-1 one. */
    private final int lifetime;

    /** The rocket stack is not read: see lifetime. */
    public FireworkRocketEntity(Level level, ItemStack item, LivingEntity shooter) {
        super(EntityTypes.FIREWORK_ROCKET, level);
        this.attachedToEntity = shooter;
        setNoGravity(true);
        setPos(shooter.getX(), shooter.getY(), shooter.getZ());
        this.lifetime = 20 + level.getRandom().nextInt(6) + level.getRandom().nextInt(7);
    }

    @Override
    public void tick() {
        if (attachedToEntity != null) {
            tickCount++;
            if (attachedToEntity.isRemoved()) {
                discard();
                return;
            }
            if (attachedToEntity.isFallFlying()) {
                Vec3 look = attachedToEntity.getLookAngle();
                Vec3 motion = attachedToEntity.getDeltaMovement();
                attachedToEntity.setDeltaMovement(motion.add(
                        look.x * 0.1 + (look.x * 1.5 - motion.x) * 0.5,
                        look.y * 0.1 + (look.y * 1.5 - motion.y) * 0.5,
                        look.z * 0.1 + (look.z * 1.5 - motion.z) * 0.5));
                attachedToEntity.syncVelocity = true;
            }
            setPos(attachedToEntity.getX(), attachedToEntity.getY(), attachedToEntity.getZ());
            setDeltaMovement(attachedToEntity.getDeltaMovement());
        } else {
            super.tick();
        }
        life++;
        if (life > lifetime) {
            discard();
        }
    }
}
