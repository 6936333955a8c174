/*
 * Tests the mod's Fabric entry point on a booted host, with a fresh integrated server for each
 * test from FabricServerTest. The first test checks only what loading registered: four attachment
 * items and the fall_flying attribute, the creative tab's contents, eight payload types split by
 * direction, and one drop-modifying loot listener. The other tests drive play through
 * host.sendToServer, host.useItem and host.tick. They cover a charged slam landing, equipping an
 * elytra into the wing slot, a rocket boost and the creative flight toggle. Assertions read both
 * WingData and the payloads recorded per player in host.received.
 */
package org.ixlafen.cok_wings.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayer.AbilitiesUpdate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.EquipmentSlotClickPayload;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.SyncSlamChargePayload;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.network.ToggleCreativeFlightPayload;
import org.ixlafen.cok_wings.network.ToggleDisplayModePayload;
import org.ixlafen.cok_wings.registries.CoKAttributes;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class CoKWingsFabricTest extends FabricServerTest {
    @Test
    void loadingRegistersContentPayloadTypesAndTheLootHook() {
        List<Item> items = List.of(CoKItems.ARMORED_ATTACHMENT.get(), CoKItems.UTILITY_ATTACHMENT.get(),
                CoKItems.DAMAGE_ATTACHMENT.get(), CoKItems.HEALING_ATTACHMENT.get());
        List<String> ids = List.of("armored_attachment", "utility_attachment", "damage_attachment", "healing_attachment");
        // Compared by identity, so the registry must hold the very instance the CoKItems supplier
        // returns.
        for (int i = 0; i < 4; i++) assertSame(items.get(i), BuiltInRegistries.ITEM.getValue(id(ids.get(i))));
        assertSame(CoKAttributes.FALL_FLYING.get(), BuiltInRegistries.ATTRIBUTE.getValue(id("fall_flying")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("cok_wings_tab"));
        // The tab's display items are filled by buildContents, so it runs before getDisplayItems
        // is read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));
        assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        for (CustomPacketPayload.Type<?> type : List.of(EquipmentSlotClickPayload.TYPE, ToggleCreativeFlightPayload.TYPE,
                ToggleDisplayModePayload.TYPE, SlamChargeInputPayload.TYPE)) assertNotNull(PayloadTypeRegistry.serverboundPlay().get(type));
        for (CustomPacketPayload.Type<?> type : List.of(SyncEquipmentSlotsPayload.TYPE, SyncOtherPlayerEquipmentPayload.TYPE,
                SyncSlamChargePayload.TYPE, SyncTotemCooldownPayload.TYPE)) assertNotNull(PayloadTypeRegistry.clientboundPlay().get(type));

        // The loot rules themselves are FabricWingLootTest's.
        assertEquals(1, LootTableEvents.MODIFY_DROPS.listenerCount());
    }

    @Test
    void serverTickChargesASlamFromTheSprintPayloadAndTheWellPullsAfterTheLanding() {
        // Sam wears the armored attachment and glides at height 40 before the sprint input
        // arrives, and the ten ticks charge the slam; the syncs recorded during them read 5 and
        // then 10 out of 100.
        ServerPlayer p = host.join("Sam");
        gear(p, CoKItems.ARMORED_ATTACHMENT.get());
        glide(p);
        host.sendToServer(p, new SlamChargeInputPayload(true));
        for (int i = 0; i < 10; i++) host.tick();

        // Landing with the charge: the slam sets the fall multiplier to 0, so no fall damage (not even a fifth).
        p.stopFallFlying();
        // setOnGround(true) is what resolves the landing here, so the fall distance must be set
        // before it.
        p.fallDistance = 23;
        p.setOnGround(true);
        // No damage entry at all; FabricMixinTest's same 23-block landing after a plain glide
        // takes 4.0.
        assertEquals(List.of(), p.getDamageTaken());
        // The charged landing also leaves the player with 2.0 absorption.
        assertEquals(2.0f, p.getAbsorptionAmount(), 1e-6);

        // The server-wide tick runs after the players: the slam's gravity well pulls a zombie 5 blocks out.
        ServerLevel level = p.level();
        Mob zombie = new Mob(EntityTypes.ZOMBIE, level);
        // Five blocks out along +X at the player's height, so a pull toward the player shows as
        // negative X velocity.
        zombie.setPos(p.getX() + 5, p.getY(), p.getZ());
        level.addFreshEntity(zombie);
        host.tick();
        // One tick moves the zombie at -0.125 on X, which is toward the player.
        assertEquals(-0.125, zombie.getDeltaMovement().x, 1e-9);
        // Only the slam syncs are kept: 5/100 and 10/100 while charging, then 0/100 once the slam
        // is spent.
        assertEquals(List.of(new SyncSlamChargePayload(5, 100), new SyncSlamChargePayload(10, 100), new SyncSlamChargePayload(0, 100)),
                host.received.get(p).stream().filter(SyncSlamChargePayload.class::isInstance).toList());
    }

    @Test
    void usingAnElytraEquipsTheEmptyWingSlotAndARocketBoostsAWingSlotGlide() {
        ServerPlayer p = host.join("Uma");
        host.received.get(p).clear();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ELYTRA));
        // True means the mod took the use: the hand empties, WingData holds the elytra and the
        // first payload after it syncs the slot.
        assertTrue(host.useItem(p, InteractionHand.MAIN_HAND));
        assertTrue(p.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertTrue(WingData.getElytra(p).is(Items.ELYTRA));
        assertTrue(((SyncEquipmentSlotsPayload) host.received.get(p).get(0)).elytraStack().is(Items.ELYTRA));

        // The wing slot is taken: a second elytra is left to vanilla (PASS).
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ELYTRA));
        // False means the use was passed on, and the hand still holds its single elytra.
        assertFalse(host.useItem(p, InteractionHand.MAIN_HAND));
        assertEquals(1, p.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.FIREWORK_ROCKET, 2));
        glide(p);
        assertTrue(host.useItem(p, InteractionHand.MAIN_HAND));
        assertEquals(1, p.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        host.tick();
        // After one tick the push along the look direction exceeds 0.5 on Z.
        assertTrue(p.getDeltaMovement().z > 0.5, "pushed along the look (+Z): " + p.getDeltaMovement());
    }

    @Test
    void creativeFlightToggleSetsAbilitiesThroughTheFabricFlightService() {
        ServerPlayer p = host.join("Fay");
        // The utility attachment is what lets the toggle turn flight on.
        gear(p, CoKItems.UTILITY_ATTACHMENT.get());
        host.sendToServer(p, new ToggleCreativeFlightPayload());
        assertTrue(p.getAbilities().mayfly);
        assertTrue(WingData.isCreativeFlightEnabled(p));
        // The second payload Fay received carries the enabled flag.
        assertTrue(((SyncEquipmentSlotsPayload) host.received.get(p).get(1)).creativeFlightEnabled());

        // Flying is set so the next toggle shows it clears both flying and mayfly.
        p.getAbilities().flying = true;
        host.sendToServer(p, new ToggleCreativeFlightPayload());
        assertFalse(p.getAbilities().mayfly);
        assertFalse(p.getAbilities().flying);
        // Each toggle recorded one ability update, in order.
        assertEquals(List.of(new AbilitiesUpdate(false, true, false), new AbilitiesUpdate(false, false, false)), p.getAbilityUpdates());

        // A creative player keeps its own flight when the toggle goes off.
        p.getAbilities().instabuild = true;
        p.getAbilities().mayfly = true;
        host.sendToServer(p, new ToggleCreativeFlightPayload());
        host.sendToServer(p, new ToggleCreativeFlightPayload());
        assertFalse(WingData.isCreativeFlightEnabled(p));
        assertTrue(p.getAbilities().mayfly);
    }

    /**
     * Builds identifiers in the cok_wings namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("cok_wings", path);
    }
}
