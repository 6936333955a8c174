/*
 * Tests server-side sync and player state on Fabric. It checks which slot payloads reach the
 * owner, the trackers and a joiner on join and on dimension change, and which WingData fields
 * survive respawn after a return from the end or a death, with and without keepInventory. It also
 * checks that leaving removes a player's entries from the static slam maps. Payloads are compared
 * by their printed text.
 */
package org.ixlafen.cok_wings.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.SlamInputState;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class FabricWingSyncTest extends FabricServerTest {
    private static final ItemStack EMPTY = ItemStack.EMPTY;

    @Test
    void joinAndLevelChangeSyncTheSlotsToOwnerAndTrackersAndEveryOtherPlayerToTheJoiner() {
        ServerPlayer ada = host.join("Ada");
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        WingData.setElytra(ada, elytra);
        ServerPlayer nia = host.join("Nia");
        host.changeDimension(nia, Level.NETHER);
        // Cleared so that only Bob's join traffic is measured.
        host.received.values().forEach(List::clear);

        ServerPlayer bob = host.join("Bob");
        // Bob gets his own slots first, then one payload for each other player in join order,
        // including Nia in another level.
        assertEquals(text(new SyncEquipmentSlotsPayload(EMPTY, EMPTY, false),
                        new SyncOtherPlayerEquipmentPayload(ada.getId(), elytra, EMPTY, false, false),
                        new SyncOtherPlayerEquipmentPayload(nia.getId(), EMPTY, EMPTY, false, false)),
                text(host.received.get(bob).toArray()));
        // Ada shares Bob's level, so she gets his slots as a tracker.
        assertEquals(text(new SyncOtherPlayerEquipmentPayload(bob.getId(), EMPTY, EMPTY, false, false)),
                text(host.received.get(ada).toArray()));
        assertEquals(List.of(), host.received.get(nia), "another level does not track Bob");

        // After the move Bob's slots go to him and to the nether's players, not to Ada.
        host.received.values().forEach(List::clear);
        // Set before the move, so the payload Nia receives carries true as its last flag.
        WingData.setShowUnfolded(bob, true);
        host.changeDimension(bob, Level.NETHER);
        assertEquals(text(new SyncEquipmentSlotsPayload(EMPTY, EMPTY, false)), text(host.received.get(bob).toArray()));
        assertEquals(text(new SyncOtherPlayerEquipmentPayload(bob.getId(), EMPTY, EMPTY, false, true)),
                text(host.received.get(nia).toArray()));
        // Ada stayed in the overworld and hears nothing of Bob's move.
        assertEquals(List.of(), host.received.get(ada));
    }

    @Test
    void respawnCarriesTheCooldownAlwaysAndTheSlotsAsTheDeathAndKeepInventorySay() {
        ServerPlayer first = host.join("Dana");
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        WingData.setElytra(first, elytra);
        WingData.setArtifact(first, new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        WingData.setTotemCooldown(first, 100);
        WingData.setCreativeFlightEnabled(first, true);
        // All five WingData fields are set so each respawn case shows which ones carry over.
        WingData.setShowUnfolded(first, true);

        // Back from the end (alive): everything is copied; the respawn then turns creative flight off.
        ServerPlayer alive = host.respawn(first, false);
        assertTrue(WingData.getElytra(alive).is(Items.ELYTRA));
        assertNotSame(elytra, WingData.getElytra(alive));
        assertTrue(WingData.getArtifact(alive).is(CoKItems.HEALING_ATTACHMENT.get()));
        assertTrue(WingData.isShowUnfolded(alive));
        assertFalse(WingData.isCreativeFlightEnabled(alive));

        // Death under keepInventory: the slots stay, the flags take the new player's defaults.
        host.server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        // A death under keepInventory keeps both slots and the cooldown, while show-unfolded falls
        // back to false.
        ServerPlayer kept = host.respawn(alive, true);
        assertTrue(WingData.getElytra(kept).is(Items.ELYTRA));
        assertTrue(WingData.getArtifact(kept).is(CoKItems.HEALING_ATTACHMENT.get()));
        assertFalse(WingData.isShowUnfolded(kept));
        assertEquals(100, WingData.getTotemCooldown(kept));

        // Plain death: the slots drop where the player died; the respawn syncs them and the cooldown.
        host.server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, false);
        // The position fixes where the drops must appear, and clearing leaves only the respawn's
        // syncs.
        kept.setPos(3, 0, 4);
        host.received.get(kept).clear();
        ServerPlayer dead = host.respawn(kept, true);
        assertTrue(WingData.getElytra(dead).isEmpty());
        assertTrue(WingData.getArtifact(dead).isEmpty());
        assertEquals(100, WingData.getTotemCooldown(dead));
        List<String> drops = host.server.overworld().getAllEntities().stream()
                .filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem() + " at " + e.getX() + "," + e.getZ()).toList();
        // Both slots drop at x 3, z 4, with the elytra first.
        assertEquals(List.of("1 minecraft:elytra at 3.0,4.0", "1 cok_wings:healing_attachment at 3.0,4.0"), drops);
        // The respawn syncs the empty slots, then the cooldown as 100 of 6000.
        assertEquals(text(new SyncEquipmentSlotsPayload(EMPTY, EMPTY, false), new SyncTotemCooldownPayload(100, 6000)),
                text(host.received.get(dead).toArray()));
    }

    @Test
    void leaveDropsThePlayersSlamState() {
        ServerPlayer p = host.join("Lee");
        gear(p, CoKItems.DAMAGE_ATTACHMENT.get());
        glide(p);
        host.sendToServer(p, new SlamChargeInputPayload(true));
        host.tick();
        // One tick of charging leaves a count of 1 under the player's UUID.
        assertEquals(1, AbstractSlamHandler.playerChargeTicks.get(p.getUUID()));

        host.leave(p);
        // Leaving must remove the UUID from all three static maps, or they keep entries for
        // players who are gone.
        assertFalse(AbstractSlamHandler.playerChargeTicks.containsKey(p.getUUID()));
        assertFalse(AbstractSlamHandler.wasCharging.containsKey(p.getUUID()));
        assertFalse(SlamInputState.SPRINT_KEY_HELD.containsKey(p.getUUID()));
    }

    /** Payloads compared by their printed form (ItemStack has no equals). */
    private static List<String> text(Object... payloads) {
        // Prints each payload with String.valueOf.
        return Arrays.stream(payloads).map(String::valueOf).toList();
    }
}
