// Stand-in for NeoForge's RegisterKeyMappingsEvent: mods hand their key categories and key mappings to the options screen's list.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        if (categories.contains(category)) {
            throw new IllegalArgumentException("Key category " + category + " is already registered");
        }
        categories.add(category);
    }

    public void register(KeyMapping mapping) {
        if (mappings.contains(mapping)) {
            throw new IllegalArgumentException("Key mapping " + mapping + " is already registered");
        }
        mappings.add(mapping);
    }

    public List<KeyMapping.Category> getCategories() {
        return List.copyOf(categories);
    }

    public List<KeyMapping> getMappings() {
        return List.copyOf(mappings);
    }
}
