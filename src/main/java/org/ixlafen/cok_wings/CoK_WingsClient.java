/*
 * Client-side hooks that the mod entry point attaches to the mod event bus, only on the client.
 * Setup adds a game-bus listener that runs after every client tick, registers the mod's info
 * screen entry and registers the shared panel overlay. The remaining methods add the four
 * attachment render layers to each player renderer, place three HUD overlays relative to vanilla
 * layers, and register a key category with two key mappings.
 */
package org.ixlafen.cok_wings;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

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
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.library.infoscreen.InfoModEntry;
import org.ixlafen.library.infoscreen.InfoScreenRegistry;
import org.ixlafen.library.panel.SharedPanelOverlay;

public class CoK_WingsClient {


    public static void onClientSetup(FMLClientSetupEvent event) {
        // Runs after each client tick: the three key handlers poll first, then the creative flight
        // overlay advances, all within the same tick.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> {
            CreativeFlightKeyHandler.onClientTick();
            DisplayModeKeyHandler.onClientTick();
            SlamChargeKeyHandler.onClientTick();
            CreativeFlightOverlay.clientTick();
        });

        // The entry is keyed by the mod id and shows a translated name. Its icon comes from a
        // supplier, so a new armored attachment stack is built each time the supplier is called.
        InfoScreenRegistry.register(new InfoModEntry(
                CoK_Wings.MOD_ID,
                Component.translatable("cok_wings.mod_display_name"),
                () -> new ItemStack(CoKItems.ARMORED_ATTACHMENT.get()),
                CoKWingsInfoPage.INSTANCE
        ));

        SharedPanelOverlay.registerOnce();
    }

    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Each player model type has its own renderer, so the layers are added once per renderer
        // the event returns; a null renderer is skipped rather than failing the event.
        for (PlayerModelType skin : event.getSkins()) {
            AvatarRenderer<AbstractClientPlayer> renderer = event.getPlayerRenderer(skin);
            if (renderer != null) {
                // Layers are appended in the order damage, utility, armored, healing, and that is
                // the order the renderer holds them in.
                renderer.addLayer(new DamageAttachmentLayer<>(renderer));
                renderer.addLayer(new UtilityAttachmentLayer<>(renderer));
                renderer.addLayer(new ArmoredAttachmentLayer<>(renderer));
                renderer.addLayer(new HealingAttachmentLayer<>(renderer));
            }
        }
    }

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Each overlay is registered above a vanilla layer, so it draws after that layer; the slam
        // charge overlay draws after the crosshair.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                Identifier.fromNamespaceAndPath(CoK_Wings.MOD_ID, "slam_charge"),
                (graphics, deltaTracker) -> SlamChargeOverlay.render(graphics, deltaTracker));

        // Creative flight state draws after the hotbar.
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                Identifier.fromNamespaceAndPath(CoK_Wings.MOD_ID, "creative_flight"),
                (graphics, deltaTracker) -> CreativeFlightOverlay.render(graphics, deltaTracker));

        // The extended armor bar draws after the vanilla armor level layer, so it can cover the
        // armor icons.
        event.registerAbove(VanillaGuiLayers.ARMOR_LEVEL,
                Identifier.fromNamespaceAndPath(CoK_Wings.MOD_ID, "extended_armor_bar"),
                (graphics, deltaTracker) -> ExtendedArmorBarOverlay.render(graphics, deltaTracker));
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The category is registered before the two mappings that belong to it.
        event.registerCategory(CoKKeybinds.KEY_CATEGORY);
        event.register(CoKKeybinds.TOGGLE_CREATIVE_FLIGHT);
        event.register(CoKKeybinds.TOGGLE_DISPLAY_FLYING);
    }
}
