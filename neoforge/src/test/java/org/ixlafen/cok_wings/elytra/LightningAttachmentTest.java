package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractCollisionHandler;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

/**
 * Tests the damage attachment: a slice on mobs passed while gliding, a charged slam on landing
 * that deals falloff damage, applies Weakness and calls down bolts, and a 40% boost on the
 * wearer's player attacks. Gliders and mobs come from GlideSlamBase. The per-target slice cooldown
 * is driven by editing AbstractCollisionHandler.collisionCooldowns directly, and the immunity to
 * the wearer's own lightning is timed in wall-clock time.
 */
class LightningAttachmentTest extends GlideSlamBase {
    private static long bolts(ServerPlayer player) {
        // Counts every bolt in the player's level, including bolts spawned earlier in the same
        // test.
        return player.level().getAllEntities().stream().filter(LightningBolt.class::isInstance).count();
    }

    @Test
    void thunderStrikeSlicesSlamsAndSparesItsWearerFromItsLightning() {
        ServerPlayer player = glider("Thunder", CoKItems.DAMAGE_ATTACHMENT.get());
        // A zombie 1.5 blocks away is close enough for the glide to slice it during the charge.
        Mob sliced = mob(player, true, 1.5, 0);
        charge(player, 50);
        // The 6-point slice, raised 40% as the wearer's damage.
        assertEquals(8.4, taken(sliced), 1e-4);
        // The slice is credited to the wearer as the source entity.
        assertSame(player, sliced.getDamageTaken().get(0).source().getEntity());

        Mob target = mob(player, true, 5, 0);
        player.setOnGround(true);
        // Half charge: 10 at the centre, halved 5 blocks out, raised 40%; 5 bolts called down.
        assertEquals(7.0, taken(target), 1e-4);
        assertEquals(100, effect(target, MobEffects.WEAKNESS).getDuration());
        // Half charge calls 5 bolts and full charge calls 10 (see the full-slam test).
        assertEquals(5, bolts(player));
        // The wearer gets Fire Resistance for 140 ticks on landing.
        assertEquals(140, effect(player, MobEffects.FIRE_RESISTANCE).getDuration());

        LightningBolt bolt = strike(player);
        host.tick();
        // The bolt counts the wearer as hit, yet health stays at full 20.
        assertTrue(bolt.getHitEntities().contains(player));
        assertEquals(20.0f, player.getHealth());
    }

    @Test
    void damageBoostNeedsTheAttachmentOnAWorkingElytra() {
        ServerPlayer player = glider("Booster", CoKItems.DAMAGE_ATTACHMENT.get());
        // Gliding is stopped, so the boost here depends only on the attachment and the elytra.
        player.stopFallFlying();
        // Every mob is placed 20 blocks away so that slices and the slam cannot reach it.
        Mob hit = mob(player, true, 20, 0);
        hit.hurt(player.damageSources().playerAttack(player), 10);
        Mob magic = mob(player, true, 20, 0);
        magic.hurt(player.damageSources().magic(), 10);
        ItemStack elytra = WingData.getElytra(player);
        elytra.setDamageValue(elytra.getMaxDamage());
        Mob broken = mob(player, true, 20, 0);
        broken.hurt(player.damageSources().playerAttack(player), 10);
        // A player attack is raised 40% (10 × 1.4 = 14), magic damage is not raised, and an elytra
        // at max damage gives no boost.
        assertEquals(14.0, taken(hit), 1e-4);
        assertEquals(10.0, taken(magic), 1e-4);
        assertEquals(10.0, taken(broken), 1e-4);
    }

    @Test
    void sliceSparesAlliesAndWaitsTwoSecondsPerTarget() {
        ServerPlayer player = glider("Slicer", CoKItems.DAMAGE_ATTACHMENT.get());
        ServerPlayer mate = host.join("Mate");
        mate.setPos(player.getX(), player.getY(), player.getZ() + 1.5);
        player.setTeam("blue");
        mate.setTeam("blue");
        Mob pet = mob(player, false, 0, -1.5);
        pet.setOwner(player);
        Mob zombie = mob(player, true, 1.5, 0);
        // Over these 11 ticks the zombie is hit only once, because each target has its own
        // cooldown.
        for (int i = 0; i < 11; i++) host.tick();
        assertEquals(8.4, taken(zombie), 1e-4);
        // Neither the teammate nor the player's own pet takes any slice damage.
        assertEquals(0, pet.getDamageTaken().size() + mate.getDamageTaken().size());

        // Per wearer, this map holds the last hit time of each target, in
        // System.currentTimeMillis.
        var stamps = AbstractCollisionHandler.collisionCooldowns.get(player.getUUID());
        // 1900 ms ago is still inside the 2000 ms wait, so nothing changes.
        stamps.put(zombie.getUUID(), System.currentTimeMillis() - 1_900);
        host.tick();
        assertEquals(8.4, taken(zombie), 1e-4);
        stamps.put(zombie.getUUID(), System.currentTimeMillis() - 2_000);
        host.tick();
        // At 2000 ms the zombie is sliced a second time: 8.4 × 2 = 16.8.
        assertEquals(16.8, taken(zombie), 1e-4);
    }

    @Test
    void fullSlamFallsOffOverTenBlocksAndTheImmunityLastsOneSecond() throws InterruptedException {
        ServerPlayer player = glider("Striker", CoKItems.DAMAGE_ATTACHMENT.get());
        charge(player, 100);
        Mob near = mob(player, true, 2.5, 0);
        Mob edge = mob(player, true, 0, 10);
        Mob pet = mob(player, false, -3, 0);
        pet.setOwner(player);
        player.setOnGround(true);
        // These numbers fit a full slam of 20 at the centre with linear falloff to 10 blocks: 20 ×
        // (1 - 2.5/10) = 15, then × 1.4 = 21. The same rule gives the half-charge 7.
        assertEquals(21.0, taken(near), 1e-4);
        // At exactly 10 blocks the damage falls to none, but Weakness still reaches that far.
        assertEquals(0, edge.getDamageTaken().size());
        assertNotNull(effect(edge, MobEffects.WEAKNESS));
        // The wearer's pet takes no damage and gets no Weakness.
        assertEquals(0, pet.getDamageTaken().size());
        assertNull(effect(pet, MobEffects.WEAKNESS));
        assertEquals(10, bolts(player));

        // Someone else under the same bolt is hurt; the wearer is not, until a second has passed.
        ServerPlayer bystander = host.join("Bystander");
        bystander.setPos(player.position());
        strike(player);
        host.tick();
        // A bolt takes the bystander from 20 to 15.
        assertEquals(15.0f, bystander.getHealth());
        assertEquals(20.0f, player.getHealth());
        // The immunity is measured in real time, so the test sleeps for a second before striking
        // again.
        Thread.sleep(1_000);
        for (int i = 0; i < 10; i++) host.tick();
        strike(player);
        host.tick();
        assertEquals(15.0f, player.getHealth());
    }
}
