// Stand-in for Minecraft's RegistryAccess: the server's view of all registries, looked up by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {

    /** Every registry lives in the built-in root registry in this stand-in. */
    public RegistryAccess() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + registryKey.identifier());
        }
        return (Registry<T>) registry;
    }
}
