/*
 * Runs the client key handlers and payload handlers against a live server and a connected client.
 * Each key press lasts one client tick, and the resulting payload reaches the server. Changes on
 * the server come back as sync payloads. These update the client-side WingData of the local player
 * and of other players found by entity id, and the static slam and totem holders. The server
 * player and the local client copy are dressed separately, because the client checks its own copy
 * before it sends anything.
 */
package org.ixlafen.cok_wings.client;

import static org.ixlafen.cok_wings.elytra.shared.SlamInputState.SPRINT_KEY_HELD;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.*;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

/** The key handlers' payloads to the server, and the server's payloads to the client handlers. */
class ClientNetworkTest extends ClientHostTest {
    @Test
    void keysAreRegisteredAndTheFlightKeyTogglesFlightOnlyWithUtilityAndElytraOnTheClient() {
        // Both of the mod's mappings are registered under its own key category.
        assertTrue(host.keyMappings.getCategories().contains(CoKKeybinds.KEY_CATEGORY));
        assertTrue(host.keyMappings.getMappings().containsAll(List.of(CoKKeybinds.TOGGLE_CREATIVE_FLIGHT, CoKKeybinds.TOGGLE_DISPLAY_FLYING)));
        wear(steve, CoKItems.UTILITY_ATTACHMENT.get());
        // The server would take it, but the client lacks the attachment, then the elytra.
        press(27);
        // The attachment alone on the client is still not enough while the client's elytra slot is
        // empty.
        WingData.setArtifact(local, new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()));
        press(27);
        // Neither press reached the server, although the server's copy was ready to accept the
        // toggle.
        assertFalse(WingData.isCreativeFlightEnabled(steve));

        // With the client copy now matching the server, the press switches the server's mayfly
        // ability on.
        wear(local, CoKItems.UTILITY_ATTACHMENT.get());
        press(27);
        assertTrue(steve.getAbilities().mayfly);
        assertTrue(WingData.isCreativeFlightEnabled(local), "the client follows the returned sync");
        // A second press switches it back off, and the client again follows the sync.
        press(27);
        assertFalse(steve.getAbilities().mayfly);
        assertFalse(WingData.isCreativeFlightEnabled(local));
    }

    @Test
    void displayKeyFlipsTheLocalFlagSendsTheToggleAndSaysSo() {
        wear(steve, CoKItems.ARMORED_ATTACHMENT.get());
        wear(local, CoKItems.ARMORED_ATTACHMENT.get());
        // One press flips the static local flag and also sets the server's WingData flag.
        press(25);
        assertTrue(DisplayModeKeyHandler.showUnfolded && WingData.isShowUnfolded(steve));
        press(25);
        assertFalse(DisplayModeKeyHandler.showUnfolded || WingData.isShowUnfolded(steve));
        // Each press also shows a system message on the client, in the order of the presses.
        assertEquals(List.of("Wings: Unfolded display", "Wings: Normal display"),
                local.getSystemMessages().stream().map(c -> c.getString()).toList());
    }

    @Test
    void sprintWhileGlidingSendsSlamInputOncePerChange() {
        UUID id = steve.getUUID();
        wear(steve, CoKItems.DAMAGE_ATTACHMENT.get());
        wear(local, CoKItems.DAMAGE_ATTACHMENT.get());
        // Lifted to y 100 and off the ground, so tryToStartFallFlying can start the glide.
        steve.setOnGround(false);
        steve.setPos(0, 100, 0);
        assertTrue(steve.tryToStartFallFlying());
        InputConstants.press(224);
        // The first tick with the key held sends the held state; remove both checks it and clears
        // the entry, so the next check sees only a new message.
        host.clientSide.tick();
        assertTrue(SPRINT_KEY_HELD.remove(id));
        host.clientSide.tick();
        assertNull(SPRINT_KEY_HELD.get(id), "nothing more while it is held");
        InputConstants.release(224);
        // Releasing the key is a change as well, so false is sent.
        host.clientSide.tick();
        assertFalse(SPRINT_KEY_HELD.get(id));
    }

    @Test
    void syncPayloadsUpdateTheClientState() {
        ServerPlayer alex = host.join("Alex");
        ItemStack healing = new ItemStack(CoKItems.HEALING_ATTACHMENT.get());
        // The boolean sets creative flight on the local copy.
        fromServer(new SyncEquipmentSlotsPayload(new ItemStack(Items.ELYTRA), healing, true));
        assertTrue(WingData.getElytra(local).is(Items.ELYTRA) && WingData.getArtifact(local).is(healing.getItem()));
        assertTrue(WingData.isCreativeFlightEnabled(local));
        // Another player is found by its server entity id on the client level; an unknown id is dropped.
        fromServer(new SyncOtherPlayerEquipmentPayload(alex.getId(), new ItemStack(Items.ELYTRA), healing, false, true));
        // Id 9999 names no entity; the local player's unfolded flag staying false below shows this
        // payload was not applied to it.
        fromServer(new SyncOtherPlayerEquipmentPayload(9999, ItemStack.EMPTY, healing, true, true));
        // The client-level entity for Alex is a separate object from the server's, and it is the
        // one that received the artifact and the unfolded flag.
        Player copy = (Player) Minecraft.getInstance().level.getEntity(alex.getId());
        assertTrue(copy != alex && WingData.getArtifact(copy).is(healing.getItem()) && WingData.isShowUnfolded(copy));
        assertFalse(WingData.isShowUnfolded(local));

        // 30 of 60 charge is 0.5.
        fromServer(new SyncSlamChargePayload(30, 60));
        assertEquals(0.5, SlamChargeClientData.getChargeFraction());
        // 100 ticks left of 400 gives 1 - 100/400 = 0.75.
        fromServer(new SyncTotemCooldownPayload(100, 400));
        assertEquals(0.75, TotemCooldownClientData.getCooldownProgress());
        host.clientSide.tick();
        assertEquals(99, TotemCooldownClientData.getRemainingTicks(), "it counts down with the client ticks");
    }
}
