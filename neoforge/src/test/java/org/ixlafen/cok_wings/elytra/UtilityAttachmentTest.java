/*
 * Tests the utility attachment: a glide that is flatter and faster than a plain one, the elytra
 * mending as the player glides, and creative flight turned on and off by a payload and switched
 * off when the setup breaks. flight reads four views of the flight state, and ON and OFF require
 * all four to agree, so any one left out of step fails the check.
 */
package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.ToggleCreativeFlightPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class UtilityAttachmentTest extends WingHostTest {
    /**
     * ON and OFF follow the order of flight: stored flag, attribute, ability, then last sync.
     */
    private static final List<Boolean> ON = List.of(true, true, true, true);
    private static final List<Boolean> OFF = List.of(false, false, false, false);

    /** Flight by the stored flag, the NeoForge attribute, the ability and the last sync. */
    private static List<Boolean> flight(ServerPlayer player) {
        // Only the newest sync payload counts, and no payload at all reads as false.
        List<SyncEquipmentSlotsPayload> synced = got(player, SyncEquipmentSlotsPayload.class);
        return List.of(WingData.isCreativeFlightEnabled(player),
                player.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0, player.getAbilities().mayfly,
                !synced.isEmpty() && synced.get(synced.size() - 1).creativeFlightEnabled());
    }

    @Test
    void glideIsFlatterAndFasterAndMendsTheElytra() {
        ServerPlayer utility = wearing("Glider", CoKItems.UTILITY_ATTACHMENT);
        ServerPlayer plain = wearing("Plain", CoKItems.UTILITY_ATTACHMENT);
        // The plain player has the same setup with the attachment removed, so comparing the two
        // isolates the attachment's factors.
        WingData.setArtifact(plain, ItemStack.EMPTY);
        WingData.getElytra(utility).setDamageValue(10);
        glide(utility, false);
        glide(plain, false);

        // x, y, and the factors on a plain glide: no boost from 2.5 on, rising is not slowed.
        double[][] cases = {{1, -1, 1.2, 0.9}, {3, 0.5, 1, 1}};
        // Each case lasts one tick, starting both players from the same velocity. At (1, -1) the
        // utility's x is 1.2 times and y 0.9 times the plain value; at (3, 0.5) both factors are
        // 1.
        for (double[] c : cases) {
            utility.setDeltaMovement(c[0], c[1], 0);
            plain.setDeltaMovement(c[0], c[1], 0);
            host.tick();
            assertEquals(plain.getDeltaMovement().x * c[2], utility.getDeltaMovement().x, 1e-9);
            assertEquals(plain.getDeltaMovement().y * c[3], utility.getDeltaMovement().y, 1e-9);
        }
        // The client moves the player, so the server marks the motion it changed to be sent.
        assertEquals(List.of(true, false), List.of(utility.syncVelocity, plain.syncVelocity));

        // The two case ticks and these 37 make 39 gliding ticks, so the damage is still 10; the
        // 40th mends one point.
        ticks(37); // one durability point back per 40 gliding ticks
        assertEquals(10, WingData.getElytra(utility).getDamageValue());
        ticks(1);
        assertEquals(9, WingData.getElytra(utility).getDamageValue());
    }

    @Test
    void togglePayloadFlipsCreativeFlightWithTheUtilityAttachmentAndAnElytra() {
        // The healing attachment does not allow flight, so the toggle is ignored and nothing is
        // synced.
        ServerPlayer player = wearing("Flyer", CoKItems.HEALING_ATTACHMENT);
        host.sendToServer(player, new ToggleCreativeFlightPayload());
        assertEquals(OFF, flight(player));
        assertTrue(got(player, SyncEquipmentSlotsPayload.class).isEmpty());

        WingData.setArtifact(player, new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()));
        // With the utility attachment each payload flips the state, on and then off again.
        host.sendToServer(player, new ToggleCreativeFlightPayload());
        assertEquals(ON, flight(player));
        host.sendToServer(player, new ToggleCreativeFlightPayload());
        assertEquals(OFF, flight(player));
    }

    @Test
    void flightIsSwitchedOffWhenTheSetupBreaksOnRespawnAndOnAnInvalidDimensionChange() {
        ServerPlayer worn = wearing("Worn", CoKItems.UTILITY_ATTACHMENT);
        ServerPlayer traveller = wearing("Traveller", CoKItems.UTILITY_ATTACHMENT);
        ServerPlayer dying = wearing("Dying", CoKItems.UTILITY_ATTACHMENT);
        // keepInventory keeps the elytra and attachment through death, so the respawn rule is
        // tested on its own.
        dying.level().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        for (ServerPlayer player : List.of(worn, traveller, dying)) {
            host.sendToServer(player, new ToggleCreativeFlightPayload());
        }
        // One tick after the toggles all three players have flight on.
        host.tick();
        assertEquals(ON, flight(worn));
        WingData.getElytra(worn).setDamageValue(431); // worn out, one short of its max damage
        host.tick();
        assertEquals(OFF, flight(worn));

        // The change to the Nether keeps a valid setup, so flight stays on.
        host.changeDimension(traveller, Level.NETHER);
        assertEquals(ON, flight(traveller));
        WingData.setArtifact(traveller, ItemStack.EMPTY);
        // The attachment was removed, so this change switches flight off.
        host.changeDimension(traveller, Level.OVERWORLD);
        assertEquals(OFF, flight(traveller));

        // keepInventory carries the flag over; the respawn turns it off.
        assertEquals(OFF, flight(host.respawn(dying, true)));
    }
}
