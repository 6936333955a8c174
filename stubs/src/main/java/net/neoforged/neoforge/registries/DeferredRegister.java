// Stand-in for NeoForge's DeferredRegister: collects a mod's entries for one registry and adds them when the mod bus fires RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    // In declaration order, so entries are registered in the order the mod wrote them.
    private final Map<Identifier, Entry<T, ?>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean filled;

    private record Entry<T, I extends T>(DeferredHolder<T, I> holder, Supplier<? extends I> supplier) {
        void registerWith(RegisterEvent event, ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
            I value = supplier.get();
            event.register(registryKey, id, () -> value);
            holder.bind(value);
        }
    }

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** Adds an entry named namespace:name; the supplier runs when registration fires, not now. */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (filled) {
            throw new IllegalStateException("Cannot add " + name + " after " + registryKey.identifier() + " was filled");
        }
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        if (entries.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate registration " + id);
        }
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceKey.create(registryKey, id));
        entries.put(id, new Entry<>(holder, supplier));
        return holder;
    }

    /** Listens for RegisterEvent on the mod bus; a register can be attached to one bus once. */
    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("DeferredRegister for " + registryKey.identifier() + " is already attached to a bus");
        }
        attached = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        filled = true;
        entries.forEach((id, entry) -> entry.registerWith(event, registryKey, id));
    }
}
