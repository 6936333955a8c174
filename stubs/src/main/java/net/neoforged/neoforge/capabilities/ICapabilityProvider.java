// Stand-in for NeoForge's ICapabilityProvider: builds a capability's object for one object (here an entity) and context.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
