package org.ixlafen.cok_wings.capability;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.ixlafen.cok_wings.HostTest;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.coktools.util.CoKToolsCapabilities;
import org.junit.jupiter.api.Test;

class CapabilityTest extends HostTest {
    private ResourceHandler<ItemResource> slots() {
        assertTrue(ModList.get().isLoaded("coktools"));
        return CoKToolsCapabilities.PLAYER_EXTRA_SLOTS.getCapability(steve, null);
    }

    @Test
    void thePlayersExtraSlotsAreFoundThroughTheCoKToolsCapability() {
        forget();
        ResourceHandler<ItemResource> slots = slots();
        assertInstanceOf(PlayerExtraSlotsHandler.class, slots);
        assertEquals(1, slots.insert(0, ItemResource.of(new ItemStack(Items.ELYTRA)), 64, null));
        assertEquals(1, getElytra(steve).getCount());
        host.deliver();
        assertTrue(got(steve, SyncEquipmentSlotsPayload.class).get(0).elytraStack().is(Items.ELYTRA));
    }

    @Test
    void insertFillsOnlyAnEmptySlotAndExtractTakesOnlyAMatchingItem() {
        forget();
        ResourceHandler<ItemResource> slots = slots();
        ItemResource healing = ItemResource.of(new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        assertEquals(1, slots.insert(1, healing, 1, null));
        assertSame(CoKItems.HEALING_ATTACHMENT.get(), getArtifact(steve).getItem());
        assertEquals(0, slots.insert(1, healing, 1, null));
        assertEquals(0, slots.extract(1, ItemResource.of(new ItemStack(Items.ELYTRA)), 1, null));
        assertEquals(1, slots.extract(1, healing, 5, null));
        assertTrue(getArtifact(steve).isEmpty());
        assertEquals(0, slots.extract(1, healing, 1, null));
        assertThrows(IllegalArgumentException.class, () -> slots.insert(0, ItemResource.EMPTY, 1, null));
        host.deliver();
        assertEquals(2, got(steve, SyncEquipmentSlotsPayload.class).size());
    }
}
