/*
 * Tests the player and entity behavior that Fabric's mixins add: saving and loading WingData with
 * the player's data, the damage hook for the healing and damage attachments, and reduced fall
 * damage after a flight with an attachment. Each test starts a fresh server through
 * FabricServerTest.
 */
package org.ixlafen.cok_wings.fabric.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.fabric.FabricServerTest;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class FabricMixinTest extends FabricServerTest {
    @Test
    void wingDataIsSavedWithThePlayerAndReadBack() {
        ServerPlayer saved = host.join("Sven");
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // A damage value of 7 shows that the stack's components survive the round trip.
        elytra.setDamageValue(7);
        WingData.setElytra(saved, elytra);
        WingData.setTotemCooldown(saved, 120);
        WingData.setShowUnfolded(saved, true);
        ValueOutput output = new ValueOutput();
        saved.saveWithoutId(output);
        JsonObject json = output.json();
        assertTrue(json.has("CoKWingsElytra"));
        assertFalse(json.has("CoKWingsArtifact"), "an empty slot is not written");
        assertEquals(120, json.get("CoKWingsTotemCooldown").getAsInt());
        // The creative flight flag is written even though it is false.
        assertFalse(json.get("CoKWingsCreativeFlight").getAsBoolean(), "flags are written at their defaults too");

        // Loading over a player with other state: a missing key resets its field.
        ServerPlayer loaded = new ServerPlayer(host.server.overworld(), UUID.randomUUID(), "Loaded");
        WingData.setArtifact(loaded, new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        WingData.setCreativeFlightEnabled(loaded, true);
        // The loaded player already had an artifact and creative flight, and loading clears both
        // because the saved data has no artifact and a false flag.
        loaded.load(new ValueInput(json));
        assertTrue(WingData.getElytra(loaded).is(Items.ELYTRA));
        assertEquals(7, WingData.getElytra(loaded).getDamageValue());
        assertTrue(WingData.getArtifact(loaded).isEmpty());
        assertEquals(120, WingData.getTotemCooldown(loaded));
        assertFalse(WingData.isCreativeFlightEnabled(loaded));
        assertTrue(WingData.isShowUnfolded(loaded));
    }

    @Test
    void damageHookAppliesTheHandlersAmountOnce() {
        // Healing attachment: a lethal hit is survived at 1 health and starts the cooldown.
        ServerPlayer healer = host.join("Hana");
        gear(healer, CoKItems.HEALING_ATTACHMENT.get());
        // A magic hit of 30 is lethal, and hurt still returns true.
        assertTrue(healer.hurt(healer.damageSources().magic(), 30));
        assertEquals(1.0f, healer.getHealth());
        assertEquals(List.of(), healer.getDamageTaken(), "the zeroed hit takes nothing");
        // The saved hit starts a totem cooldown of 6000 ticks.
        assertEquals(6000, WingData.getTotemCooldown(healer));
        host.deliver();
        // After delivery, the second payload Hana received is the cooldown sync at 6000 of 6000.
        assertEquals(new SyncTotemCooldownPayload(6000, 6000), host.received.get(healer).get(1));

        // Damage attachment: the wearer's hits deal 40% more, applied once, and again on the next hit.
        ServerPlayer striker = host.join("Stan");
        gear(striker, CoKItems.DAMAGE_ATTACHMENT.get());
        ServerLevel level = striker.level();
        Mob zombie = new Mob(EntityTypes.ZOMBIE, level);
        level.addFreshEntity(zombie);
        zombie.hurt(level.damageSources().playerAttack(striker), 5);
        // Resetting invulnerableTime lets the second hit land right after the first.
        zombie.invulnerableTime = 0;
        zombie.hurt(level.damageSources().playerAttack(striker), 5);
        // Each 5-damage hit becomes 7 (5 × 1.4) rather than 9.8, so the bonus is applied once per
        // hit.
        assertEquals(List.of(7.0f, 7.0f), zombie.getDamageTaken().stream().map(LivingEntity.DamageTaken::amount).toList());
        // 20 − 7 − 7 leaves 6 health.
        assertEquals(6.0f, zombie.getHealth(), 1e-4);
    }

    @Test
    void fallAfterAFlightWithAnAttachmentTakesAFifth() {
        ServerPlayer p = host.join("Gil");
        gear(p, CoKItems.DAMAGE_ATTACHMENT.get());
        glide(p);
        // One tick of gliding counts as the flight that makes the later landing reduced.
        host.tick();
        p.stopFallFlying();
        p.fallDistance = 23;
        p.setOnGround(true);
        // (23 - 3 safe blocks) * 0.2
        assertEquals(List.of(4.0f), p.getDamageTaken().stream().map(LivingEntity.DamageTaken::amount).toList());
    }
}
