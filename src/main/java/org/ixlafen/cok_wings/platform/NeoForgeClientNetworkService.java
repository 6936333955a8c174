/*
 * Implements the client network service on NeoForge by passing each payload to
 * ClientPacketDistributor to send to the server.
 */
package org.ixlafen.cok_wings.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.ixlafen.cok_wings.network.ClientNetworkService;

public final class NeoForgeClientNetworkService implements ClientNetworkService {
    @Override
    public void send(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }
}
