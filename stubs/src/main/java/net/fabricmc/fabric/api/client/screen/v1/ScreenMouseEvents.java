// Stand-in for Fabric API's ScreenMouseEvents: per-screen hooks that may veto a mouse click.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenMouseEvents {
    private static final Map<Screen, Event<AllowMouseClick>> ALLOW_MOUSE_CLICK = new WeakHashMap<>();

    private ScreenMouseEvents() {}

    /**
     * Asked before the screen handles a click. Every listener must allow it: the first false
     * stops the asking and the screen does not get the click.
     */
    public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
        synchronized (ALLOW_MOUSE_CLICK) {
            return ALLOW_MOUSE_CLICK.computeIfAbsent(screen, s -> new Event<>(listeners -> (current, click) -> {
                for (AllowMouseClick l : listeners) {
                    if (!l.allowMouseClick(current, click)) return false;
                }
                return true;
            }));
        }
    }

    static void clearScreen(Screen screen) {
        synchronized (ALLOW_MOUSE_CLICK) {
            ALLOW_MOUSE_CLICK.remove(screen);
        }
    }

    /** One mouse click: position in GUI pixels and the button (0 left, 1 right, 2 middle). */
    public record MouseClick(double x, double y, int button) {}

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseClick click);
    }
}
