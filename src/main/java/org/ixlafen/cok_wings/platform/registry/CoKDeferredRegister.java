/*
 * Gathers named suppliers for one registry under a mod id and hands out an unbound
 * CoKRegistryObject for each. It then passes itself to the RegistrationPlatform implementation,
 * which reads suppliers() and calls bind for each name once the real entry exists.
 */
package org.ixlafen.cok_wings.platform.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class CoKDeferredRegister<T> {
    private final String modId;
    private final ResourceKey<? extends Registry<T>> registryKey;
    /**
     * Both maps use the same names as keys and keep insertion order. A repeated name replaces the
     * earlier supplier and holder, so only the latest holder can be bound.
     */
    private final Map<String, Supplier<? extends T>> suppliers = new LinkedHashMap<>();
    private final Map<String, CoKRegistryObject<? extends T>> objects = new LinkedHashMap<>();

    private CoKDeferredRegister(String modId, ResourceKey<? extends Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> CoKDeferredRegister<T> create(String modId, ResourceKey<? extends Registry<T>> registryKey) {
        return new CoKDeferredRegister<>(modId, registryKey);
    }

    public <R extends T> CoKRegistryObject<R> register(String name, Supplier<R> supplier) {
        CoKRegistryObject<R> holder = new CoKRegistryObject<>();
        suppliers.put(name, supplier);
        objects.put(name, holder);
        return holder;
    }

    public void register() {
        RegistrationPlatform.INSTANCE.register(this);
    }

    public String modId() {
        return modId;
    }

    public ResourceKey<? extends Registry<T>> registryKey() {
        return registryKey;
    }

    public Map<String, Supplier<? extends T>> suppliers() {
        return suppliers;
    }

    /**
     * An unknown name yields null from the map, so this fails with a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public void bind(String name, Supplier<T> resolved) {
        ((CoKRegistryObject<T>) objects.get(name)).bind(resolved);
    }
}
