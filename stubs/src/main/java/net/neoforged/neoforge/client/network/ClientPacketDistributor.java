// Stand-in for NeoForge's ClientPacketDistributor: the client sends payloads to the server. Each send is kept in an outbox that the host drains and delivers.
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    private static final List<CustomPacketPayload> OUTBOX = new ArrayList<>();

    private ClientPacketDistributor() {
    }

    public static synchronized void sendToServer(CustomPacketPayload payload) {
        OUTBOX.add(payload);
    }

    /** Everything sent since the last drain, oldest first; the outbox is empty afterwards. */
    public static synchronized List<CustomPacketPayload> drainOutbox() {
        List<CustomPacketPayload> sent = List.copyOf(OUTBOX);
        OUTBOX.clear();
        return sent;
    }
}
