/*
 * On each server tick for a gliding player, finds living entities near the player and passes each
 * one to a subclass hook, at most once per two seconds for each player and target pair. The checks
 * run in order: server side, fall flying, attachment present and accepted by the subclass, and an
 * elytra in the wings slot that is not nearly broken. Only after all of these pass does it scan
 * for entities. Cooldown times live in one static map that every subclass instance shares. A hit
 * recorded by one handler therefore also blocks the same pair in any other handler until the two
 * seconds have passed.
 */
package org.ixlafen.cok_wings.elytra.shared;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.ixlafen.cok_wings.data.WingData;

public abstract class AbstractCollisionHandler {

    /**
     * Inflate adds this much on every side of each axis, so a box one block wide becomes 6 blocks
     * wide.
     */
    protected static final double COLLISION_RADIUS = 2.5;
    /* 2 seconds */
    protected static final long COOLDOWN_MS = 2_000L;

    /*
     * Outer key: playerId, Inner key: targetEntityId
     */
    public static final Map<UUID, Map<UUID, Long>> collisionCooldowns =
            new HashMap<>();

    // Abstract Methods

    protected abstract boolean shouldProcess(Player player, ItemStack attachment);

    protected abstract void onEntityCollision(
            Player player, LivingEntity entity, ServerLevel level);

    // Template Method: player tick

    public void handlePlayerTick(Player player) {
        if (player.level().isClientSide()) return;
        if (!player.isFallFlying()) return;

        ItemStack attachment = WingData.getArtifact(player);
        if (attachment.isEmpty() || !shouldProcess(player, attachment)) return;

        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) return;
        // An elytra with one point or less of durability left counts as broken. For example, with
        // a maximum of 432, a damage value of 431 stops here.
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) return;

        AABB detectionBox = player.getBoundingBox().inflate(COLLISION_RADIUS);
        ServerLevel level = (ServerLevel) player.level();
        UUID playerId = player.getUUID();

        for (Entity entity : level.getEntities(player, detectionBox)) {
            if (!(entity instanceof LivingEntity livingEntity)) continue;
            // Entities riding something are skipped.
            if (entity == player || entity.isPassenger()) continue;

            UUID entityId = livingEntity.getUUID();
            if (isOnCooldown(playerId, entityId)) continue;

            onEntityCollision(player, livingEntity, level);
            // The time is recorded after the hook runs, so the target is skipped on the following
            // ticks until 2000 ms have passed.
            updateCooldown(playerId, entityId);
        }
    }

    // Cooldown Helpers

    protected boolean isOnCooldown(UUID playerId, UUID entityId) {
        Map<UUID, Long> playerCooldowns = collisionCooldowns.get(playerId);
        if (playerCooldowns == null) return false;
        Long lastHit = playerCooldowns.get(entityId);
        if (lastHit == null) return false;
        // Last hit at 1000 ms: at 2500 ms the gap is 1500, so the target is still on cooldown; at
        // 3000 ms the gap is 2000, so it is not.
        return System.currentTimeMillis() - lastHit < COOLDOWN_MS;
    }

    protected void updateCooldown(UUID playerId, UUID entityId) {
        // The inner map is created the first time this player hits anything.
        collisionCooldowns
                .computeIfAbsent(playerId, k -> new HashMap<>())
                .put(entityId, System.currentTimeMillis());
    }

    /**
     * Called when a player logs out. Removes their per-entity cooldown map.
     */
    public static void cleanupPlayer(UUID playerId) {
        collisionCooldowns.remove(playerId);
    }
}
