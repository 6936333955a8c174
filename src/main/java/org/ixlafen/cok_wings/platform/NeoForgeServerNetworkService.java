/*
 * Sends clientbound payloads with NeoForge's PacketDistributor, either to one player or to the
 * players tracking that player, behind the same interface as the Fabric sender.
 */
package org.ixlafen.cok_wings.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.ixlafen.cok_wings.network.ServerNetworkService;

/**
 * Server-side sender: every payload goes out through NeoForge's distributor.
 */
public final class NeoForgeServerNetworkService implements ServerNetworkService {
    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToTracking(ServerPlayer player, CustomPacketPayload payload) {
        // This distributor call leaves out the entity itself, unlike
        // sendToPlayersTrackingEntityAndSelf, so the player needs a separate sendToPlayer to get
        // the payload.
        PacketDistributor.sendToPlayersTrackingEntity(player, payload);
    }
}
