/*
 * Checks what the mod sends and keeps across login, dimension change, respawn, death, tracking,
 * logout, server stop and level unload. Each test reads the payloads a player received after
 * forget cleared the earlier ones. die fills both slots, a totem cooldown and creative flight
 * before a death respawn. chargeSlam starts a charging slam with a glide and a sprint payload.
 * state reads whether a player still has entries in the slam, collision and sprint-input state
 * keyed by UUID.
 */
package org.ixlafen.cok_wings.network;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.ixlafen.cok_wings.HostTest;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.elytra.shared.AbstractCollisionHandler;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.SlamInputState;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class LifecycleTest extends HostTest {
    /**
     * The second value every totem cooldown payload carries.
     */
    private static final int MAX = HealingAttachmentHandler.getMaxCooldownTicks();

    @Test
    void loginDimensionChangeAndRespawnSyncTheSlots() {
        // Steve's login alone has sent one slot sync before anything else happens.
        assertEquals(1, got(steve, SyncEquipmentSlotsPayload.class).size());
        setElytra(steve, new ItemStack(Items.ELYTRA));
        forget();
        host.changeDimension(steve, Level.NETHER);
        assertTrue(got(steve, SyncEquipmentSlotsPayload.class).get(0).elytraStack().is(Items.ELYTRA));
        setTotemCooldown(steve, 300);
        forget();
        // false makes this a respawn without a death.
        ServerPlayer back = host.respawn(steve, false);
        // The slots come before the cooldown; NeoForge carries the saved attachments over on the return from the End.
        var got = host.received.get(back);
        assertTrue(((SyncEquipmentSlotsPayload) got.get(0)).elytraStack().is(Items.ELYTRA));
        // Order matters: the slot sync is payload 0 and the cooldown payload 1.
        assertEquals(new SyncTotemCooldownPayload(300, MAX), got.get(1));
    }

    /** Steve dies with both slots filled, a running totem cooldown and creative flight on. */
    private ServerPlayer die(boolean keepInventory) {
        // The game rule decides whether the slots are kept or dropped on death.
        host.server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, keepInventory);
        setElytra(steve, new ItemStack(Items.ELYTRA));
        setArtifact(steve, new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()));
        setTotemCooldown(steve, 200);
        setCreativeFlightEnabled(steve, true);
        forget();
        // true makes this a death respawn; the returned player replaces steve.
        ServerPlayer back = host.respawn(steve, true);
        // The cooldown reaches the new player under either game rule.
        assertEquals(List.of(new SyncTotemCooldownPayload(200, MAX)), got(back, SyncTotemCooldownPayload.class));
        return back;
    }

    @Test
    void deathCarriesTheCooldownAndKeepsOrDropsTheSlots() {
        Item utility = CoKItems.UTILITY_ATTACHMENT.get();
        ServerPlayer back = die(true);
        assertTrue(getElytra(back).is(Items.ELYTRA));
        assertTrue(getArtifact(back).is(utility));
        // The carried flight flag is switched off by the respawn ("respawn always disables flight"),
        // which pushes an abilities update; a flag not carried pushes none.
        assertFalse(isCreativeFlightEnabled(back));
        assertEquals(1, back.getAbilityUpdates().size());
        assertTrue(entities(ItemEntity.class).isEmpty());

        // The next death uses the new player, placed where its drops are checked.
        steve = back;
        steve.setPos(10, 64, -3);
        back = die(false);
        assertTrue(getElytra(back).isEmpty());
        assertTrue(getArtifact(back).isEmpty());
        assertTrue(back.getAbilityUpdates().isEmpty());
        List<ItemEntity> drops = entities(ItemEntity.class);
        // Drops come in slot order: elytra first, then the attachment.
        assertEquals(List.of(Items.ELYTRA, utility), drops.stream().map(d -> d.getItem().getItem()).toList());
        // Example: dying at (10, 64, -3) drops both items at (10, 64.5, -3), half a block up.
        drops.forEach(d -> assertEquals(List.of(10.0, 64.5, -3.0), List.of(d.getX(), d.getY(), d.getZ())));
    }

    @Test
    void aPlayerWhoStartsTrackingAnotherGetsItsSnapshot() {
        setElytra(steve, new ItemStack(Items.ELYTRA));
        setShowUnfolded(steve, true);
        ServerPlayer alex = host.join("Alex");
        SyncOtherPlayerEquipmentPayload seen = got(alex, SyncOtherPlayerEquipmentPayload.class).get(0);
        assertEquals(steve.getId(), seen.entityId());
        assertTrue(seen.elytraStack().is(Items.ELYTRA));
        // showUnfolded reaches the tracker as well as the stack.
        assertTrue(seen.showUnfolded());
    }

    /** Glides with the damage attachment holding sprint, so a slam charges. */
    private void chargeSlam(ServerPlayer player) {
        setElytra(player, new ItemStack(Items.ELYTRA));
        setArtifact(player, new ItemStack(CoKItems.DAMAGE_ATTACHMENT.get()));
        glide(player);
        // true reports sprint as held, which the slam needs in order to charge.
        host.sendToServer(player, new SlamChargeInputPayload(true));
    }

    /** Slam charge, charging flag, collision cooldowns, sprint input: which are kept for the player. */
    private static List<Boolean> state(ServerPlayer player) {
        UUID id = player.getUUID();
        return List.of(AbstractSlamHandler.playerChargeTicks.containsKey(id), AbstractSlamHandler.wasCharging.containsKey(id),
                AbstractCollisionHandler.collisionCooldowns.containsKey(id), SlamInputState.isSprintHeld(id));
    }

    @Test
    void logoutDropsThatPlayersStateAndServerStopEveryones() {
        ServerPlayer alex = host.join("Alex");
        chargeSlam(steve);
        chargeSlam(alex);
        // One tick lets both charges fill all four kinds of state.
        host.tick();
        host.leave(steve);
        assertEquals(List.of(false, false, false, false), state(steve));
        // Alex keeps every entry after Steve logs out, so removal is per player.
        assertEquals(List.of(true, true, true, true), state(alex));
        host.stopServer();
        // Stopping the server clears the entries of every player.
        assertEquals(List.of(false, false, false, false), state(alex));
    }

    @Test
    void levelUnloadDiscardsTheDamageIndicatorsOfThatLevel() {
        chargeSlam(steve);
        host.tick();
        LightningAttachmentHandler.DEBUG_DAMAGE_DISPLAY = true;
        try {
            // Landing with the debug display on ends the slam and spawns armor stands as damage
            // indicators.
            steve.setOnGround(true);
        } finally {
            LightningAttachmentHandler.DEBUG_DAMAGE_DISPLAY = false;
            // The slam's fire-overlay immunity (7 s, wall clock) would outlive this test.
            LightningAttachmentHandler.grantFireOverlayImmunity(steve.getUUID(), -1);
        }
        int stands = entities(ArmorStand.class).size();
        assertTrue(stands > 0);
        // The host posts these as the server stops; here one level unloads on its own.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(host.server.getLevel(Level.NETHER)));
        // Unloading the Nether leaves the stands, so only a level's own indicators are discarded.
        assertEquals(stands, entities(ArmorStand.class).size());
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(host.server.overworld()));
        // Unloading the level that holds them removes every one.
        assertTrue(entities(ArmorStand.class).isEmpty());
    }
}
