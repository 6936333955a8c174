package org.ixlafen.cok_wings.elytra.shared;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;

/**
 * Central utility for managing static attachment state.
 *
 * <p>Cleans up static state on player logout and server stopping
 * so stale UUID keys do not accumulate.
 */
public class AttachmentStateManager {

    /**
     * Call when a player logs out / disconnects.
     * Cleans up all static state for the given player.
     */
    public static void onPlayerLogout(Player player) {
        // Drops slam charge, sprint input, collision cooldowns, the heal counter and the
        // was-flying mark for this one player.
        UUID playerId = player.getUUID();
        AbstractSlamHandler.cleanupPlayer(playerId);
        AbstractCollisionHandler.cleanupPlayer(playerId);
        HealingAttachmentHandler.cleanupPlayerData(playerId);
        FallDamageReductionHandler.wasFallFlying.remove(playerId);
    }

    /**
     * Call when the server is stopping.
     * Clears all maps globally.
     */
    public static void onServerStopping() {
        // Clears the same state as logout, for every player at once.
        AbstractSlamHandler.playerChargeTicks.clear();
        AbstractSlamHandler.wasCharging.clear();
        SlamInputState.SPRINT_KEY_HELD.clear();
        AbstractCollisionHandler.collisionCooldowns.clear();
        HealingAttachmentHandler.cleanupAllPlayerData();
        FallDamageReductionHandler.wasFallFlying.clear();
    }
}
