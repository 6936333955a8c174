/*
 * Turns each buffered press of the creative-flight key into one toggle request to the server. The
 * request goes out only when the player exists with a connection and wears a utility attachment in
 * the artifact slot plus an elytra in the elytra slot. The payload carries no value, so the
 * resulting state is decided by the receiver.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.ClientNetworkService;
import org.ixlafen.cok_wings.network.ToggleCreativeFlightPayload;
import org.ixlafen.cok_wings.registries.CoKItems;

public class CreativeFlightKeyHandler {

    public static void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;

        if (player == null || minecraft.getConnection() == null) {
            return;
        }

        // The press is consumed before the equipment checks, so a press made without the right
        // gear is dropped rather than kept queued.
        if (!CoKKeybinds.TOGGLE_CREATIVE_FLIGHT.consumeClick()) {
            return;
        }

        ItemStack attachmentStack = WingData.getArtifact(player);
        if (attachmentStack.isEmpty() || attachmentStack.getItem() != CoKItems.UTILITY_ATTACHMENT.get()) {
            return;
        }

        ItemStack elytraStack = WingData.getElytra(player);
        if (elytraStack.isEmpty() || !elytraStack.is(Items.ELYTRA)) {
            return;
        }

        ClientNetworkService.INSTANCE.send(new ToggleCreativeFlightPayload());
    }
}
