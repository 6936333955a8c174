/*
 * Decides whether a screen counts as the player's inventory, meaning either the vanilla inventory
 * screen or one that the artifacts compatibility check accepts. It returns such a screen as a
 * container screen, or null for any other screen.
 */
package org.ixlafen.cok_wings.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.ixlafen.cok_wings.compat.artifacts.CoKArtifactsScreenCompat;

public final class CoKWingsScreens {
    private CoKWingsScreens() {
    }

    public static boolean isPlayerInventory(Screen screen) {
        return screen instanceof InventoryScreen || CoKArtifactsScreenCompat.isExtraInventoryScreen(screen);
    }

    public static AbstractContainerScreen<?> asPlayerInventory(Screen screen) {
        return isPlayerInventory(screen) ? (AbstractContainerScreen<?>) screen : null;
    }
}
