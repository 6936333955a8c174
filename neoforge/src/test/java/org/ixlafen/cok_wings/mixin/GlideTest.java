/*
 * Exercises gliding on the server with an elytra in the WingData wing slot, ticking the host to
 * see fall flying start and stop, damage syncs go out and rockets get used. Only the last test
 * also puts an elytra in the chest slot, to show that case is left to vanilla.
 */
package org.ixlafen.cok_wings.mixin;

import static org.ixlafen.cok_wings.data.WingData.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.HostTest;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.junit.jupiter.api.Test;

class GlideTest extends HostTest {
    @Test
    void anElytraOnlyInTheWingSlotGlidesInTheAir() {
        setElytra(steve, new ItemStack(Items.ELYTRA));
        glide(steve);
        host.tick();
        // Fall flying holds after a tick with the wing slot elytra, and a tick after emptying the
        // slot ends it.
        assertTrue(steve.isFallFlying());
        setElytra(steve, ItemStack.EMPTY);
        host.tick();
        assertFalse(steve.isFallFlying());
    }

    @Test
    void noGlideOnTheGroundUnderLevitationOrWithAWornOutElytra() {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        setElytra(steve, elytra);
        // The player is on the ground here, so no glide starts.
        assertFalse(steve.tryToStartFallFlying());
        steve.setOnGround(false);
        steve.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100, 0, false, false));
        assertFalse(steve.tryToStartFallFlying());
        steve.removeEffect(MobEffects.LEVITATION);
        // One point below the maximum is the elytra's last point of durability, at which vanilla
        // no longer lets it fly.
        elytra.setDamageValue(elytra.getMaxDamage() - 1);
        assertFalse(steve.tryToStartFallFlying());
    }

    @Test
    void aChangeOfTheSlotElytrasDamageIsSyncedOnTick() {
        ServerPlayer alex = host.join("Alex");
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        setElytra(steve, elytra);
        // forget clears what was received so far, so the empty check below counts only what this
        // tick sent.
        forget();
        host.tick();
        assertTrue(host.received.get(steve).isEmpty());
        elytra.setDamageValue(12);
        host.tick();
        // Even over two ticks exactly one sync reaches steve: an unchanged slot sends nothing, and
        // a change is sent once.
        host.tick();
        assertEquals(1, host.received.get(steve).size());
        assertEquals(12, got(steve, SyncEquipmentSlotsPayload.class).get(0).elytraStack().getDamageValue());
        // Alex tracks steve, so he gets the other-player form of the same change.
        assertEquals(12, got(alex, SyncOtherPlayerEquipmentPayload.class).get(0).elytraStack().getDamageValue());
    }

    @Test
    void aRocketWhileGlidingOnTheWingSlotIsUsedUpUnlessInstabuildAndLeftToVanillaWithAChestElytra() {
        setElytra(steve, new ItemStack(Items.ELYTRA));
        ItemStack rockets = new ItemStack(Items.FIREWORK_ROCKET, 2);
        steve.setItemSlot(EquipmentSlot.MAINHAND, rockets);
        glide(steve);
        assertTrue(host.useItem(steve, InteractionHand.MAIN_HAND));
        assertEquals(1, entities(FireworkRocketEntity.class).size());
        // Two rockets become one: the rocket fired while gliding is taken from the stack.
        assertEquals(1, rockets.getCount());
        steve.getAbilities().instabuild = true;
        assertTrue(host.useItem(steve, InteractionHand.MAIN_HAND));
        assertEquals(2, entities(FireworkRocketEntity.class).size());
        // With instabuild the rocket still fires, but the count stays at 1.
        assertEquals(1, rockets.getCount());

        steve.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        // With an elytra in the chest slot the call returns false and no third rocket entity
        // appears.
        assertFalse(host.useItem(steve, InteractionHand.MAIN_HAND));
        assertEquals(2, entities(FireworkRocketEntity.class).size());
    }
}
