// Stand-in for Minecraft's HolderLookup: access to registries by their keys.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    /** Hands out registries by key, and throws for a registry it does not have. */
    interface Provider {
        <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
