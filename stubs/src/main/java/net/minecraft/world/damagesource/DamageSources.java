// Stand-in for Minecraft's DamageSources: a level's factory of the damage sources used in play.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new source from fixed types, not registry entries; only lightning is tagged,
 * though Minecraft also tags its fall, fire, magic and wither types.
 */
public class DamageSources {
    private static final DamageType PLAYER_ATTACK = new DamageType("player", false, false, Set.of());
    private static final DamageType LIGHTNING_BOLT = new DamageType("lightningBolt", false, false, Set.of(DamageTypeTags.IS_LIGHTNING));
    private static final DamageType FALL = new DamageType("fall", true, false, Set.of());
    private static final DamageType ON_FIRE = new DamageType("onFire", true, true, Set.of());
    private static final DamageType MAGIC = new DamageType("magic", true, false, Set.of());
    private static final DamageType WITHER = new DamageType("wither", true, false, Set.of());

    /** The level these sources belong to. */
    private final ServerLevel level;

    public DamageSources(ServerLevel level) {
        this.level = level;
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource lightningBolt() {
        return new DamageSource(LIGHTNING_BOLT, null, null);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null, null);
    }

    public DamageSource wither() {
        return new DamageSource(WITHER, null, null);
    }
}
