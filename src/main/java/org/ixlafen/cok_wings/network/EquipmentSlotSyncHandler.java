package org.ixlafen.cok_wings.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;

/**
 * Server-side handler for equipment slot data synchronization and player lifecycle events.
 *
 * <p>Syncs equipment slots to a player on:
 * <ul>
 *   <li>Player login (server -> client)</li>
 *   <li>Dimension change (cross-dimension travel)</li>
 *   <li>Respawn</li>
 * </ul>
 *
 * <p>On death the slot items are kept when the keepInventory gamerule is active and dropped otherwise.
 *
 * <p>Registered on the GAME event bus through the {@link EventBusSubscriber} annotation.
 */
@EventBusSubscriber(modid = "cok_wings")
public class EquipmentSlotSyncHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are synced; any other entity instance is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToClient(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToClient(player);
        }
    }

    /**
     * Sync on respawn and send the totem cooldown carried over from the old player.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The slots are synced before the cooldown, so the client has its slot state by the
            // time the cooldown arrives.
            syncToClient(player);
            // Sync totem cooldown to client (transferred across death in onPlayerClone)
            int cooldown = WingData.getTotemCooldown(player);
            // The maximum is sent with the remaining ticks so the client can show a fraction. For
            // example, 200 of 600 means one third of the cooldown is left.
            int maxCooldown = HealingAttachmentHandler.getMaxCooldownTicks();
            PacketDistributor.sendToPlayer(
                    player, new SyncTotemCooldownPayload(cooldown, maxCooldown));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by death are ignored here.
        if (!event.isWasDeath()) return;

        Player original = event.getOriginal();
        Player newPlayer = event.getEntity();

        // Read from the original player, because the new player's slots start out empty.
        ItemStack elytra = WingData.getElytra(original);
        ItemStack artifact = WingData.getArtifact(original);

        // Nothing is transferred or dropped unless the death happened in a server level.
        if (!(original.level() instanceof ServerLevel serverLevel)) return;

        // Transfer remaining totem cooldown across death
        int totemCooldown = WingData.getTotemCooldown(original);
        // A cooldown of zero or less is not copied, and the new player keeps whatever value it
        // starts with.
        if (totemCooldown > 0) {
            WingData.setTotemCooldown(newPlayer, totemCooldown);
        }

        // The gamerule of the level the player died in decides between keeping and dropping.
        boolean keepInventory = serverLevel.getGameRules().get(GameRules.KEEP_INVENTORY);

        if (keepInventory) {
            // keepInventory: transfer slot items directly to the new player
            if (!elytra.isEmpty()) {
                // Copies keep the new player from sharing stack instances with the discarded
                // original.
                WingData.setElytra(newPlayer, elytra.copy());
            }
            if (!artifact.isEmpty()) {
                WingData.setArtifact(newPlayer, artifact.copy());
            }
            // Creative flight state also survives death when keepInventory is on
            WingData.setCreativeFlightEnabled(newPlayer, WingData.isCreativeFlightEnabled(original));
        } else {
            // keepInventory OFF -- drop items at death location
            if (!elytra.isEmpty()) {
                // Spawned half a block above the death position with the default pickup delay,
                // like other death drops.
                ItemEntity entity = new ItemEntity(serverLevel, original.getX(), original.getY() + 0.5, original.getZ(), elytra.copy());
                entity.setDefaultPickUpDelay();
                serverLevel.addFreshEntity(entity);
            }
            if (!artifact.isEmpty()) {
                ItemEntity entity = new ItemEntity(serverLevel, original.getX(), original.getY() + 0.5, original.getZ(), artifact.copy());
                entity.setDefaultPickUpDelay();
                serverLevel.addFreshEntity(entity);
            }
        }
    }

    /**
     * When a player starts tracking another player, send their equipment state so the
     * tracking client knows the target's elytra/artifact.
     * The broadcast call in {@code syncToClient} handles all already-tracking clients; this
     * handles clients that begin tracking the target later.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        Entity target = event.getTarget();
        if (!(target instanceof ServerPlayer otherPlayer)) return;
        if (!(event.getEntity() instanceof ServerPlayer tracker)) return;

        // This snapshot goes only to the new tracker; the other tracking players already received
        // it.
        ItemStack elytra = WingData.getElytra(otherPlayer);
        ItemStack artifact = WingData.getArtifact(otherPlayer);
        boolean creativeFlightEnabled = WingData.isCreativeFlightEnabled(otherPlayer);
        boolean isShowUnfolded = WingData.isShowUnfolded(otherPlayer);
        PacketDistributor.sendToPlayer(
                tracker,
                new SyncOtherPlayerEquipmentPayload(otherPlayer.getId(), elytra, artifact, creativeFlightEnabled, isShowUnfolded));
    }

    /**
     * Send the player's current equipment state to their own client and all tracking clients.
     *
     * <p>Own-player sync goes through the player's connection directly.
     * Tracking broadcast uses {@link PacketDistributor} so all tracking players
     * receive the update for cross-player rendering.
     */
    private static void syncToClient(ServerPlayer player) {
        // Sends through the player's connection and PacketDistributor directly instead of
        // ServerNetworkService, but with the same two payloads.
        ItemStack elytra = WingData.getElytra(player);
        ItemStack artifact = WingData.getArtifact(player);
        boolean creativeFlightEnabled = WingData.isCreativeFlightEnabled(player);
        boolean isShowUnfolded = WingData.isShowUnfolded(player);
        // Own-player sync
        player.connection.send(new SyncEquipmentSlotsPayload(elytra, artifact, creativeFlightEnabled));
        // Broadcast to tracking players so they see this player's equipped elytra/artifact
        PacketDistributor.sendToPlayersTrackingEntity(
                player,
                new SyncOtherPlayerEquipmentPayload(player.getId(), elytra, artifact, creativeFlightEnabled, isShowUnfolded));
    }
}
