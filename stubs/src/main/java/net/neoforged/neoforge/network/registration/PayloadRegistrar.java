// Stand-in for NeoForge's PayloadRegistrar: registers a payload type with its stream codec and handler, for play-phase traffic one way.
package net.neoforged.neoforge.network.registration;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Which way a registered payload travels. */
    public enum Direction {
        TO_CLIENT,
        TO_SERVER
    }

    /** One registered payload type: how to write and read it, and who handles it on arrival. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            Direction direction, String version) {
    }

    private final String version;
    private final Map<Identifier, Registration<?>> registrations;

    public PayloadRegistrar(String version, Map<Identifier, Registration<?>> registrations) {
        this.version = version;
        this.registrations = registrations;
    }

    /** Server to client. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(new Registration<>(type, codec, handler, Direction.TO_CLIENT, version));
        return this;
    }

    /** Client to server. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(new Registration<>(type, codec, handler, Direction.TO_SERVER, version));
        return this;
    }

    private void add(Registration<?> registration) {
        Identifier id = registration.type().id();
        if (registrations.containsKey(id)) {
            throw new IllegalStateException("Payload " + id + " is already registered");
        }
        registrations.put(id, registration);
    }
}
