/*
 * Checks the armored attachment in a glide and at its slam landing. While the elytra works it
 * gives a constant armor bonus, and it rams nearby non-allied entities. The landing grants
 * absorption and fire resistance, blinds and slows monsters, and leaves a well that pulls monsters
 * in until it expires. Slam effects scale with the charge percent given to charge(). Each player
 * wears 15 extra armor points, so the bonus is measured against a known base.
 */
package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class ArmorAttachmentTest extends GlideSlamBase {
    private static ServerPlayer guardian(String name) {
        ServerPlayer player = glider(name, CoKItems.ARMORED_ATTACHMENT.get());
        // 15 points of worn armor.
        player.getAttribute(Attributes.ARMOR).addPermanentModifier(new AttributeModifier(
                Identifier.fromNamespaceAndPath("test", "plate"), 15, AttributeModifier.Operation.ADD_VALUE));
        return player;
    }

    @Test
    void guardianSlamArmorsRamsShieldsAndPullsMonsters() {
        ServerPlayer player = guardian("Guardian");
        Mob rammed = mob(player, true, 1.5, 0);
        charge(player, 50);
        // 15 worn points plus the attachment's 3 give 18.
        assertEquals(18.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);
        // The ram deals 6 damage and names the player as its source.
        assertEquals(6.0, taken(rammed), 1e-4);
        assertSame(player, rammed.getDamageTaken().get(0).source().getEntity());
        assertTrue(rammed.getX() > 3.0, "knocked away from the player");

        Mob monster = mob(player, true, 6, 0);
        Mob wolf = mob(player, false, 0, 6);
        // Touching the ground lands the slam at 50% charge.
        player.setOnGround(true);
        // Half charge: 10 absorption, 200 ticks of fire resistance, 50 ticks of blindness and slowness I.
        assertEquals(10.0f, player.getAbsorptionAmount(), 1e-4);
        assertEquals(200, effect(player, MobEffects.FIRE_RESISTANCE).getDuration());
        assertEquals(50, effect(monster, MobEffects.BLINDNESS).getDuration());
        assertEquals(0, effect(monster, MobEffects.SLOWNESS).getAmplifier());
        assertNull(effect(wolf, MobEffects.BLINDNESS));
        // The landing also grants fire overlay immunity, which is checked through the lightning
        // handler.
        assertTrue(LightningAttachmentHandler.hasFireOverlayImmunity(player.getUUID()));

        LightningBolt bolt = strike(player);
        host.tick();
        host.tick();
        // The bolt did reach the player, so the unchanged health below comes from the slam's
        // protection.
        assertTrue(bolt.getHitEntities().contains(player));
        // Absorption soaks the bolt before NeoForge's damage event; the immunity spares health.
        assertEquals(20.0f, player.getHealth());
        // The monster started 6 blocks out and moved inward, while the wolf, not a monster, stayed
        // at z 6.
        assertTrue(monster.getX() < 5.5, "pulled toward the impact");
        assertEquals(6.0, wolf.getZ(), 1e-9);
    }

    @Test
    void armorBoostFollowsTheWorkingElytraAndRamsSpareAllies() {
        ServerPlayer player = guardian("Warden");
        ItemStack elytra = WingData.getElytra(player);
        host.tick();
        host.tick();
        // After two ticks the armor bonus is active without any slam.
        assertEquals(18.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);
        // An elytra with one durability left counts as broken, so the bonus drops back to the base
        // 15.
        elytra.setDamageValue(elytra.getMaxDamage() - 1);
        host.tick();
        assertEquals(15.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);
        // Repairing the elytra restores the bonus on the next tick.
        elytra.setDamageValue(0);
        host.tick();
        assertEquals(18.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);
        // Removing the attachment also ends the bonus.
        WingData.setArtifact(player, ItemStack.EMPTY);
        host.tick();
        assertEquals(15.0, player.getAttributeValue(Attributes.ARMOR), 1e-9);

        // Ramming hits any non-allied living entity, not only monsters.
        ServerPlayer rammer = glider("Rammer", CoKItems.ARMORED_ATTACHMENT.get());
        Mob pet = mob(rammer, false, 1.5, 0);
        // An entity owned by the rammer counts as an ally and is not hit.
        pet.setOwner(rammer);
        Mob stray = mob(rammer, false, -1.5, 0);
        host.tick();
        assertEquals(0, pet.getDamageTaken().size());
        // A stray non-monster is hit for 6 and pushed away on the negative x side.
        assertEquals(6.0, taken(stray), 1e-4);
        assertTrue(stray.getX() < -2.5);
    }

    @Test
    void slamScalesWithChargeAndTheWellPullsMonstersUntilItExpires() {
        ServerPlayer player = guardian("Keeper");
        // A golden apple's 4 absorption, under the cap its effect raises.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0, false, true));
        charge(player, 70);
        Mob monster = mob(player, true, 2, 0);
        // Beyond 10 blocks across: still blinded by the slam, never pulled by the well.
        Mob far = mob(player, true, 9, 9);
        player.setOnGround(true);
        // 70%: absorption adds 14, blindness II (from 60%), slowness I (II from 80%), 70 ticks.
        assertEquals(18.0f, player.getAbsorptionAmount(), 1e-4);
        assertEquals(1, effect(monster, MobEffects.BLINDNESS).getAmplifier());
        assertEquals(70, effect(monster, MobEffects.BLINDNESS).getDuration());
        assertEquals(0, effect(monster, MobEffects.SLOWNESS).getAmplifier());
        // The far monster is outside the well's reach but still within the slam's blinding.
        assertEquals(1, effect(far, MobEffects.BLINDNESS).getAmplifier());

        // The well lasts 20 + 0.7 * 80 = 76 ticks; its pull is 0.7 * 2.5 * distance / 10.
        for (int i = 0; i < 74; i++) host.tick();
        assertEquals(player.getX() + 9, far.getX(), 1e-9);
        Mob late = mob(player, true, 0, 6);
        host.tick();
        // The next tick still pulls the new monster: 0.7 * 2.5 * 6 / 10 = 1.05 toward the player,
        // so -1.05 on z.
        assertEquals(-1.05, late.getDeltaMovement().z, 1e-9);
        Mob after = mob(player, true, 0, -6);
        host.tick();
        // One tick later the 76 ticks are over, and a monster at the same distance gets no pull.
        assertEquals(0.0, after.getDeltaMovement().z);
    }
}
