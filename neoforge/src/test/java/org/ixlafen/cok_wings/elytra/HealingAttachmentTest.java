/*
 * Tests the healing attachment on a running server: a passive heal while hurt, a save from one
 * lethal hit followed by a cooldown the client is kept told of, and a blast on landing after a
 * slam charge. Each test equips players through wearing, moves time forward with ticks or
 * host.tick, then reads health, absorption, active effects, the stored cooldown and the payloads
 * the client got. Every test starts on a fresh server, so no heal count or cooldown carries
 * between them.
 */
package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class HealingAttachmentTest extends WingHostTest {

    /**
     * Maps every active instance of the effect to a (duration, amplifier) pair and compares the
     * result to a one-element list, so a missing effect fails just like a wrong value.
     */
    private static void assertEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        assertEquals(List.of(List.of(duration, amplifier)), entity.getActiveEffects().stream()
                .filter(e -> e.getEffect() == effect).map(e -> List.of(e.getDuration(), e.getAmplifier())).toList());
    }

    @Test
    void healsTwoHealthEverySixtyTicksWhileHurt() {
        ServerPlayer player = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        player.setHealth(10);
        // Fifty-nine ticks are one short of the 60-tick heal interval, so health must still read
        // 10.
        ticks(59);
        assertEquals(10, player.getHealth());
        ticks(2); // the count starts over after a heal
        // The heal comes on tick 60 and adds 2, giving 10 + 2 = 12; tick 61 is the first tick of
        // the next count.
        assertEquals(12, player.getHealth());
        // Worn out: an elytra stops one point short of its max damage, and healing stops with it.
        WingData.getElytra(player).setDamageValue(431);
        // Sixty-one ticks cover a whole interval, so an unchanged 12 shows the worn elytra blocked
        // the heal.
        ticks(61);
        assertEquals(12, player.getHealth());
    }

    @Test
    void lethalHitIsSurvivedOnceAndStartsASyncedCooldown() {
        ServerPlayer player = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        player.setHealth(5);
        // A 30-point hit on 5 health is lethal, which is the case the attachment's save handles.
        player.hurt(player.damageSources().magic(), 30);
        host.deliver();

        // The save leaves the player on 1 health with 8 absorption instead of dead.
        assertEquals(List.of(1f, 8f), List.of(player.getHealth(), player.getAbsorptionAmount()));
        assertEffect(player, MobEffects.REGENERATION, 900, 1);
        assertEffect(player, MobEffects.ABSORPTION, 100, 1);
        assertEffect(player, MobEffects.FIRE_RESISTANCE, 800, 0);
        // The cooldown is 6000 ticks, and each sync payload carries the remaining count followed
        // by the full length.
        assertEquals(6000, WingData.getTotemCooldown(player));
        assertEquals(List.of(new SyncTotemCooldownPayload(6000, 6000)), got(player, SyncTotemCooldownPayload.class));

        ticks(20);
        // The count drops by one per tick (6000 - 20 = 5980), and that value went out as the
        // second payload.
        assertEquals(5980, WingData.getTotemCooldown(player));
        assertEquals(new SyncTotemCooldownPayload(5980, 6000), got(player, SyncTotemCooldownPayload.class).get(1));
        // The count goes on without the attachment and ends with a last sync.
        WingData.setArtifact(player, ItemStack.EMPTY);
        // Setting 21 and then ticking 21 times gives the third and fourth payloads, at 20 and at
        // 0, even though the attachment has been removed.
        WingData.setTotemCooldown(player, 21);
        ticks(21);
        assertEquals(List.of(new SyncTotemCooldownPayload(20, 6000), new SyncTotemCooldownPayload(0, 6000)),
                got(player, SyncTotemCooldownPayload.class).subList(2, 4));
        assertEquals(0, WingData.getTotemCooldown(player));
    }

    @Test
    void totemJudgesWhatGetsPastAbsorptionAndWaitsOutItsCooldownAndNeedsAnIntactElytra() {
        // 10 absorption soaks a 5 hit on 5 health; of a 10 hit, the 5 left over is lethal.
        ServerPlayer player = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        player.setHealth(5);
        // The absorption effect is applied first and the amount is then fixed at 10, so the hit
        // arithmetic starts from a known value.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 2, false, true));
        player.setAbsorptionAmount(10);
        player.hurt(player.damageSources().magic(), 5);
        assertEquals(List.of(5f, 5f), List.of(player.getHealth(), player.getAbsorptionAmount()));
        // No damage reached health, so the save did not fire and no cooldown was started.
        assertEquals(0, WingData.getTotemCooldown(player));
        // The previous hit leaves a short hurt-immunity window, and without this reset the next
        // hurt would be ignored.
        player.invulnerableTime = 0;
        // Absorption takes 5 of the 10, and the other 5 meets 5 health, which is lethal; the save
        // leaves 1 health.
        player.hurt(player.damageSources().magic(), 10);
        assertEquals(1, player.getHealth());
        // On cooldown the next lethal hit kills.
        player.invulnerableTime = 0;
        // The save is now on cooldown, so this hit kills.
        player.hurt(player.damageSources().magic(), 100);
        assertTrue(player.isDeadOrDying());

        ServerPlayer broken = wearing("Broken", CoKItems.HEALING_ATTACHMENT);
        // A worn-out elytra, one point short of its max damage, gives no save even with the
        // attachment fitted.
        WingData.getElytra(broken).setDamageValue(431);
        broken.hurt(broken.damageSources().magic(), 30);
        assertTrue(broken.isDeadOrDying());
    }

    @Test
    void landingAfterAChargeHealsSelfAndAlliesAndRepelsMonsters() {
        ServerPlayer player = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        ServerPlayer friend = host.join("Friend");
        player.setTeam("guild");
        friend.setTeam("guild");
        // Holding sprint while gliding starts a slam charge.
        glide(player, true);
        ticks(50); // 50% charge: step 3 of 5

        // The health and absorption values for the landing are set after the charge, so the blast
        // reads them as they stand here.
        player.setHealth(4);
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0, false, true));
        friend.setPos(player.getX() + 2, player.getY(), player.getZ());
        friend.setHealth(4);
        Mob zombie = mob(EntityTypes.ZOMBIE, player, 3, 0);
        Mob tamedZombie = mob(EntityTypes.ZOMBIE, player, 0, 3);
        Mob wolf = mob(EntityTypes.WOLF, player, -3, 0);
        Mob wildWolf = mob(EntityTypes.WOLF, player, 0, -3);
        tamedZombie.setOwner(player);
        wolf.setOwner(player);
        wolf.setHealth(2);
        wildWolf.setHealth(2);
        // Landing sets off the blast at once, with no extra tick needed.
        player.setOnGround(true);

        // At step 3 both players heal 4 → 16. The player ends with 4 more absorption than the
        // friend, who has no absorption effect of their own.
        assertEquals(List.of(16f, 16f), List.of(player.getHealth(), player.getAbsorptionAmount()));
        assertEffect(player, MobEffects.REGENERATION, 120, 0);
        assertEquals(List.of(16f, 12f), List.of(friend.getHealth(), friend.getAbsorptionAmount()));
        // A wolf owned by the player heals by the same 12 but gets no absorption; the wolf with no
        // owner gets nothing.
        assertEquals(List.of(14f, 0f), List.of(wolf.getHealth(), wolf.getAbsorptionAmount()));
        assertEquals(2, wildWolf.getHealth());
        // Monsters, even one tamed by the player, are pushed away, slowed and lifted.
        assertEquals(List.of(1.0, 0.3, 1.0), List.of(zombie.getDeltaMovement().x, zombie.getDeltaMovement().y,
                tamedZombie.getDeltaMovement().z));
        // Besides the push, monsters get Slowness for 80 ticks and Levitation for 60.
        assertEffect(zombie, MobEffects.SLOWNESS, 80, 0);
        assertEffect(zombie, MobEffects.LEVITATION, 60, 0);
    }

    @Test
    void blastStepsRiseAtEveryFifthOfTheCharge() {
        ServerPlayer player = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        // Each pair is charge ticks and the expected absorption; these values fit 4 per step with
        // a step every 20 ticks, so 19 → step 1 → 4, 20 → 8, 79 → 16 and 80 → 20.
        int[][] chargeToAbsorption = {{19, 4}, {20, 8}, {79, 16}, {80, 20}};
        for (int[] step : chargeToAbsorption) {
            // Absorption is cleared on each round so the amount left by the previous landing does
            // not count toward the next.
            player.setAbsorptionAmount(0);
            glide(player, true);
            ticks(step[0]);
            player.setOnGround(true);
            assertEquals(step[1], player.getAbsorptionAmount(), "charge " + step[0]);
            host.tick();
        }
    }
}
