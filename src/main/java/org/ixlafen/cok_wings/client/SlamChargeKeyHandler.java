package org.ixlafen.cok_wings.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.ixlafen.cok_wings.network.ClientNetworkService;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;

/**
 * Client-side key handler for slam charge while in elytra flight.
 * Detects sprint key state changes and sends SlamChargeInputPayload.
 */
public class SlamChargeKeyHandler {

    private static boolean lastSprintKeyState = false;

    public static void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;

        // With no player or connection, the state is cleared without sending, so the next session
        // starts from "not held".
        if (player == null || minecraft.getConnection() == null) {
            lastSprintKeyState = false;
            return;
        }

        // Only care about input while fall-flying (elytra flight)
        if (!player.isFallFlying()) {
            // Leaving flight while the key is held sends one release, so the last value sent is
            // false.
            if (lastSprintKeyState) {
                lastSprintKeyState = false;
                ClientNetworkService.INSTANCE.send(new SlamChargeInputPayload(false));
            }
            return;
        }

        boolean sprintKeyDown = minecraft.options.keySprint.isDown();

        // Only send when state changes
        if (sprintKeyDown != lastSprintKeyState) {
            lastSprintKeyState = sprintKeyDown;
            ClientNetworkService.INSTANCE.send(new SlamChargeInputPayload(sprintKeyDown));
        }
    }
}
