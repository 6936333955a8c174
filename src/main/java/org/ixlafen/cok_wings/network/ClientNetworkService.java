package org.ixlafen.cok_wings.network;

import java.util.ServiceLoader;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client-side network service.
 *
 * <p>{@link #send} handles the server-bound payloads sent from the client.
 * The implementation is looked up through {@link ServiceLoader}.
 */
public interface ClientNetworkService {

    /** Implementation found through {@link ServiceLoader}. */
    ClientNetworkService INSTANCE = ServiceLoader.load(ClientNetworkService.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Wings ClientNetworkService implementation found"));

    /**
     * Send a payload from the client to the server.
     *
     * @param payload the CustomPacketPayload instance to send
     */
    void send(CustomPacketPayload payload);
}
