// Stand-in for Fabric API's HudElementRegistry: mod HUD elements, each drawn right after a vanilla element.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Attached> ATTACHED = new ArrayList<>();

    private HudElementRegistry() {}

    /** Element ids are unique; attaching a second element under the same id fails. */
    public static synchronized void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        for (Attached a : ATTACHED) {
            if (a.id().equals(id)) {
                throw new IllegalArgumentException("HUD element " + id + " is already registered");
            }
        }
        ATTACHED.add(new Attached(after, id, element));
    }

    /**
     * Called by the HUD pass right after it has drawn the vanilla element: draws the elements
     * attached after it, in the order they were attached.
     */
    public static void renderAfter(Identifier vanillaElement, GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        List<Attached> snapshot;
        synchronized (HudElementRegistry.class) {
            snapshot = List.copyOf(ATTACHED);
        }
        for (Attached a : snapshot) {
            if (a.after().equals(vanillaElement)) {
                a.element().render(graphics, deltaTracker);
            }
        }
    }

    /** The attached elements in attach order, for a run to print. */
    public static synchronized List<Attached> attached() {
        return List.copyOf(ATTACHED);
    }

    public record Attached(Identifier after, Identifier id, HudElement element) {}
}
