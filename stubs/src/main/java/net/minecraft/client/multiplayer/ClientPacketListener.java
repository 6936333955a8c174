// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server. Sent
// payloads wait in an outbox until the host delivers them to the server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {

    private final List<CustomPacketPayload> outbox = new ArrayList<>();

    public synchronized void send(CustomPacketPayload payload) {
        outbox.add(payload);
    }

    /** Everything sent since the last drain, oldest first; the outbox is empty afterwards. */
    public synchronized List<CustomPacketPayload> drainOutbox() {
        List<CustomPacketPayload> sent = List.copyOf(outbox);
        outbox.clear();
        return sent;
    }
}
