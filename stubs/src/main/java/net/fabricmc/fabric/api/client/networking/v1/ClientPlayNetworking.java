// Stand-in for Fabric API's ClientPlayNetworking: client receivers per payload type, and sends to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    /**
     * Payloads sent to the server and not yet delivered, oldest first. The host drains this list
     * and hands each payload to the server as coming from the client's player.
     */
    public static final List<CustomPacketPayload> OUTBOX = new ArrayList<>();

    private ClientPlayNetworking() {}

    /** One receiver per type; registering a second one for the same type fails, as it would replace the first. */
    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) {
            throw new IllegalArgumentException("A client receiver for " + type + " is already registered");
        }
        RECEIVERS.put(type, handler);
        return true;
    }

    /** Only payloads whose type was registered serverbound may be sent. */
    public static void send(CustomPacketPayload payload) {
        if (PayloadTypeRegistry.serverboundPlay().get(payload.type()) == null) {
            throw new IllegalArgumentException("Payload type " + payload.type() + " is not registered serverbound");
        }
        synchronized (OUTBOX) {
            OUTBOX.add(payload);
        }
    }

    /**
     * Hands a payload that arrived from the server to the receiver registered for its type, with
     * the client's player as context. Returns false when no receiver is registered for it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload, LocalPlayer clientPlayer) {
        PlayPayloadHandler<T> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        }
        if (handler == null) return false;
        handler.receive(payload, new Context(clientPlayer));
        return true;
    }

    /** What a client receiver gets besides the payload: the client's own player. */
    public record Context(LocalPlayer player) {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
