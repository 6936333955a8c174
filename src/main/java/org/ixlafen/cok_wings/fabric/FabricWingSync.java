/*
 * Server-side helpers that keep wing state consistent on clients and across player replacement.
 * sync and syncWorldTo send the elytra slot, the attachment slot and the display flags as payloads
 * built from WingData. copyAfterDeath moves or drops that data when Fabric swaps player objects.
 * afterRespawn resends the state together with the totem cooldown. Copying must happen before
 * afterRespawn, because afterRespawn reads the new player's data.
 */
package org.ixlafen.cok_wings.fabric;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;

final class FabricWingSync {
    private FabricWingSync() {
    }

    /**
     * The owner gets a payload without showUnfolded. Every player currently tracking this entity
     * gets one payload that includes the entity id and showUnfolded, so they can tell which player
     * to render it on.
     */
    static void sync(ServerPlayer player) {
        ItemStack elytra = WingData.getElytra(player);
        ItemStack attachment = WingData.getArtifact(player);
        boolean creativeFlight = WingData.isCreativeFlightEnabled(player);
        boolean showUnfolded = WingData.isShowUnfolded(player);
        ServerPlayNetworking.send(player, new SyncEquipmentSlotsPayload(elytra, attachment, creativeFlight));
        SyncOtherPlayerEquipmentPayload payload = new SyncOtherPlayerEquipmentPayload(
                player.getId(), elytra, attachment, creativeFlight, showUnfolded);
        for (ServerPlayer tracker : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(tracker, payload);
        }
    }

    /**
     * Covers every online player in all levels, not just those nearby. The receiver is skipped
     * because their own state is sent through sync.
     */
    static void syncWorldTo(ServerPlayer receiver) {
        for (ServerPlayer target : receiver.level().getServer().getPlayerList().getPlayers()) {
            if (target == receiver) continue;
            ServerPlayNetworking.send(receiver, new SyncOtherPlayerEquipmentPayload(
                    target.getId(),
                    WingData.getElytra(target),
                    WingData.getArtifact(target),
                    WingData.isCreativeFlightEnabled(target),
                    WingData.isShowUnfolded(target)));
        }
    }

    /**
     * The totem cooldown is copied in every case. For a non-death replacement (alive true), both
     * slots and both flags are copied. After a real death, keepInventory only copies the two slots
     * and leaves the flags as the new player has them; without keepInventory, the slots are
     * dropped at the old player's position instead.
     */
    static void copyAfterDeath(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive) {
        int copiedCooldown = WingData.getTotemCooldown(oldPlayer);
        WingData.setTotemCooldown(newPlayer, copiedCooldown);
        if (alive) {
            WingData.setElytra(newPlayer, WingData.getElytra(oldPlayer).copy());
            WingData.setArtifact(newPlayer, WingData.getArtifact(oldPlayer).copy());
            WingData.setCreativeFlightEnabled(newPlayer, WingData.isCreativeFlightEnabled(oldPlayer));
            WingData.setShowUnfolded(newPlayer, WingData.isShowUnfolded(oldPlayer));
            return;
        }

        ServerLevel level = oldPlayer.level();
        if (level.getGameRules().get(GameRules.KEEP_INVENTORY)) {
            WingData.setElytra(newPlayer, WingData.getElytra(oldPlayer).copy());
            WingData.setArtifact(newPlayer, WingData.getArtifact(oldPlayer).copy());
        } else {
            drop(level, oldPlayer, WingData.getElytra(oldPlayer));
            drop(level, oldPlayer, WingData.getArtifact(oldPlayer));
        }
    }

    /**
     * The equipment sync goes out first, then the cooldown together with its maximum, so the
     * client has both values needed for any cooldown display.
     */
    static void afterRespawn(ServerPlayer player) {
        sync(player);
        ServerPlayNetworking.send(player, new SyncTotemCooldownPayload(
                WingData.getTotemCooldown(player),
                HealingAttachmentHandler.getMaxCooldownTicks()));
    }

    /**
     * Empty stacks are skipped. The dropped entity gets a copy of the stack, spawns half a block
     * above the player's feet, and uses the default pickup delay so it is not picked up again
     * right away.
     */
    private static void drop(ServerLevel level, ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemEntity item = new ItemEntity(level, player.getX(), player.getY() + 0.5,
                player.getZ(), stack.copy());
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }
}
