/*
 * Hides the first-person fire screen overlay for the local player while LightningAttachmentHandler
 * reports fire-overlay immunity for that player's UUID. Every other overlay type passes through
 * untouched. The annotation registers the handler on the client event bus.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ExtractBlockScreenEffectEvent;

import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;

@EventBusSubscriber(modid = "cok_wings", value = Dist.CLIENT)
public class FireOverlaySuppressionHandler {

    @SubscribeEvent
    public static void onRenderBlockScreenEffect(ExtractBlockScreenEffectEvent event) {
        // Only suppress fire overlay
        if (event.getOverlayType() != ExtractBlockScreenEffectEvent.OverlayType.FIRE) {
            return;
        }

        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        // Cancel event if player has fire overlay immunity from the lightning attachment
        if (LightningAttachmentHandler.hasFireOverlayImmunity(player.getUUID())) {
            // Canceling removes only this screen effect; no other game state is changed here.
            event.setCanceled(true);
        }
    }
}
