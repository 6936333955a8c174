/*
 * Encodes and decodes the click and slot sync payloads through their stream codecs, on a buffer
 * built over a registry access for each test.
 */
package org.ixlafen.cok_wings.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    private final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new RegistryAccess());

    @Test
    void clickPayloadRoundTripsItsOrdinalsAndSourceSlot() {
        EquipmentSlotClickPayload sent = new EquipmentSlotClickPayload(
                EquipmentSlotClickPayload.ClickType.SHIFT_CLICK, EquipmentSlotClickPayload.SlotType.ARTIFACT, 17);
        EquipmentSlotClickPayload.STREAM_CODEC.encode(buf, sent);
        assertEquals(sent, EquipmentSlotClickPayload.STREAM_CODEC.decode(buf));
        // Nothing left unread shows that decode consumed exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void clickPayloadWithAnOutOfRangeOrdinalFailsToDecode() {
        // Click type 3 does not exist (valid: 0..2).
        buf.writeUtf("3");
        // The slot type 0 and source -1 that follow are valid, so only the click type is out of
        // range.
        buf.writeUtf("0");
        buf.writeInt(-1);
        // Looking up ordinal 3 among three values throws before any payload is built.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> EquipmentSlotClickPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void slotSyncCarriesADamagedElytraAndAnEmptySlot() {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(100);
        // An empty artifact stack and the flight flag travel alongside the damaged elytra.
        SyncEquipmentSlotsPayload.STREAM_CODEC.encode(buf, new SyncEquipmentSlotsPayload(elytra, ItemStack.EMPTY, true));
        SyncEquipmentSlotsPayload read = SyncEquipmentSlotsPayload.STREAM_CODEC.decode(buf);
        assertTrue(read.elytraStack().is(Items.ELYTRA));
        assertEquals(100, read.elytraStack().getDamageValue());
        // The empty slot comes back empty rather than failing the round trip.
        assertTrue(read.artifactStack().isEmpty());
        assertTrue(read.creativeFlightEnabled());
    }
}
