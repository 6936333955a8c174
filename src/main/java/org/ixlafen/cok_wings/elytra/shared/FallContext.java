/*
 * Describes one fall: the player, the fall distance and a damage multiplier. Fall handlers
 * overwrite these in place, for example a slam sets both to 0.
 */
package org.ixlafen.cok_wings.elytra.shared;

import net.minecraft.world.entity.player.Player;

/** Mutable fall context so damage can be reduced in-place. */
public final class FallContext {
    private final Player player;
    private float distance;
    /**
     * This value scales fall damage. At 0 the fall damage is cancelled, and the reduction handler
     * then leaves it alone; 0.2 keeps a fifth of the damage.
     */
    private float damageMultiplier;

    public FallContext(Player player, float distance, float damageMultiplier) {
        this.player = player;
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public Player player() {
        return player;
    }

    public float distance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float damageMultiplier() {
        return damageMultiplier;
    }

    public void setDamageMultiplier(float damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
    }
}
