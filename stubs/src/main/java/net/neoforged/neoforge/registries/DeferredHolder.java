// Stand-in for NeoForge's DeferredHolder: the handle to one registry entry that a DeferredRegister fills when registration runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /** The registered entry; reading it before the registry has been filled throws. */
    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + key.identifier() + " read before it was registered");
        }
        return value;
    }

    void bind(T registered) {
        this.value = registered;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.identifier() + (value == null ? ", unbound}" : "}");
    }
}
