// Stand-in for Fabric API's ScreenEvents: after a screen is initialised, and per-screen draw hooks.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    private static final Map<Screen, Event<AfterForeground>> AFTER_FOREGROUND = new WeakHashMap<>();

    private ScreenEvents() {}

    /**
     * Fired on every init of a screen, resizes included. The screen's own events (draw and mouse
     * hooks) are emptied first, so listeners that attach them on init do not pile up.
     */
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, scaledWidth, scaledHeight) -> {
        clearScreen(screen);
        ScreenMouseEvents.clearScreen(screen);
        for (AfterInit l : listeners) l.afterInit(client, screen, scaledWidth, scaledHeight);
    });

    /** Called after the screen has drawn its foreground, with the mouse position in GUI pixels. */
    public static Event<AfterForeground> afterForeground(Screen screen) {
        synchronized (AFTER_FOREGROUND) {
            return AFTER_FOREGROUND.computeIfAbsent(screen, s -> new Event<>(listeners -> (current, graphics, mouseX, mouseY, tickDelta) -> {
                for (AfterForeground l : listeners) l.afterForeground(current, graphics, mouseX, mouseY, tickDelta);
            }));
        }
    }

    private static void clearScreen(Screen screen) {
        synchronized (AFTER_FOREGROUND) {
            AFTER_FOREGROUND.remove(screen);
        }
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterForeground {
        void afterForeground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
