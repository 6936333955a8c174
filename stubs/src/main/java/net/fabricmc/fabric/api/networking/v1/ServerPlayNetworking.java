// Stand-in for Fabric API's ServerPlayNetworking: server receivers per payload type, and sends to one player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    private ServerPlayNetworking() {}

    /** One receiver per type; registering a second one for the same type fails, as it would replace the first. */
    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) {
            throw new IllegalArgumentException("A server receiver for " + type + " is already registered");
        }
        RECEIVERS.put(type, handler);
        return true;
    }

    /** Only payloads whose type was registered clientbound may be sent; the player's connection carries it. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (PayloadTypeRegistry.clientboundPlay().get(payload.type()) == null) {
            throw new IllegalArgumentException("Payload type " + payload.type() + " is not registered clientbound");
        }
        player.connection.send(payload);
    }

    /**
     * Hands a payload that arrived from a client to the receiver registered for its type, with
     * the sending player as context. Returns false when no receiver is registered for it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload, ServerPlayer sender) {
        PlayPayloadHandler<T> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        }
        if (handler == null) return false;
        handler.receive(payload, new Context(sender));
        return true;
    }

    /** What a server receiver gets besides the payload: the player who sent it. */
    public record Context(ServerPlayer player) {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
