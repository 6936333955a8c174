/*
 * Round-trips a player's wing attachments: saveWithoutId writes steve into a ValueOutput, and load
 * reads that JSON back through a ValueInput into a fresh ServerPlayer with the same UUID. load
 * fills the new player's slots before reading, so a test can tell saved values from ones that were
 * already there. The second test relies on this to show that an empty saved slot overwrites a
 * filled one.
 */
package org.ixlafen.cok_wings.registries;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.ixlafen.cok_wings.HostTest;
import org.junit.jupiter.api.Test;

class SavingTest extends HostTest {
    private ValueOutput save() {
        ValueOutput out = new ValueOutput();
        steve.saveWithoutId(out);
        return out;
    }

    /** Loads the saved data into a new Steve whose slots hold the given stacks. */
    private ServerPlayer load(ValueOutput saved, ItemStack elytra, ItemStack artifact) {
        ServerPlayer loaded = new ServerPlayer(host.server.overworld(), steve.getUUID(), "Steve");
        setElytra(loaded, elytra);
        setArtifact(loaded, artifact);
        // The slots were preset before this call, so if a field were left unread the preset stack
        // would still show afterwards.
        loaded.load(new ValueInput(saved.json()));
        return loaded;
    }

    @Test
    void theFiveAttachmentsSaveWithThePlayerAndLoadBack() {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(7);
        setElytra(steve, elytra);
        setArtifact(steve, new ItemStack(CoKItems.ARMORED_ATTACHMENT.get()));
        setTotemCooldown(steve, 123);
        setCreativeFlightEnabled(steve, true);
        setShowUnfolded(steve, true);
        // Loads into empty slots, so the elytra and artifact seen afterwards can only come from
        // the saved data; the damage value 7 checks that stack data survives as well as the item.
        ServerPlayer loaded = load(save(), ItemStack.EMPTY, ItemStack.EMPTY);
        assertTrue(getElytra(loaded).is(Items.ELYTRA));
        assertEquals(7, getElytra(loaded).getDamageValue());
        assertSame(CoKItems.ARMORED_ATTACHMENT.get(), getArtifact(loaded).getItem());
        assertEquals(123, getTotemCooldown(loaded));
        assertTrue(isCreativeFlightEnabled(loaded));
        assertTrue(isShowUnfolded(loaded));
    }

    @Test
    void anEmptySlotIsAnAbsentFieldAndReadsBackAsEmpty() {
        setElytra(steve, ItemStack.EMPTY);
        setArtifact(steve, ItemStack.EMPTY);
        ValueOutput saved = save();
        JsonObject attachments = saved.json().getAsJsonObject("neoforge:attachments");
        // An empty slot still writes its attachment key, but as an object with no fields rather
        // than as a missing entry.
        assertEquals(new JsonObject(), attachments.get("cok_wings:elytra_slot"));
        assertEquals(new JsonObject(), attachments.get("cok_wings:elytra_artifact_slot"));
        ServerPlayer loaded = load(saved, new ItemStack(Items.ELYTRA), new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        // assertSame requires the shared EMPTY instance, which shows the saved empty slot replaced
        // the preset elytra and attachment stacks.
        assertSame(ItemStack.EMPTY, getElytra(loaded));
        assertSame(ItemStack.EMPTY, getArtifact(loaded));
    }
}
