/*
 * Registers a CoKDeferredRegister's entries at once into the matching built-in registry. For each
 * name and supplier pair, it creates the value once, registers it under modId:name, and binds the
 * name to a supplier that returns that same instance. Only the item, attribute and creative tab
 * registries are resolved; any other key throws before any entry of that register is created.
 */
package org.ixlafen.cok_wings.platform;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_wings.platform.registry.RegistrationPlatform;

public final class FabricRegistrationPlatform implements RegistrationPlatform {
    @Override
    public <T> void register(CoKDeferredRegister<T> registration) {
        Registry<T> registry = resolve(registration.registryKey());
        for (Map.Entry<String, Supplier<? extends T>> entry : registration.suppliers().entrySet()) {
            // The original supplier is called exactly once; the bound supplier returns this cached
            // value, so later lookups get the registered object rather than a new one.
            T value = entry.getValue().get();
            Registry.register(registry,
                    ResourceKey.create(
                            registration.registryKey(),
                            Identifier.fromNamespaceAndPath(registration.modId(), entry.getKey())
                    ),
                    value);
            // Binding happens after registration, so anything resolved through the register
            // already refers to an object that is in the registry.
            registration.bind(entry.getKey(), () -> value);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> resolve(ResourceKey<? extends Registry<T>> key) {
        // Widened to a wildcard so it can be compared by reference with the Registries constants,
        // whose type parameters differ from T.
        ResourceKey<?> raw = key;
        if (raw == Registries.ITEM) {
            return (Registry<T>) BuiltInRegistries.ITEM;
        }
        if (raw == Registries.ATTRIBUTE) {
            return (Registry<T>) BuiltInRegistries.ATTRIBUTE;
        }
        if (raw == Registries.CREATIVE_MODE_TAB) {
            return (Registry<T>) BuiltInRegistries.CREATIVE_MODE_TAB;
        }
        // The message includes the key so the unsupported registry can be seen in the failure.
        throw new IllegalArgumentException("Unsupported Wings registry on Fabric: " + key);
    }
}
