package org.ixlafen.cok_wings.elytra;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.item.UtilityAttachmentItem;
import org.ixlafen.cok_wings.network.ServerNetworkService;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.platform.FlightService;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.slf4j.Logger;

/**
 * Handles Utility Attachment passive effects:
 * - Reduced gliding descent while fall flying
 * - Increased horizontal speed for better control
 * - Slow durability restoration while fall flying
 * - Disables creative flight when the required equipment is missing
 */
public class UtilityAttachmentHandler extends AbstractSlamHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    // ══════════════════════════════════════════════════════════
    // Configuration
    // ══════════════════════════════════════════════════════════

    // Durability restoration at 1 point every 2 seconds
    private static final int DURABILITY_RESTORE_INTERVAL = 40; // 2 seconds

    // Reduced gliding descent (multiplier on downward velocity, slower fall)
    private static final double GLIDE_EFFICIENCY_MULTIPLIER = 0.9;

    // Increased horizontal speed for smooth descent
    private static final double SPEED_BOOST_MULTIPLIER = 1.2;
    /**
     * Checked against speed before the boost, so one tick can push it to just under 3.0 (2.5 ×
     * 1.2). Above 2.5, no boost is applied.
     */
    private static final double MAX_HORIZONTAL_SPEED = 2.5;
    // ══════════════════════════════════════════════════════════
    // Tick Counter
    // ══════════════════════════════════════════════════════════

    private static final Map<UUID, Integer> tickCounter = new HashMap<>();

    // ══════════════════════════════════════════════════════════
    // Abstract Method Implementations
    // ══════════════════════════════════════════════════════════
    // Note: We don't use slam mechanics, so these are minimal implementations

    @Override
    protected boolean shouldTrigger(Player player, ItemStack attachment) {
        // Never trigger slam mechanics for utility attachment
        return false;
    }

    @Override
    protected void applyPlayerEffects(Player player, double chargeFraction, ServerLevel level) {
        // No slam effects
    }

    @Override
    protected void applyEntityEffects(LivingEntity entity, double damage, Player player, ServerLevel level) {
        // No slam effects
    }

    @Override
    protected void spawnVisualEffects(ServerLevel level, Vec3 position) {
        // No slam visuals
    }

    // ══════════════════════════════════════════════════════════
    // Static Event Handlers
    // ══════════════════════════════════════════════════════════

    /**
     * Static event handler for glide adjustments and durability restoration.
     */
    public static void onPlayerTickPost(Player player) {
        // Runs server side only.
        if (player.level().isClientSide()) {
            return;
        }

        ItemStack attachment = WingData.getArtifact(player);
        if (attachment.isEmpty() || !(attachment.getItem() instanceof UtilityAttachmentItem)) {
            // Clearing the counter here also releases the entry for players who unequip.
            tickCounter.remove(player.getUUID());
            return;
        }

        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            tickCounter.remove(player.getUUID());
            return;
        }
        if(!player.isFallFlying()) {
            //clean up the saved stuff
            tickCounter.remove(player.getUUID());
            return;
        }

        UUID playerId = player.getUUID();

        Vec3 velocity = player.getDeltaMovement();
        if (velocity.y < 0) {
            // Only downward motion is damped: a descent of -1.0 becomes -0.9 each tick. Upward
            // motion is left alone.
            player.setDeltaMovement(velocity.multiply(1.0, GLIDE_EFFICIENCY_MULTIPLIER, 1.0));
            // The client moves the player, so the changed motion is marked to be sent to it.
            player.syncVelocity = true;
        }
        // Enhanced horizontal speed
        double horizontalSpeed = Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z);
        // Zero horizontal speed is skipped because there is no direction to boost.
        if (horizontalSpeed > 0 && horizontalSpeed < MAX_HORIZONTAL_SPEED) {
            // Increase horizontal velocity to help maintain momentum
            player.setDeltaMovement(player.getDeltaMovement().multiply(SPEED_BOOST_MULTIPLIER, 1.0, SPEED_BOOST_MULTIPLIER));
            player.syncVelocity = true;
        }

        // Durability restoration
        int ticks = tickCounter.getOrDefault(playerId, 0) + 1;
        tickCounter.put(playerId, ticks);

        // One durability point every 40 ticks (2 s). The counter restarts from 0.
        if (ticks >= DURABILITY_RESTORE_INTERVAL) {
            tickCounter.put(playerId, 0);
            int currentDamage = elytra.getDamageValue();
            // Never restores below zero damage.
            if (currentDamage > 0) {
                elytra.setDamageValue(currentDamage - 1);
            }
        }


    }

    /**
     * Cleanup when player logs out.
     */
    public static void onPlayerLogout(Player player) {
        // Drops the counter so disconnected players leave no entry behind.
        tickCounter.remove(player.getUUID());
    }

    /**
     * Server-side check that disables creative-style flight when requirements are no longer met.
     */
    public static void onPlayerTickPre(Player player) {
        if (player.level().isClientSide()) {
            return;
        }

        // Check if flight is enabled
        boolean flightEnabled = WingData.isCreativeFlightEnabled(player);

        // Nothing to check while creative flight is off.
        if (!flightEnabled) {
            return;
        }

        // If requirements are not met or we're in an invalid state, disable flight
        if (!validateFlightSetup(player)) {
            disableCreativeFlight(player);
        }
    }

    /**
     * Disables creative-style flight on respawn if it was enabled.
     */
    public static void onPlayerRespawn(Player player) {
        // Respawn always disables flight, without checking equipment.
        if (WingData.isCreativeFlightEnabled(player)) {
            disableCreativeFlight(player);
        }
    }

    /**
     * Persist flight ability through dimension changes.
     * Validates requirements and disables if needed.
     */
    public static void onPlayerChangeDimension(Player player) {
        if (WingData.isCreativeFlightEnabled(player)) {
            // Unlike respawn, a dimension change keeps flight when the setup is still valid.
            if (!validateFlightSetup(player)) {
                disableCreativeFlight(player);
            }
        }
    }

    // ══════════════════════════════════════════════════════════
    // Private Helper Methods
    // ══════════════════════════════════════════════════════════

    /**
     * Validates that the player has all requirements for creative flight.
     * @param player The player to validate
     * @return true if flight can continue, false if it should be disabled
     */
    private static boolean validateFlightSetup(Player player) {
        ItemStack attachmentStack = WingData.getArtifact(player);
        // Exact item match: unlike the instanceof check in onPlayerTickPost, a subclass of
        // UtilityAttachmentItem does not qualify here.
        if (attachmentStack.isEmpty() || attachmentStack.getItem() != CoKItems.UTILITY_ATTACHMENT.get()) {
            return false;
        }

        ItemStack elytraStack = WingData.getElytra(player);
        if (elytraStack.isEmpty() || !elytraStack.is(Items.ELYTRA)) {
            return false;
        }

        // A fully worn elytra cannot sustain flight.
        if (elytraStack.getDamageValue() >= elytraStack.getMaxDamage() - 1) {
            return false;
        }

        return true;
    }

    /**
     * Disables creative-style flight for the player and syncs state to client.
     */
    private static void disableCreativeFlight(Player player) {
        // The stored flag is cleared first and for any player type.
        WingData.setCreativeFlightEnabled(player, false);

        // Only server players get the platform flight change and the client sync.
        if (player instanceof ServerPlayer serverPlayer) {
            // Use platform-specific flight service to disable flight
            FlightService.INSTANCE.setEnabled(serverPlayer, false);

            // Sync flight state to client
            ItemStack elytraStack = WingData.getElytra(player);
            ItemStack artifactStack = WingData.getArtifact(player);
            ServerNetworkService.INSTANCE.sendToPlayer(
                    serverPlayer,
                    new SyncEquipmentSlotsPayload(elytraStack, artifactStack, false)
            );
        }
    }

}
