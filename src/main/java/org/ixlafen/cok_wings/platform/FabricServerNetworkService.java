/*
 * Sends clientbound payloads through Fabric's ServerPlayNetworking, either to one player or to
 * each player that PlayerLookup reports as tracking the given player.
 */
package org.ixlafen.cok_wings.platform;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_wings.network.ServerNetworkService;

/**
 * Server-side sender. The payload's type must be registered as clientbound in
 * CoKWingsFabricNetwork.register.
 */
public final class FabricServerNetworkService implements ServerNetworkService {
    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToTracking(ServerPlayer player, CustomPacketPayload payload) {
        // No send to the player itself is added here, so only the players that PlayerLookup lists
        // receive the payload.
        for (ServerPlayer tracker : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(tracker, payload);
        }
    }
}
