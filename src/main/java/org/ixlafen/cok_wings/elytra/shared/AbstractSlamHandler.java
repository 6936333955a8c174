package org.ixlafen.cok_wings.elytra.shared;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.ServerNetworkService;
import org.ixlafen.cok_wings.network.SyncSlamChargePayload;
import org.slf4j.Logger;

/**
 * Template Method base class for elytra slam attachments.
 *
 * <p>Subclasses implement specialized behavior via abstract methods:
 * <ul>
 *   <li>{@link #shouldTrigger} — attachment-specific gating in addition to the
 *       universal prerequisites (elytra present, ELYTRA, not broken)</li>
 *   <li>{@link #applyPlayerEffects} — effects on the slamming player</li>
 *   <li>{@link #applyEntityEffects} — effects on each target entity</li>
 *   <li>{@link #spawnVisualEffects} — particles / sounds at impact</li>
 * </ul>
 *
 */
public abstract class AbstractSlamHandler {

    protected static final Logger LOGGER = LogUtils.getLogger();

    // Shared Constants

    protected static final int MAX_CHARGE_TICKS = 100;
    /**
     * MAX_CHARGE_TICKS of 100 is 5 seconds at 20 ticks per second. Full charge deals
     * MAX_SLAM_DAMAGE before distance falloff.
     */
    protected static final double MAX_SLAM_DAMAGE = 50.0;
    /**
     * The client receives a charge update every 5 ticks: 5, 10, ... 100.
     */
    protected static final int CHARGE_SYNC_INTERVAL = 5;
    protected static final double EFFECT_RADIUS = 10.0;
    private static final Identifier SLAM_ABSORPTION_ID = Identifier.fromNamespaceAndPath("cok_wings", "slam_absorption");

    // Runtime State (static: shared by all handler instances)

    public static final Map<UUID, Integer> playerChargeTicks = new HashMap<>();
    /**
     * Both maps are static and shared by every subclass, keyed by player UUID. Two slam handlers
     * active for one player would add to the same counter.
     */
    public static final Map<UUID, Boolean> wasCharging = new HashMap<>();

    /**
     * These are per instance and overwritten by each slam, so they hold the most recent slam from
     * any player this handler processed.
     */
    protected double lastSlamDamage = 0;
    protected double lastChargeFraction = 0;

    // Abstract methods

    /**
     * Attachment-specific gating in addition to the universal prerequisites.
     *
     * @return true if this handler should process the player
     */
    protected abstract boolean shouldTrigger(Player player, ItemStack attachment);

    /**
     * Apply self-effects on the player at the moment of impact.
     */
    protected abstract void applyPlayerEffects(
            Player player, double chargeFraction, ServerLevel level);

    /**
     * Apply effects to an affected entity.
     * Called once per nearby entity during the slam impact.
     */
    protected abstract void applyEntityEffects(
            LivingEntity entity, double damage,
            Player player, ServerLevel level);

    /**
     * Spawn visual and audio effects at the impact point.
     */
    protected abstract void spawnVisualEffects(
            ServerLevel level, Vec3 position);

    // Overridable defaults

    /**
     * Whether this handler grants fall immunity when a charged slam
     * is performed. Override to false for attachments that should
     * NOT negate fall damage.
     *
     * @return true if fall distance is set to 0 on slam
     */
    protected boolean grantsFallImmunity() {
        return true;
    }

    /**
     * Maximum damage output at full charge.
     */
    protected double getMaxDamage() {
        return MAX_SLAM_DAMAGE;
    }

    // Template Method: player tick

    /**
     * Called every server tick for each player wearing this attachment.
     * Tracks sprint-key charge state and syncs to client.
     */
    protected void handlePlayerTick(Player player) {
        if (player.level().isClientSide()) return;
        ItemStack attachment = WingData.getArtifact(player);
        // shouldTrigger runs before the empty check, so subclasses can receive an empty stack
        // here. When it returns false, no charge state is cleared.
        if (!shouldTrigger(player, attachment)) return;

        if (attachment.isEmpty()) {
            clearChargeData(player);
            return;
        }

        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            clearChargeData(player);
            return;
        }

        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
            clearChargeData(player);
            return;
        }

        UUID playerId = player.getUUID();

        // Leaving fall flight keeps the stored charge. The charge resets only on sprint release,
        // on a fall, or when the attachment or elytra becomes invalid.
        if (!player.isFallFlying()) return;

        if (SlamInputState.isSprintHeld(playerId)) {
            int currentCharge = playerChargeTicks.getOrDefault(playerId, 0);
            // Charge is capped at 100, so holding sprint longer adds nothing.
            int newCharge = Math.min(currentCharge + 1, MAX_CHARGE_TICKS);
            playerChargeTicks.put(playerId, newCharge);
            wasCharging.put(playerId, true);

            // Once the charge is capped at 100, it stays a multiple of 5, so a sync goes out every
            // tick while sprint is held.
            if (newCharge % CHARGE_SYNC_INTERVAL == 0
                    && player instanceof ServerPlayer serverPlayer) {
                ServerNetworkService.INSTANCE.sendToPlayer(
                        serverPlayer,
                        new SyncSlamChargePayload(newCharge, MAX_CHARGE_TICKS));
            }
        } else {
            /*
             * When sprint key is released mid-flight,
             * clear charge so the next slam requires full re-charge.
             */
            Integer currentCharge = playerChargeTicks.get(playerId);
            // The client is only notified when there was charge, so idle ticks with sprint
            // released send nothing.
            if (currentCharge != null && currentCharge > 0) {
                playerChargeTicks.remove(playerId);
                wasCharging.put(playerId, false);

                if (player instanceof ServerPlayer serverPlayer) {
                    ServerNetworkService.INSTANCE.sendToPlayer(
                            serverPlayer,
                            new SyncSlamChargePayload(0, MAX_CHARGE_TICKS));
                }
            }
        }
    }

    // Template Method: fall event

    /**
     * Called when a player wearing this attachment falls.
     * If the player landed during a charged slam:
     * <ol>
     *   <li>Triggers the slam attack</li>
     *   <li>Optionally negates fall damage (if {@link #grantsFallImmunity})</li>
     *   <li>Cancels remaining fall damage</li>
     * </ol>
     */
    protected void handlePlayerFall(FallContext event) {
        Player player = event.player();
        if (player.level().isClientSide()) return;
        ItemStack attachment = WingData.getArtifact(player);
        if (attachment.isEmpty()) return;

        if (!shouldTrigger(player, attachment)) return;

        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) return;

        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) return;

        UUID playerId = player.getUUID();

        Boolean charging = wasCharging.get(playerId);
        // wasCharging is true only while sprint is held during flight. Releasing sprint sets it
        // false, so the fall is not zeroed.
        if (charging != null && charging && grantsFallImmunity()) {
            event.setDistance(0f);
        }

        Integer chargeTicks = playerChargeTicks.get(playerId);

        // State is cleared and the client reset before the charge check. Any fall therefore ends a
        // charge, even one too small to slam.
        playerChargeTicks.remove(playerId);
        wasCharging.remove(playerId);

        if (player instanceof ServerPlayer serverPlayer) {
            ServerNetworkService.INSTANCE.sendToPlayer(
                    serverPlayer,
                    new SyncSlamChargePayload(0, MAX_CHARGE_TICKS));
        }

        // Without charge there is no slam, and the event's damage multiplier is left untouched.
        if (chargeTicks == null || chargeTicks <= 0) return;

        // Example: 60 ticks gives 0.6, which is 30 damage at the default maximum of 50.
        double chargeFraction = (double) chargeTicks / MAX_CHARGE_TICKS;
        double damage = calculateDamage(chargeFraction);

        lastSlamDamage = damage;
        lastChargeFraction = chargeFraction;

        LOGGER.info(
                "[{}] Slam triggered! Charge: {}/{} ({}%), Damage: {}",
                getClass().getSimpleName(),
                chargeTicks, MAX_CHARGE_TICKS,
                String.format("%.1f", chargeFraction * 100),
                String.format("%.2f", damage)
        );

        ServerLevel level = (ServerLevel) player.level();
        applyPlayerEffects(player, chargeFraction, level);
        spawnVisualEffects(level, player.position());

        // This is a 20-block cube centred on the player's position. Entities in its corners are
        // more than 10 blocks away, so the clamp below gives them 0 damage.
        AABB damageBox = new AABB(
                player.getX() - EFFECT_RADIUS, player.getY() - EFFECT_RADIUS, player.getZ() - EFFECT_RADIUS,
                player.getX() + EFFECT_RADIUS, player.getY() + EFFECT_RADIUS, player.getZ() + EFFECT_RADIUS
        );

        for (Entity entity : level.getEntities(player, damageBox)) {
            if (entity instanceof LivingEntity livingEntity
                    && entity != player) {
                double distance = entity.distanceTo(player);
                // Linear falloff. With 30 damage, a target 4 blocks away takes 30 × (1 − 0.4) =
                // 18. Targets beyond 10 blocks still get applyEntityEffects, with 0 damage.
                double distanceFactor = 1.0 - (distance / EFFECT_RADIUS);
                double finalDamage = damage * Math.max(0, distanceFactor);

                applyEntityEffects(livingEntity, finalDamage, player, level);
            }
        }
        // Fall damage is fully cancelled only when a slam happened. FallDamageReductionHandler
        // skips its reduction when it sees this 0.
        event.setDamageMultiplier(0.0f);
    }

    // Damage calculation

    /**
     * Calculate slam damage from charge fraction.
     * Override for custom damage curves.
     *
     * @param chargeFraction 0.0 to 1.0
     * @return final damage value
     */
    protected double calculateDamage(double chargeFraction) {
        // Linear scaling from 0 at no charge to getMaxDamage() at full charge.
        return chargeFraction * getMaxDamage();
    }

    // Absorption

    /**
     * Adds absorption on top of what the player already has. Absorption is capped by the
     * max-absorption attribute, which is 0 without an absorption effect, so the cap is first
     * raised to the new total.
     */
    protected static void addAbsorption(Player player, float amount) {
        float total = player.getAbsorptionAmount() + amount;
        player.getAttribute(Attributes.MAX_ABSORPTION).addOrUpdateTransientModifier(
                new AttributeModifier(SLAM_ABSORPTION_ID, total, AttributeModifier.Operation.ADD_VALUE));
        player.setAbsorptionAmount(total);
    }

    // State cleanup

    /**
     * Called when a player logs out. Cleans up all per-player state.
     */
    public static void cleanupPlayer(UUID playerId) {
        playerChargeTicks.remove(playerId);
        wasCharging.remove(playerId);
        // Also drops the sprint-input flag, so a returning player starts with sprint treated as
        // released.
        SlamInputState.cleanup(playerId);
    }

    // Private helpers

    /**
     * Resets all charge state for a player and notifies the client.
     */
    private void clearChargeData(Player player) {
        UUID playerId = player.getUUID();
        Integer charge = playerChargeTicks.get(playerId);

        // The client is told to reset only if there was charge to lose, so repeated invalid ticks
        // send nothing.
        if (charge != null && charge > 0
                && player instanceof ServerPlayer serverPlayer) {
            ServerNetworkService.INSTANCE.sendToPlayer(
                    serverPlayer,
                    new SyncSlamChargePayload(0, MAX_CHARGE_TICKS));
        }

        playerChargeTicks.remove(playerId);
        wasCharging.remove(playerId);
    }
}
