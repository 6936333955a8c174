// Stand-in for NeoForge's IPayloadHandler: what a mod runs when a payload of its type arrives.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
