/*
 * Reports whether a screen is the artifacts mod's extra inventory screen, answering false for a
 * null screen or when that mod is not loaded. The loaded check runs once and its result is cached
 * in a static field for all later calls.
 */
package org.ixlafen.cok_wings.compat.artifacts;

import net.minecraft.client.gui.screens.Screen;

import org.ixlafen.cok_artifacts.inventory.menu.ExtraInventoryScreen;
import org.ixlafen.library.util.ModPlatform;

public final class CoKArtifactsScreenCompat {
    private static final String ARTIFACTS_MOD_ID = "cok_artifacts";
    /**
     * Null means the loaded state has not been queried yet.
     */
    private static Boolean present;

    private CoKArtifactsScreenCompat() {
    }

    /**
     * Any Throwable from the platform query is cached as not loaded, so a failing lookup disables
     * the check instead of propagating.
     */
    private static boolean isPresent() {
        Boolean loaded = present;
        if (loaded == null) {
            try {
                loaded = ModPlatform.INSTANCE.isModLoaded(ARTIFACTS_MOD_ID);
            } catch (Throwable ignored) {
                loaded = Boolean.FALSE;
            }
            present = loaded;
        }
        return loaded;
    }

    public static boolean isExtraInventoryScreen(Screen screen) {
        if (screen == null || !isPresent()) {
            return false;
        }

        // Delegated to a nested class so the artifacts screen class is only loaded when the mod is present
        return Impl.isExtraInventoryScreen(screen);
    }

    private static final class Impl {
        private static boolean isExtraInventoryScreen(Screen screen) {
            return screen instanceof ExtraInventoryScreen;
        }
    }
}
