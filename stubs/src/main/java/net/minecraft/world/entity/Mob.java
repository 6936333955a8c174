// Stand-in for Minecraft's Mob: a plain non-player creature (the stand-in's zombie and wolf), which
// may have an owner it counts as allied to.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity owner;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Tames the mob to an owner; null sets it wild again. */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    /** A tamed mob is allied to its owner and to the owner's allies. */
    @Override
    public boolean isAlliedTo(Entity other) {
        if (owner != null && (other == owner || owner.isAlliedTo(other))) {
            return true;
        }
        return super.isAlliedTo(other);
    }
}
