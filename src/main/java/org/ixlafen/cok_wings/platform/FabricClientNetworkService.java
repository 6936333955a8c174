/*
 * Sends any payload to the server through Fabric's ClientPlayNetworking; the payload's type must
 * already be registered as serverbound, as CoKWingsFabricNetwork.register does.
 */
package org.ixlafen.cok_wings.platform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.ixlafen.cok_wings.network.ClientNetworkService;

public final class FabricClientNetworkService implements ClientNetworkService {
    @Override
    public void send(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
