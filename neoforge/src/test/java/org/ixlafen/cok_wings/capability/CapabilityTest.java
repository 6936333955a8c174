/*
 * Checks the player's two extra slots as reached through the CoKTools capability: slot 0 takes an
 * elytra and slot 1 an attachment, and each holds a single item. Every insert or extract runs
 * inside a NeoForge transaction. A committed change updates WingData and reaches the player as a
 * SyncEquipmentSlotsPayload after host.deliver(). An aborted transaction restores both slots and
 * sends nothing.
 */
package org.ixlafen.cok_wings.capability;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.ToIntFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.ixlafen.cok_wings.HostTest;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.coktools.util.CoKToolsCapabilities;
import org.junit.jupiter.api.Test;

class CapabilityTest extends HostTest {
    private ResourceHandler<ItemResource> slots() {
        // The handler comes from the coktools mod, so this assertion stops the test with a plain
        // cause when that mod is not loaded.
        assertTrue(ModList.get().isLoaded("coktools"));
        return CoKToolsCapabilities.PLAYER_EXTRA_SLOTS.getCapability(steve, null);
    }

    /** One insert or extract in a root transaction of its own, committed. */
    private static int committed(ToIntFunction<Transaction> operation) {
        // Each call opens its own root transaction and commits it before the try-with-resources
        // close; a close without commit would roll the operation back, as the last test relies on.
        try (Transaction transaction = Transaction.openRoot()) {
            int moved = operation.applyAsInt(transaction);
            transaction.commit();
            return moved;
        }
    }

    @Test
    void thePlayersExtraSlotsAreFoundThroughTheCoKToolsCapability() {
        forget();
        ResourceHandler<ItemResource> slots = slots();
        assertInstanceOf(PlayerExtraSlotsHandler.class, slots);
        // Asking for 64 elytras moves only 1, because the slot holds a single item.
        assertEquals(1, committed(tx -> slots.insert(0, ItemResource.of(new ItemStack(Items.ELYTRA)), 64, tx)));
        assertEquals(1, getElytra(steve).getCount());
        host.deliver();
        assertTrue(got(steve, SyncEquipmentSlotsPayload.class).get(0).elytraStack().is(Items.ELYTRA));
    }

    @Test
    void insertFillsOnlyAnEmptySlotAndExtractTakesOnlyAMatchingItem() {
        forget();
        ResourceHandler<ItemResource> slots = slots();
        ItemResource healing = ItemResource.of(new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        assertEquals(1, committed(tx -> slots.insert(1, healing, 1, tx)));
        assertSame(CoKItems.HEALING_ATTACHMENT.get(), getArtifact(steve).getItem());
        // The slot is already filled, so a second insert moves nothing instead of stacking.
        assertEquals(0, committed(tx -> slots.insert(1, healing, 1, tx)));
        // A resource that does not match the held item extracts nothing, even though the slot is
        // occupied.
        assertEquals(0, committed(tx -> slots.extract(1, ItemResource.of(new ItemStack(Items.ELYTRA)), 1, tx)));
        // Asking for 5 returns 1, which is the whole content of the slot.
        assertEquals(1, committed(tx -> slots.extract(1, healing, 5, tx)));
        assertTrue(getArtifact(steve).isEmpty());
        assertEquals(0, committed(tx -> slots.extract(1, healing, 1, tx)));
        // An empty resource is rejected with IllegalArgumentException, even though a null
        // transaction is passed.
        assertThrows(IllegalArgumentException.class, () -> slots.insert(0, ItemResource.EMPTY, 1, null));
        host.deliver();
        // Only two payloads arrive although more operations ran, one for each operation that moved
        // an item; those that moved nothing or threw add none.
        assertEquals(2, got(steve, SyncEquipmentSlotsPayload.class).size());
    }

    @Test
    void anAbortedTransactionLeavesBothSlotsAsTheyWereAndSendsNothing() {
        ResourceHandler<ItemResource> slots = slots();
        ItemResource healing = ItemResource.of(new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        // The attachment is committed and delivered first, so its sync is already out before the
        // simulation starts.
        committed(tx -> slots.insert(1, healing, 1, tx));
        host.deliver();
        forget();
        // Both operations succeed inside this transaction, but it closes without commit, so both
        // are rolled back.
        try (Transaction simulation = Transaction.openRoot()) {
            assertEquals(1, slots.insert(0, ItemResource.of(new ItemStack(Items.ELYTRA)), 1, simulation));
            assertEquals(1, slots.extract(1, healing, 1, simulation));
        }
        assertTrue(getElytra(steve).isEmpty());
        assertSame(CoKItems.HEALING_ATTACHMENT.get(), getArtifact(steve).getItem());
        host.deliver();
        // No payload reached Steve, so the rolled-back changes produced no sync.
        assertTrue(host.received.get(steve).isEmpty());
    }
}
