// Stand-in for NeoForge's RegisterGuiLayersEvent: mods place their HUD layers among the vanilla ones; the host draws getLayers() in order.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event {
    // Bottom first; a vanilla layer's entry is what the host draws there itself.
    private final List<Identifier> order = new ArrayList<>();
    private final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    /** Starts from the vanilla layers, bottom first, each with the host's own drawing. */
    public RegisterGuiLayersEvent(Map<Identifier, GuiLayer> vanillaLayers) {
        order.addAll(vanillaLayers.keySet());
        layers.putAll(vanillaLayers);
    }

    /** Puts the layer directly above (drawn right after) the layer named by other. */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int index = order.indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No GUI layer " + other + " to place " + id + " above");
        }
        if (layers.containsKey(id)) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        order.add(index + 1, id);
        layers.put(id, layer);
    }

    /** All layers in drawing order, bottom first. */
    public Map<Identifier, GuiLayer> getLayers() {
        Map<Identifier, GuiLayer> ordered = new LinkedHashMap<>();
        for (Identifier id : order) {
            ordered.put(id, layers.get(id));
        }
        return ordered;
    }
}
