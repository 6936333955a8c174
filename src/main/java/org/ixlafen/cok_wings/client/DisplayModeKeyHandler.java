/*
 * Turns each press of the display key into a toggle request to the server plus a local chat
 * message. This happens only when the player exists with a connection and has any artifact and an
 * elytra equipped. showUnfolded starts false and is flipped locally on each accepted press; it is
 * not set from WingData here.
 */
package org.ixlafen.cok_wings.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.ClientNetworkService;
import org.ixlafen.cok_wings.network.ToggleDisplayModePayload;

public class DisplayModeKeyHandler {

    public static boolean showUnfolded = false;

    public static void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;

        if (player == null || minecraft.getConnection() == null) {
            return;
        }

        if (!CoKKeybinds.TOGGLE_DISPLAY_FLYING.consumeClick()) {
            return;
        }

        ItemStack attachmentStack = WingData.getArtifact(player);
        if (attachmentStack.isEmpty()) {
            return;
        }

        ItemStack elytraStack = WingData.getElytra(player);
        if (elytraStack.isEmpty() || !elytraStack.is(Items.ELYTRA)) {
            return;
        }

        // The flag is flipped before sending, so the message below names the state just requested;
        // the payload itself carries no value.
        showUnfolded = !showUnfolded;

        ClientNetworkService.INSTANCE.send(new ToggleDisplayModePayload());

        String messageKey = showUnfolded
                ? "message.cok_wings.display_unfolded_on"
                : "message.cok_wings.display_unfolded_off";
        player.sendSystemMessage(Component.translatable(messageKey));
    }
}
