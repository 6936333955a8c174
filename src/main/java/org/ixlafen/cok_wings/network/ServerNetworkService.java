package org.ixlafen.cok_wings.network;

import java.util.ServiceLoader;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side network service.
 *
 * <p>The implementation is looked up through {@link ServiceLoader}.
 *
 * <p>Both methods are used to push equipment slot state to clients.
 */
public interface ServerNetworkService {

    /** Implementation found through {@link ServiceLoader}. */
    ServerNetworkService INSTANCE = ServiceLoader.load(ServerNetworkService.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Wings ServerNetworkService implementation found"));

    /**
     * Send a payload directly to a specific player.
     *
     * @param player  the recipient
     * @param payload the CustomPacketPayload instance to send
     */
    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /**
     * Send a payload to all players tracking the given player.
     *
     * @param player  the player being tracked
     * @param payload the CustomPacketPayload instance to send
     */
    void sendToTracking(ServerPlayer player, CustomPacketPayload payload);
}
