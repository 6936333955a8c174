/*
 * Client-side wiring for the mod. It registers receivers for four server-to-client sync payloads,
 * registers key mappings, and adds per-tick key and overlay updates, HUD elements, wing render
 * layers, an info-screen entry and the shared panel overlay. It also hooks into inventory screens
 * so that mouse clicks and foreground drawing pass through the mod's slot handlers. Everything
 * happens once in onInitializeClient. The inventory hooks, unlike the rest, are attached again to
 * each matching screen after it initialises.
 */
package org.ixlafen.cok_wings.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.client.CoKKeybinds;
import org.ixlafen.cok_wings.client.CoKWingsInfoPage;
import org.ixlafen.cok_wings.client.CreativeFlightKeyHandler;
import org.ixlafen.cok_wings.client.CreativeFlightOverlay;
import org.ixlafen.cok_wings.client.DisplayModeKeyHandler;
import org.ixlafen.cok_wings.client.ExtendedArmorBarOverlay;
import org.ixlafen.cok_wings.client.SlamChargeKeyHandler;
import org.ixlafen.cok_wings.client.SlamChargeOverlay;
import org.ixlafen.cok_wings.client.renderer.ArmoredAttachmentLayer;
import org.ixlafen.cok_wings.client.renderer.DamageAttachmentLayer;
import org.ixlafen.cok_wings.client.renderer.HealingAttachmentLayer;
import org.ixlafen.cok_wings.client.renderer.UtilityAttachmentLayer;
import org.ixlafen.cok_wings.inventory.CoKWingsScreens;
import org.ixlafen.cok_wings.inventory.InventoryShiftClickHandler;
import org.ixlafen.cok_wings.inventory.InventorySlotClickHandler;
import org.ixlafen.cok_wings.inventory.InventorySlotOverlay;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.SyncSlamChargePayload;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.library.infoscreen.InfoModEntry;
import org.ixlafen.library.infoscreen.InfoScreenRegistry;
import org.ixlafen.library.panel.SharedPanelOverlay;

public final class CoKWingsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Each payload type goes to its own static handle method. Only the local-equipment payload
        // also receives the client player from the context; the others carry everything they need,
        // such as an entity id or cooldown values.
        ClientPlayNetworking.registerGlobalReceiver(SyncEquipmentSlotsPayload.TYPE,
                (payload, context) -> SyncEquipmentSlotsPayload.handle(payload, context.player()));
        ClientPlayNetworking.registerGlobalReceiver(SyncOtherPlayerEquipmentPayload.TYPE,
                (payload, context) -> SyncOtherPlayerEquipmentPayload.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(SyncSlamChargePayload.TYPE,
                (payload, context) -> SyncSlamChargePayload.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(SyncTotemCooldownPayload.TYPE,
                (payload, context) -> SyncTotemCooldownPayload.handle(payload));

        // The category is registered from the keybinds' own category id before the two mappings
        // that belong to it are registered.
        KeyMapping.Category.register(CoKKeybinds.KEY_CATEGORY.id());
        KeyMappingHelper.registerKeyMapping(CoKKeybinds.TOGGLE_CREATIVE_FLIGHT);
        KeyMappingHelper.registerKeyMapping(CoKKeybinds.TOGGLE_DISPLAY_FLYING);

        // Runs at the end of every client tick. The three key handlers are polled before the
        // creative-flight overlay ticks, so the overlay sees any toggle made on this same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            CreativeFlightKeyHandler.onClientTick();
            DisplayModeKeyHandler.onClientTick();
            SlamChargeKeyHandler.onClientTick();
            CreativeFlightOverlay.clientTick();
        });

        registerRenderLayers();
        registerInventoryEvents();
        // Each HUD element is tied to a vanilla element (crosshair, hotbar, armor bar), so it is
        // drawn right after that element and shown or hidden along with it.
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, id("slam_charge"), SlamChargeOverlay::render);
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, id("creative_flight"), CreativeFlightOverlay::render);
        HudElementRegistry.attachElementAfter(VanillaHudElements.ARMOR_BAR, id("extended_armor_bar"), ExtendedArmorBarOverlay::render);
        // The icon is a supplier, so the attachment item is only looked up when the info screen
        // needs it, not while the client is starting up.
        InfoScreenRegistry.register(new InfoModEntry(
                "cok_wings",
                Component.translatable("cok_wings.mod_display_name"),
                () -> new ItemStack(CoKItems.ARMORED_ATTACHMENT.get()),
                CoKWingsInfoPage.INSTANCE));

        SharedPanelOverlay.registerOnce();
    }

    /**
     * AFTER_INIT fires for every screen. The hooks are only attached when asPlayerInventory
     * returns a container screen; for any other screen it returns null and nothing is attached.
     */
    private static void registerInventoryEvents() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            AbstractContainerScreen<?> inventory = CoKWingsScreens.asPlayerInventory(screen);
            if (inventory == null) {
                return;
            }
            // Returning false from allowMouseClick stops the vanilla click. The shift-click
            // handler is asked first. If it returns true, the short-circuit skips the slot handler
            // and the click is blocked. If both handlers return false, vanilla handles the click
            // as usual.
            ScreenMouseEvents.allowMouseClick(screen).register((current, mouse) ->
                    !InventoryShiftClickHandler.onMouseClicked(inventory)
                            && !InventorySlotClickHandler.onMouseClicked(
                                    inventory, mouse.x(), mouse.y(), mouse.button()));
            // The order is important: the slot overlay is drawn, the hover target is updated from
            // the current mouse position, and only then is the tooltip drawn. This puts the
            // tooltip on top and keeps it based on this frame's hover.
            ScreenEvents.afterForeground(screen).register((current, graphics, mouseX, mouseY, deltaTicks) -> {
                InventorySlotOverlay.renderForeground(inventory, graphics, mouseX, mouseY);
                InventorySlotOverlay.updateTooltipHover(inventory, mouseX, mouseY);
                InventorySlotOverlay.renderTooltip(graphics, mouseX, mouseY);
            });
        });
    }

    /**
     * Only player avatar renderers get the four attachment layers. They are registered in a fixed
     * order, which sets the order in which the layers are added to the renderer.
     */
    private static void registerRenderLayers() {
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            if (entityRenderer instanceof AvatarRenderer<?> playerRenderer) {
                registrationHelper.register(new DamageAttachmentLayer<>(playerRenderer));
                registrationHelper.register(new UtilityAttachmentLayer<>(playerRenderer));
                registrationHelper.register(new ArmoredAttachmentLayer<>(playerRenderer));
                registrationHelper.register(new HealingAttachmentLayer<>(playerRenderer));
            }
        });
    }

    /**
     * Builds identifiers in the mod's "cok_wings" namespace; it is used for the HUD element ids.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("cok_wings", path);
    }
}
