/*
 * Sends wing slot click payloads to the server as steve and checks the elytra slot, the artifact
 * slot, the cursor of steve's open menu and the sync payloads sent back. click wraps the sending,
 * carry and cursor set and read the carried stack, and elytra builds stacks told apart by their
 * damage value. A source slot of -1 is passed where no menu slot applies.
 */
package org.ixlafen.cok_wings.network;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.ixlafen.cok_wings.network.EquipmentSlotClickPayload.ClickType.*;
import static org.ixlafen.cok_wings.network.EquipmentSlotClickPayload.SlotType.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.HostTest;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class EquipTest extends HostTest {
    private void click(EquipmentSlotClickPayload.ClickType click, EquipmentSlotClickPayload.SlotType slot, int source) {
        host.sendToServer(steve, new EquipmentSlotClickPayload(click, slot, source));
    }

    private void carry(ItemStack stack) {
        steve.containerMenu.setCarried(stack);
    }

    private ItemStack cursor() {
        return steve.containerMenu.getCarried();
    }

    /**
     * The damage value acts as a label, so the assertions can tell which elytra ended up where.
     */
    private static ItemStack elytra(int damage) {
        ItemStack stack = new ItemStack(Items.ELYTRA);
        stack.setDamageValue(damage);
        return stack;
    }

    /** A sync went back for every click, the last one with the slot as it is now. */
    private void assertSyncedAfter(int clicks) {
        // forget must run before the clicks or earlier syncs would be counted, and clicks must be
        // at least 1 for the last index.
        var syncs = got(steve, SyncEquipmentSlotsPayload.class);
        assertEquals(clicks, syncs.size());
        assertEquals(getElytra(steve).getDamageValue(), syncs.get(clicks - 1).elytraStack().getDamageValue());
    }

    @Test
    void rightClickWithAnElytraEquipsOneAndSyncsOwnerAndTrackers() {
        ServerPlayer alex = host.join("Alex");
        forget();
        // A stack of two shows that only one elytra moves into the slot.
        steve.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.ELYTRA, 2));
        assertTrue(host.useItem(steve, InteractionHand.OFF_HAND));
        assertEquals(1, getElytra(steve).getCount());
        assertEquals(1, steve.getItemInHand(InteractionHand.OFF_HAND).getCount());
        assertTrue(got(steve, SyncEquipmentSlotsPayload.class).get(0).elytraStack().is(Items.ELYTRA));
        SyncOtherPlayerEquipmentPayload seen = got(alex, SyncOtherPlayerEquipmentPayload.class).get(0);
        assertEquals(steve.getId(), seen.entityId());
        assertTrue(seen.elytraStack().is(Items.ELYTRA));

        // With the slot full nothing changes.
        forget();
        // false means the wing slot did not take the use, so the second elytra stays in hand.
        assertFalse(host.useItem(steve, InteractionHand.OFF_HAND));
        assertEquals(1, steve.getItemInHand(InteractionHand.OFF_HAND).getCount());
        assertTrue(host.received.get(steve).isEmpty());
    }

    @Test
    void clicksSwapCursorAndSlotOfBothSlotsAndRefuseAWrongItem() {
        forget();
        Item healing = CoKItems.HEALING_ATTACHMENT.get();
        carry(elytra(1));
        // A left click with an elytra on the cursor and an empty slot puts it in: the cursor
        // empties and the slot holds damage 1.
        click(LEFT_CLICK, ELYTRA, -1);
        assertTrue(cursor().isEmpty());
        carry(elytra(2));
        // A right click swaps: the cursor gets damage 1 back and the slot holds damage 2.
        click(RIGHT_CLICK, ELYTRA, -1);
        assertEquals(1, cursor().getDamageValue());
        assertEquals(2, getElytra(steve).getDamageValue());

        // The artifact slot refuses an elytra, so both the slot and the cursor stay as they were.
        click(LEFT_CLICK, ARTIFACT, -1);
        assertTrue(getArtifact(steve).isEmpty());
        assertEquals(1, cursor().getDamageValue());
        carry(new ItemStack(healing));
        // The elytra slot refuses the attachment in the same way.
        click(LEFT_CLICK, ELYTRA, -1);
        assertSame(healing, cursor().getItem());
        click(RIGHT_CLICK, ARTIFACT, -1);
        assertEquals(2, getElytra(steve).getDamageValue());
        assertSame(healing, getArtifact(steve).getItem());
        assertTrue(cursor().isEmpty());
        // Refused clicks send a sync too: five clicks, five syncs.
        assertSyncedAfter(5);
    }

    @Test
    void shiftClickMovesBetweenSlotAndInventory() {
        forget();
        Inventory inventory = steve.getInventory();
        inventory.setItem(4, elytra(4));
        inventory.setItem(20, elytra(20));
        // Source 20 names the inventory index to take from.
        click(SHIFT_CLICK, ELYTRA, 20);
        assertEquals(20, getElytra(steve).getDamageValue());
        assertTrue(inventory.getItem(20).isEmpty());
        click(SHIFT_CLICK, ELYTRA, -1);
        // With -1 the slot's elytra goes back to the inventory, into index 0, the first empty one.
        assertEquals(20, inventory.getItem(0).getDamageValue());
        // Without a valid source slot the first fitting stack in menu order is taken.
        click(SHIFT_CLICK, ELYTRA, 999);
        assertEquals(20, getElytra(steve).getDamageValue());
        assertTrue(inventory.getItem(0).isEmpty());
        // The artifact slot refuses the elytra at index 4, which stays where it is.
        click(SHIFT_CLICK, ARTIFACT, 4);
        assertTrue(getArtifact(steve).isEmpty());
        assertTrue(inventory.getItem(4).is(Items.ELYTRA));

        // A full inventory keeps the elytra in the slot.
        for (int i = 0; i < Inventory.MAIN_SIZE; i++) inventory.setItem(i, new ItemStack(Items.BOW));
        click(SHIFT_CLICK, ELYTRA, -1);
        assertEquals(20, getElytra(steve).getDamageValue());
        // Two moves, two refusals and one blocked move: five clicks, five syncs.
        assertSyncedAfter(5);
    }

    @Test
    void shiftClickTakesFromAResultSlotOnlyAsItsOwnPickupWould() {
        // An anvil: the worn elytra in, the repaired one out, paid for on taking it.
        Inventory anvil = new Inventory();
        anvil.setItem(0, elytra(300));
        anvil.setItem(1, elytra(0));
        // A one-element array lets the anonymous slot below read a value the test changes later.
        boolean[] paid = {false};
        // The double-brace initializer calls addSlot from inside the anonymous menu, so menu index
        // 1 is the result slot.
        steve.containerMenu = new AbstractContainerMenu() {{
            addSlot(new Slot(anvil, 0, 0, 0));
            addSlot(new Slot(anvil, 1, 0, 0) {
                @Override
                public boolean mayPickup(Player player) {
                    return paid[0];
                }

                @Override
                public void onTake(Player player, ItemStack stack) {
                    anvil.setItem(0, ItemStack.EMPTY);
                }
            });
        }};
        // Source 1 is menu index 1, so the result slot's mayPickup and onTake decide whether the
        // move happens.
        click(SHIFT_CLICK, ELYTRA, 1);
        assertTrue(getElytra(steve).isEmpty(), "not paid for");
        assertTrue(anvil.getItem(1).is(Items.ELYTRA));
        paid[0] = true;
        click(SHIFT_CLICK, ELYTRA, 1);
        assertEquals(0, getElytra(steve).getDamageValue());
        // onTake ran when the result was taken, clearing the input.
        assertTrue(anvil.getItem(0).isEmpty(), "taking the result used up the input");
    }
}
