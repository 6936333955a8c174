// Stand-in for Fabric API's ServerPlayNetworking: server receivers per payload type, and sends to one player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    /**
     * Payloads sent to clients and not yet delivered, oldest first. The host drains this list and
     * hands each payload to the target's client; until then it only records what was sent.
     */
    public static final List<Outgoing> OUTBOX = new ArrayList<>();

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

    /** Only payloads whose type was registered clientbound may be sent. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (PayloadTypeRegistry.clientboundPlay().get(payload.type()) == null) {
            throw new IllegalArgumentException("Payload type " + payload.type() + " is not registered clientbound");
        }
        synchronized (OUTBOX) {
            OUTBOX.add(new Outgoing(player, payload));
        }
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

    /** One payload on its way to one player. */
    public record Outgoing(ServerPlayer target, CustomPacketPayload payload) {}

    /** What a server receiver gets besides the payload: the player who sent it. */
    public record Context(ServerPlayer player) {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
