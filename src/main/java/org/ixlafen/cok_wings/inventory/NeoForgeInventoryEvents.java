/*
 * Wires the inventory overlay and click handlers to NeoForge client screen events, acting only
 * when the screen counts as the player inventory. A mouse press tries the shift-click handler
 * first, then the slot click handler, and cancels the event if either one consumed it, so the
 * vanilla screen does not also act on it. Foreground rendering draws the slots and then refreshes
 * the hover flags, and the post-render step reads those flags to queue a tooltip.
 */
package org.ixlafen.cok_wings.inventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "cok_wings", value = Dist.CLIENT)
public final class NeoForgeInventoryEvents {
    private NeoForgeInventoryEvents() {
    }

    @SubscribeEvent
    public static void onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        AbstractContainerScreen<?> screen = CoKWingsScreens.asPlayerInventory(event.getScreen());
        if (screen == null) {
            return;
        }

        // The || short-circuits, so a consumed shift-click never reaches the slot click handler
        // and only one payload is sent.
        if (InventoryShiftClickHandler.onMouseClicked(screen)
                || InventorySlotClickHandler.onMouseClicked(screen, event.getMouseX(), event.getMouseY(), event.getButton())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onForeground(ScreenEvent.Render.Foreground event) {
        AbstractContainerScreen<?> screen = CoKWingsScreens.asPlayerInventory(event.getScreen());
        if (screen == null) {
            return;
        }

        InventorySlotOverlay.renderForeground(screen, event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
        // Hover is updated after drawing and before Render.Post, where onPost reads the resulting
        // flags.
        InventorySlotOverlay.updateTooltipHover(screen, event.getMouseX(), event.getMouseY());
    }

    @SubscribeEvent
    public static void onPost(ScreenEvent.Render.Post event) {
        if (CoKWingsScreens.isPlayerInventory(event.getScreen())) {
            InventorySlotOverlay.renderTooltip(event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
        }
    }
}
