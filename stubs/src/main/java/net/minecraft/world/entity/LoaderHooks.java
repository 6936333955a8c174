// Stand-in plumbing with no Minecraft counterpart: the points where a loader joins the entity code,
// as NeoForge's patches do in the real game. The default does nothing; the NeoForge stand-in installs
// hooks that fire LivingDamageEvent.Pre, LivingFallEvent and PlayerTickEvent.Pre/Post.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class LoaderHooks {
    private static LoaderHooks current = new LoaderHooks();

    public static LoaderHooks get() {
        return current;
    }

    public static void install(LoaderHooks hooks) {
        current = hooks;
    }

    /** The distance and multiplier of one landing; a hook may change both. */
    public static final class Fall {
        public double distance;
        public float multiplier;

        public Fall(double distance, float multiplier) {
            this.distance = distance;
            this.multiplier = multiplier;
        }
    }

    /** Damage left after armor and absorption, about to come off health; returns the amount to apply. */
    public float onLivingDamage(LivingEntity entity, DamageSource source, float damage) {
        return damage;
    }

    /** A landing about to turn into fall damage. */
    public void onLivingFall(LivingEntity entity, Fall fall) {
    }

    public void onPlayerTickPre(Player player) {
    }

    public void onPlayerTickPost(Player player) {
    }

    /** Whether the loader grants this player flight (NeoForge: its creative flight attribute). */
    public boolean grantsFlight(Player player) {
        return false;
    }
}
