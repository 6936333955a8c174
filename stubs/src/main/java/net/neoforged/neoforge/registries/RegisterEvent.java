// Stand-in for NeoForge's RegisterEvent: fired on each mod bus while the game fills its registries; entries added here go into the registry their key names.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    // What was registered through this event, in order, for a run to print.
    private final List<ResourceKey<?>> registered = new ArrayList<>();

    /** Creates the value and adds it to the registry under id; returns the registered value. */
    public <T> T register(ResourceKey<? extends Registry<T>> registryKey, Identifier id, Supplier<T> valueSupplier) {
        Registry<T> registry = NeoForgeRegistries.registryFor(registryKey);
        ResourceKey<T> key = ResourceKey.create(registryKey, id);
        T value = valueSupplier.get();
        Registry.register(registry, key, value);
        registered.add(key);
        return value;
    }

    public List<ResourceKey<?>> getRegistered() {
        return List.copyOf(registered);
    }
}
