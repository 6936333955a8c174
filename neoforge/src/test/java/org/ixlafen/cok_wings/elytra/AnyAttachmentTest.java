/*
 * Checks what any attachment gives on the server. The first landing after a flight takes a fifth
 * of the fall damage, and a healing slam's landing takes none. The display toggle flips the
 * unfolded flag and sends it to the players tracking the wearer. Falls are simulated by setting a
 * fall distance and then touching the ground, and the damage is read from health starting at 20.
 */
package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.ToggleCreativeFlightPayload;
import org.ixlafen.cok_wings.network.ToggleDisplayModePayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

/** What every attachment gives: a cut fall after a flight, and the unfolded display. */
class AnyAttachmentTest extends WingHostTest {

    /** A fall of this many blocks: 3 are safe, each further one costs 1 health. */
    private static void fall(ServerPlayer player, double blocks) {
        // Cleared so that the previous fall's invulnerability frames cannot swallow this hit.
        player.invulnerableTime = 0;
        player.stopFallFlying();
        // The player is made airborne first, so switching to on-ground below counts as a landing
        // with the distance set.
        player.setOnGround(false);
        player.fallDistance = blocks;
        player.setOnGround(true);
    }

    @Test
    void firstFallAfterAFlightTakesAFifth() {
        ServerPlayer player = wearing("Lander", CoKItems.UTILITY_ATTACHMENT);
        glide(player, false);
        host.tick();
        // 13 blocks is 10 damage; a fifth of it, 2, leaves 18.
        fall(player, 13);
        assertEquals(18, player.getHealth());
        // The first landing used up the cut, so the full 10 applies and leaves 8.
        fall(player, 13);
        assertEquals(8, player.getHealth());
    }

    @Test
    void noCutWithoutTheAttachmentAndASlamsZeroStaysZero() {
        ServerPlayer dropped = wearing("Dropped", CoKItems.UTILITY_ATTACHMENT);
        glide(dropped, false);
        host.tick();
        WingData.setArtifact(dropped, ItemStack.EMPTY); // lands without it
        fall(dropped, 13);
        // Without the attachment at the moment of landing, the full 10 applies.
        assertEquals(10, dropped.getHealth());

        // The healing slam keeps the fall distance but zeroes the multiplier.
        ServerPlayer slammer = wearing("Slammer", CoKItems.HEALING_ATTACHMENT);
        glide(slammer, true);
        ticks(10);
        // 23 blocks would be 20 damage, the whole health, yet no damage entry is recorded.
        fall(slammer, 23);
        assertTrue(slammer.getDamageTaken().isEmpty());
        // That landing ended the flight: the next fall takes its full 10.
        fall(slammer, 13);
        assertEquals(10.0f, slammer.getDamageTaken().get(0).amount());
    }

    @Test
    void displayTogglePayloadFlipsUnfoldedWithAnAttachmentAndTellsTrackers() {
        ServerPlayer shown = wearing("Shown", CoKItems.UTILITY_ATTACHMENT);
        ServerPlayer watcher = host.join("Watcher");
        ItemStack attachment = WingData.getArtifact(shown);
        WingData.setArtifact(shown, ItemStack.EMPTY);
        host.sendToServer(shown, new ToggleDisplayModePayload()); // ignored without an attachment
        WingData.setArtifact(shown, attachment);
        // Creative flight is switched on here so the syncs below can be seen to carry it.
        host.sendToServer(shown, new ToggleCreativeFlightPayload());
        // Earlier payloads are cleared, so only the syncs from the two display toggles remain.
        host.received.get(shown).clear();
        host.received.get(watcher).clear();

        host.sendToServer(shown, new ToggleDisplayModePayload());
        host.sendToServer(shown, new ToggleDisplayModePayload());
        List<SyncOtherPlayerEquipmentPayload> seen = got(watcher, SyncOtherPlayerEquipmentPayload.class);
        assertEquals(List.of(true, false), seen.stream().map(SyncOtherPlayerEquipmentPayload::showUnfolded).toList());
        // Two toggles bring the flag back to off.
        assertFalse(WingData.isShowUnfolded(shown));
        SyncOtherPlayerEquipmentPayload first = seen.get(0);
        assertEquals(shown.getId(), first.entityId());
        assertTrue(first.creativeFlightEnabled()); // carried along unchanged
        // The wearer itself gets no other-player payload about its own change.
        assertTrue(got(shown, SyncOtherPlayerEquipmentPayload.class).isEmpty());
    }
}
