package org.ixlafen.cok_wings.elytra;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.DamageContext;
import org.ixlafen.cok_wings.elytra.shared.FallContext;
import org.ixlafen.cok_wings.item.HealingAttachmentItem;
import org.ixlafen.cok_wings.network.ServerNetworkService;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.library.social.PlayerFriendlyCheck;
import org.slf4j.Logger;

/**
 * Handles healing artifact effects while an intact elytra is equipped.
 *
 * Features:
 * - Passive healing: 1 heart every 3 seconds (60 ticks)
 * - Totem protection: PASSIVE - protects when health would drop to 0 or below
 * - Arcane Blast on fall: heals self and friendly entities, repels hostile mobs
 */
public class HealingAttachmentHandler extends AbstractSlamHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Healing configuration
    private static final int HEAL_INTERVAL_TICKS = 60; // 3 seconds
    private static final float HEAL_AMOUNT = 2.0F; // 1 heart
    private static final int TOTEM_COOLDOWN_TICKS = 6000; // 5 minutes (300 seconds * 20 ticks)

    // Totem effect durations
    private static final int TOTEM_REGEN_DURATION = 900; // 45 seconds
    private static final int TOTEM_ABSORPTION_DURATION = 100; // 5 seconds
    private static final int TOTEM_FIRE_RES_DURATION = 800; // 40 seconds

    // 5-step charge meter parameters
    private static final float[] STEP_HEAL_HP        = {4f,  8f,  12f, 16f, 20f};
    /**
     * All STEP_ arrays, including the one above, are indexed by getChargeStep (0-4), so each must
     * keep exactly five entries.
     */
    private static final int[]   STEP_REGEN_AMP      = {0,   0,   0,   1,   1};
    private static final int[]   STEP_REGEN_DUR      = {40,  80,  120, 160, 200};
    private static final float[] STEP_ABSORB_HP      = {4f,  8f,  12f, 16f, 20f};
    private static final double[] STEP_PUSHBACK      = {0.4, 0.7, 1.0, 1.4, 1.8};
    private static final int[]   STEP_SLOW_AMP       = {0,   0,   0,   1,   1};
    private static final int[]   STEP_SLOW_DUR       = {40,  60,  80,  80,  100};
    private static final int[]   STEP_LEV_AMP        = {0,   0,   0,   1,   1};
    private static final int[]   STEP_LEV_DUR        = {20,  40,  60,  60,  80};

    // Per-player tick counter for healing (UUID -> tick count)
    private static final Map<UUID, Integer> healTickCounter = new HashMap<>();

    @Override
    protected double getMaxDamage() { return 0; }

    @Override
    protected boolean grantsFallImmunity() { return false; }

    @Override
    protected boolean shouldTrigger(Player player, ItemStack attachment) {
        return attachment.getItem() instanceof HealingAttachmentItem;
    }

    @Override
    protected void applyPlayerEffects(Player player, double chargeFraction, ServerLevel level) {
        int step = getChargeStep(chargeFraction);
        player.heal(STEP_HEAL_HP[step]);
        // Amplifier 0 is Regeneration I, so steps 4-5 give Regeneration II. The log below adds 1
        // for display.
        player.addEffect(new MobEffectInstance(
            MobEffects.REGENERATION, STEP_REGEN_DUR[step], STEP_REGEN_AMP[step], false, true));
        // Absorption is added on top of any existing amount, with no cap here. 4 existing plus
        // step 5's 20 gives 24.
        addAbsorption(player, STEP_ABSORB_HP[step]);
        LOGGER.debug("Arcane Blast ({}% charge, step {}): Healed self for {} HP, granted Regen {}, {} absorption",
            String.format("%.0f", chargeFraction * 100), step + 1,
            STEP_HEAL_HP[step] / 2.0, STEP_REGEN_AMP[step] + 1, STEP_ABSORB_HP[step] / 2.0);
    }

    @Override
    protected void applyEntityEffects(LivingEntity entity, double damage,
                                      Player player, ServerLevel level) {
        // The step comes from lastChargeFraction, not from the damage argument, so it matches
        // applyPlayerEffects only while that field holds this blast's charge.
        int step = getChargeStep(lastChargeFraction);
        boolean friendly = PlayerFriendlyCheck.isFriendly(player, entity, level);

        // Hostility is tested before friendliness, so a MONSTER is always repelled, even if
        // isFriendly returned true. An entity that is neither hostile nor friendly gets nothing.
        if (isHostile(entity)) {
            Vec3 playerPos = player.position();
            Vec3 entityPos = entity.position();
            Vec3 pushDir = entityPos.subtract(playerPos).normalize();
            double pushStrength = STEP_PUSHBACK[step];
            entity.setDeltaMovement(entity.getDeltaMovement().add(
                pushDir.x * pushStrength, 0.3, pushDir.z * pushStrength));
            entity.syncVelocity = true;
            entity.addEffect(new MobEffectInstance(
                MobEffects.SLOWNESS, STEP_SLOW_DUR[step], STEP_SLOW_AMP[step], false, true));
            entity.addEffect(new MobEffectInstance(
                MobEffects.LEVITATION, STEP_LEV_DUR[step], STEP_LEV_AMP[step], false, true));
            level.sendParticles(
                ParticleTypes.ANGRY_VILLAGER,
                entity.getX(), entity.getY() + entity.getBbHeight() + 0.5, entity.getZ(),
                5, 0.3, 0.3, 0.3, 0.02);
        } else if (friendly) {
            entity.heal(STEP_HEAL_HP[step]);
            entity.addEffect(new MobEffectInstance(
                MobEffects.REGENERATION, STEP_REGEN_DUR[step], STEP_REGEN_AMP[step], false, true));
            if (entity instanceof Player targetPlayer) {
                // Absorption is granted only to players. Other friendly mobs get healing and
                // regeneration only.
                addAbsorption(targetPlayer, STEP_ABSORB_HP[step]);
            }
            level.sendParticles(
                ParticleTypes.HEART,
                entity.getX(), entity.getY() + entity.getBbHeight() + 0.5, entity.getZ(),
                5, 0.3, 0.3, 0.3, 0.02);
        }
    }

    @Override
    protected void spawnVisualEffects(ServerLevel level, Vec3 position) {
        // === AUDIO FEEDBACK: Calm and soothing sounds ===
        float chimeVolume = (float) (0.5 + lastChargeFraction * 1.5); // 0.5-2.0
        level.playSound(null, position.x, position.y, position.z,
            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, chimeVolume, 1.2f);
        level.playSound(null, position.x, position.y, position.z,
            SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, chimeVolume * 0.7f, 1.5f);

        // === GENTLE HEALING WAVE (visual ring effect) ===
        int ringCount = Math.max(1, (int)(lastChargeFraction * 5)); // 1-5 rings
        for (int ring = 0; ring < ringCount; ring++) {
            // Ring radii are 2, 4, 6, 8 and 10 blocks.
            double ringRadius = EFFECT_RADIUS * (0.2 + ring * 0.2);
            // 60 points are spaced 6 degrees apart, and each sends 2 particles, so five rings emit
            // 600 particles.
            int particlesPerRing = 60;

            for (int i = 0; i < particlesPerRing; i++) {
                double angle = 2 * Math.PI * i / particlesPerRing;
                double xOffset = Math.cos(angle) * ringRadius;
                double zOffset = Math.sin(angle) * ringRadius;

                level.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER, // Green sparkles - very calm and healing
                    position.x + xOffset, position.y + 1.5, position.z + zOffset,
                    2, 0.1, 0.3, 0.1, 0.02);
            }
        }

        // === HEALING HEARTS (soft, floating) ===
        int heartCount = (int)(5 + lastChargeFraction * 25); // 5-30 hearts
        level.sendParticles(
            ParticleTypes.HEART,
            position.x, position.y + 1.0, position.z,
            heartCount, 2.0, 2.0, 2.0, 0.1);

        // === MAGICAL ENCHANTING GLYPHS (mystical healing symbols - PRIMARY EFFECT) ===
        int enchantCount = (int)(20 + lastChargeFraction * 80); // 20-100 glyphs
        level.sendParticles(
            ParticleTypes.ENCHANT, // Mystical enchantment particles
            position.x, position.y + 2.0, position.z, // Higher start for more dramatic effect
            enchantCount, 3.0, 1.5, 3.0, 0.5);

        // === LIFE ESSENCE MOTES (bio-healing particles) ===
        int compostCount = (int)(10 + lastChargeFraction * 40); // 10-50 motes
        level.sendParticles(
            ParticleTypes.COMPOSTER, // Green swirling particles - life essence
            position.x, position.y + 0.5, position.z,
            compostCount, 3.0, 1.0, 3.0, 0.05);

        // === MAGICAL SPARKLES ===
        if (lastChargeFraction > 0.8) { // Only at maximum charge (>80%)
            level.sendParticles(
                ParticleTypes.TOTEM_OF_UNDYING, // Golden
                position.x, position.y + 1.0, position.z,
                40, 2.0, 3.0, 2.0, 0.5);
        }
    }

    /**
     * Handle player tick - delegates to the shared slam handler.
     */
    public static void onPlayerTickPost(Player player) {
        // A fresh handler is made per call, so any per-instance state starts anew each tick.
        HealingAttachmentHandler handler = new HealingAttachmentHandler();
        handler.handlePlayerTick(player);
    }

    /**
     * Handle player fall - delegates to the shared slam handler, which triggers the Arcane Blast.
     */
    public static void onPlayerFall(FallContext event) {
        HealingAttachmentHandler handler = new HealingAttachmentHandler();
        handler.handlePlayerFall(event);
    }

    /**
     * Handle player tick pre - Priority 1: Handles totem cooldown (regardless of attachment type)
     * Priority 2: Handles passive healing (only if holding healing attachment)
     * NOTE: Totem cooldown is PASSIVE - does NOT require player to be gliding
     */
    public static void onPlayerTickPre(Player player) {
        if (player.level().isClientSide()) return; // Server-side only

        UUID playerId = player.getUUID();

        // The cooldown ticks down before any attachment or elytra check, so it keeps running while
        // the artifact is removed. The client-side return above means it counts only on the
        // server.
        int cooldown = WingData.getTotemCooldown(player);
        if (cooldown > 0) {
            // The last tick goes straight to 0 and always sends a final sync, so the client
            // display clears on time.
            if (cooldown <= 1) {
                WingData.setTotemCooldown(player, 0);
                if (player instanceof ServerPlayer serverPlayer) {
                    ServerNetworkService.INSTANCE.sendToPlayer(serverPlayer, new SyncTotemCooldownPayload(0, TOTEM_COOLDOWN_TICKS));
                }
            } else {
                int remaining = cooldown - 1;
                WingData.setTotemCooldown(player, remaining);
                // Sync to client once per second
                if (remaining % 20 == 0 && player instanceof ServerPlayer serverPlayer) {
                    ServerNetworkService.INSTANCE.sendToPlayer(serverPlayer, new SyncTotemCooldownPayload(remaining, TOTEM_COOLDOWN_TICKS));
                }
            }
        }

        ItemStack attachment = WingData.getArtifact(player);
        boolean hasHealing = !attachment.isEmpty() && attachment.getItem() instanceof
                HealingAttachmentItem;

        if (!hasHealing) {
            // Dropping the entry restarts the count, so re-equipping waits a full 60 ticks before
            // the first heal.
            healTickCounter.remove(playerId);
            return;
        }

        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            healTickCounter.remove(playerId);
            return;
        }

        // Stop passive healing if the elytra is broken
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
            healTickCounter.remove(playerId);
            return;
        }

        // PASSIVE EFFECT: Heal 1 heart every 3 seconds
        int ticks = healTickCounter.getOrDefault(playerId, 0);
        ticks++;

        // The counter keeps running at full health and resets at 60 whether or not healing
        // happened, so at most 2 HP is restored per 60 ticks.
        if (ticks >= HEAL_INTERVAL_TICKS) {
            if (player.getHealth() < player.getMaxHealth()) {
                player.heal(HEAL_AMOUNT); // heal() requires amount in HP (half-hearts), so 2.0F = 1 heart
            }
            ticks = 0; // Reset counter
        }

        healTickCounter.put(playerId, ticks);
    }

    /**
     * Handle living damage with Elytra equipped - PASSIVE totem effect.
     *
     * PASSIVE: Activates when health would drop to 0 or below from a hit.
     * Does NOT require player to be gliding or knocked down.
     */
    public static void onLivingDamage(DamageContext event) {
        if (!(event.entity() instanceof Player player)) return;
        if (player.level().isClientSide()) return; // Server-side only

        // Check if holding healing attachment
        ItemStack attachment = WingData.getArtifact(player);
        if (attachment.isEmpty() || !(attachment.getItem() instanceof HealingAttachmentItem)) return;

        // Check if wearing Elytra
        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) return;

        // Check if Elytra is broken
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) return;

        // PASSIVE EFFECT: Activate when health would go ≤ 0
        float newDamage = event.damage();
        // Lethality is judged against health alone, with absorption not counted. At 5 health a 5.0
        // hit triggers, while a 4.9 hit does not.
        if (player.getHealth() - newDamage > 0) return; // Not lethal, don't activate

        // Check 5-minute cooldown (in ticks)
        if (WingData.getTotemCooldown(player) > 0) return; // Still on cooldown

        // Cancel damage and set health to 1
        event.setDamage(0.0F);
        // Health is forced to 1 after the hit is zeroed, leaving the player just alive before the
        // effects apply.
        player.setHealth(1.0F);

        // Apply totem effects
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, TOTEM_REGEN_DURATION, 1, false, true));
        // Amplifier 1 is Absorption II, which grants 8 absorption HP for 5 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, TOTEM_ABSORPTION_DURATION, 1, false,
                true));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, TOTEM_FIRE_RES_DURATION, 0, false,
                true));

        // Start 5-minute cooldown (6000 ticks) and sync to client
        WingData.setTotemCooldown(player, TOTEM_COOLDOWN_TICKS);
        if (player instanceof ServerPlayer serverPlayer) {
            ServerNetworkService.INSTANCE.sendToPlayer(
                    serverPlayer,
                    new SyncTotemCooldownPayload(TOTEM_COOLDOWN_TICKS, TOTEM_COOLDOWN_TICKS));
        }

        // Visual effect (golden totem particles)
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                ParticleTypes.TOTEM_OF_UNDYING,
                player.getX(), player.getY() + 1.0, player.getZ(),
                50, 1.0, 2.0, 1.0, 0.5);
        }
        LOGGER.debug("Devine Wings: Totem effect triggered for {}, cooldown started (5 minutes)",
            player.getName().getString());
    }

    /**
     * Map charge fraction to step (0-4) based on thresholds:
     * 1=0-19%, 2=20-39%, 3=40-59%, 4=60-79%, 5=80-100%
     */
    private static int getChargeStep(double chargeFraction) {
        // The thresholds are inclusive lower bounds. Anything below 0.20 (including negatives and
        // NaN) gives 0, and anything at or above 0.80 (including values above 1) gives 4, so the
        // STEP_ arrays are never indexed out of range.
        if (chargeFraction >= 0.80) return 4;
        if (chargeFraction >= 0.60) return 3;
        if (chargeFraction >= 0.40) return 2;
        if (chargeFraction >= 0.20) return 1;
        return 0;
    }

    /**
     * Check if entity is hostile mob
     */
    private static boolean isHostile(LivingEntity entity) {
        // Only the MONSTER category counts as hostile.
        return entity.getType().getCategory() == MobCategory.MONSTER;
    }

    /**
     * Get cooldown duration in ticks for client display (5 minutes)
     */
    public static int getMaxCooldownTicks() {
        // This is the same constant sent as the maximum in every SyncTotemCooldownPayload.
        return TOTEM_COOLDOWN_TICKS; // 6000 ticks = 5 minutes
    }

    /**
     * Clean up per-player healing data.
     */
    public static void cleanupPlayerData(UUID playerId) {
        healTickCounter.remove(playerId);
    }

    /**
     * Clean up the healing data of every player (server stopping).
     */
    public static void cleanupAllPlayerData() {
        healTickCounter.clear();
    }

}
