package org.ixlafen.cok_wings.elytra;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractCollisionHandler;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.DamageContext;
import org.ixlafen.cok_wings.elytra.shared.FallContext;
import org.ixlafen.cok_wings.elytra.shared.SlamEffect;
import org.ixlafen.cok_wings.item.LightningAttachmentItem;
import org.ixlafen.library.social.PlayerFriendlyCheck;
import org.slf4j.Logger;

/**
 * Handles lightning slam effects when the Lightning Attachment is equipped.
 * Inherits common slam logic from AbstractSlamHandler.
 */
public class LightningAttachmentHandler extends AbstractSlamHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    // ══════════════════════════════════════════════════════════
    // Configuration
    // ══════════════════════════════════════════════════════════

    private static final SlamEffect ENTITY_EFFECT = SlamEffect.WEAKNESS;

    private static final int EFFECT_DURATION = 100;  // 5 seconds
    private static final int EFFECT_AMPLIFIER = 0;
    private static final boolean SLAM_DAMAGE_ENABLED = true;
    private static final int MAX_LIGHTNING_COUNT = 10;
    /**
     * Each bolt gets independent X and Z offsets in [-6, 6), so bolts land in a 12×12 square
     * around the impact at impact height, not in a circle.
     */
    private static final double LIGHTNING_SPREAD = 6.0;

    /**
     * Used only by the debug disk to estimate what a bolt adds on top of slam damage. The bolts
     * themselves deal whatever damage they normally deal.
     */
    private static final double VANILLA_LIGHTNING_DAMAGE = 5.0; // 2.5 hearts

    // ══════════════════════════════════════════════════════════
    // Immunity System
    // ══════════════════════════════════════════════════════════

    // Lightning immunity (1 second)
    private static final long LIGHTNING_IMMUNITY_MS = 1000L;

    // Red screen overlay immunity (7 seconds) - time before vision starts reddening from lightning effects
    private static final long FIRE_OVERLAY_IMMUNITY_MS = 7000L;

    // Fire resistance configuration
    private static final int FIRE_RESISTANCE_DURATION = 140;  // 7 seconds in ticks
    private static final int FIRE_RESISTANCE_AMPLIFIER = 0;  // Level I Fire Resistance

    private static final float DAMAGE_BOOST = 0.4f; // 40% increased damage while equipped

    private static final float SLICE_DAMAGE = 6.0f; // 3 hearts

    // ══════════════════════════════════════════════════════════
    // Debug Visualization
    // ══════════════════════════════════════════════════════════

    /**
     * Master switch for damage visualization.
     * Set to true to enable damage disk display for debugging.
     * Set to false to disable damage display.
     */
    public static boolean DEBUG_DAMAGE_DISPLAY = false;

    /** Duration for damage indicators in ticks (30 seconds = 600 ticks) */
    private static final int DAMAGE_DISPLAY_DURATION = 600;

    /**
     * Expiry times here are wall-clock milliseconds keyed by player UUID. A new grant replaces the
     * old expiry, even when the new one is shorter. Entries are only compared in onLivingDamage
     * and never removed, so a stale entry stays in the map and simply no longer matches.
     */
    private static final Map<UUID, Long> lightningImmunity = new HashMap<>();
    // Fire resistance overlay immunity (7 seconds) - time before vision starts reddening from lightning effects
    private static final Map<UUID, Long> fireOverlayImmunity = new HashMap<>();
    // Map of damage indicators to their removal time (in server ticks)
    private static final Map<ArmorStand, Integer> damageDisplays = new HashMap<>();

    // ══════════════════════════════════════════════════════════
    // Collision Handler Singleton
    // ══════════════════════════════════════════════════════════

    private static class CollisionHandler extends AbstractCollisionHandler {
        @Override
        protected boolean shouldProcess(Player player, ItemStack attachment) {
            // The collision slice runs only with this attachment equipped.
            return attachment.getItem() instanceof LightningAttachmentItem;
        }

        @Override
        protected void onEntityCollision(Player player, LivingEntity entity, ServerLevel level) {
            if (PlayerFriendlyCheck.isFriendly(player, entity, level)) {
                return;
            }

            // A flat 6 points as a player attack, independent of slam charge.
            entity.hurt(level.damageSources().playerAttack(player), SLICE_DAMAGE);
        }
    }

    /**
     * One instance serves every player.
     */
    private static final CollisionHandler COLLISION_HANDLER = new CollisionHandler();

    // ══════════════════════════════════════════════════════════
    // Abstract Method Implementations
    // ══════════════════════════════════════════════════════════

    @Override
    protected double getMaxDamage() {
        return 20.0; // 10 hearts per slam
    }

    @Override
    protected boolean shouldTrigger(Player player, ItemStack attachment) {
        return attachment.getItem() instanceof LightningAttachmentItem;
    }

    @Override
    protected boolean grantsFallImmunity() {
        return false; // Lightning does not grant fall damage immunity
    }

    @Override
    protected void applyPlayerEffects(Player player, double chargeFraction, ServerLevel level) {
        // Grant player temporary lightning immunity (1 second)
        lightningImmunity.put(player.getUUID(), System.currentTimeMillis() + LIGHTNING_IMMUNITY_MS);

        // Matches the 140-tick (7 s) fire resistance below. Read through hasFireOverlayImmunity.
        fireOverlayImmunity.put(player.getUUID(), System.currentTimeMillis() + FIRE_OVERLAY_IMMUNITY_MS);

        // ambient=false, visible=false, so the effect shows no particles. Amplifier 0 is level I.
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, FIRE_RESISTANCE_DURATION, FIRE_RESISTANCE_AMPLIFIER, false, false));
        LOGGER.debug("Thunder Strike: Granted fire resistance for {} seconds", FIRE_RESISTANCE_DURATION / 20.0);
    }

    @Override
    protected void applyEntityEffects(LivingEntity entity, double damage, Player player, ServerLevel level) {
        // Friendly targets get no damage, no weakness and no sparks.
        if (PlayerFriendlyCheck.isFriendly(player, entity, level)) {
            return;
        }

        // Dealt as a player attack, so onLivingDamage also applies the 40% boost to it, for
        // example 20 → 28.
        entity.hurt(level.damageSources().playerAttack(player), (float) damage);
        ENTITY_EFFECT.apply(entity, EFFECT_DURATION, EFFECT_AMPLIFIER, level);

        // Twelve sparks, half a block above the top of the target's bounding box.
        level.sendParticles(
                ParticleTypes.ELECTRIC_SPARK,
                entity.getX(), entity.getY() + entity.getBbHeight() + 0.5, entity.getZ(),
                12,
                0.2, 0.3, 0.2,
                0.1
        );
    }

    @Override
    protected void spawnVisualEffects(ServerLevel level, Vec3 position) {
        // ====== THUNDER SOUNDS - Scale with fall height ======

        // Main thunder - volume scales with fall height (max 5x louder)
        float thunderVolume = (float)(1.0 + (lastChargeFraction * 4.0));
        // The null player makes everyone nearby hear it. Charge 0 gives volume 1.0 and charge 1
        // gives 5.0.
        level.playSound(null, position.x, position.y, position.z,
                SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.WEATHER, thunderVolume, 0.8f);

        // Additional deep thunder for high falls
        if (lastChargeFraction > 0.6) {
            // Only above 0.6 charge, at volume 1.8 to 3.0.
            level.playSound(null, position.x, position.y, position.z,
                    SoundEvents.TRIDENT_THUNDER,
                    SoundSource.WEATHER, (float)(lastChargeFraction * 3.0), 0.7f);
        }

        // Lightning strikes at impact point and around shockwave - scales with fall height
        // Up to 10 lightning bolts at maximum charge
        int lightningCount = (int)(lastChargeFraction * MAX_LIGHTNING_COUNT);
        // The count truncates: charge 0.25 gives 2 bolts, 1.0 gives 10, and anything below 0.1
        // gives none.
        for (int i = 0; i < lightningCount; i++) {
            double offsetX = (level.getRandom().nextDouble() - 0.5) * 2 * LIGHTNING_SPREAD;
            double offsetZ = (level.getRandom().nextDouble() - 0.5) * 2 * LIGHTNING_SPREAD;
            Vec3 lightningPos = position.add(offsetX, 0, offsetZ);

            LightningBolt lightning = new LightningBolt(EntityTypes.LIGHTNING_BOLT, level);
            lightning.setPos(lightningPos);
            // Not visual-only, so the bolts hurt anything nearby. The slamming player is covered
            // only by the immunity windows.
            lightning.setVisualOnly(false);
            level.addFreshEntity(lightning);
        }

        // Electricity shockwave follows damage radius - 360 degree electric sparks
        // More sparks and rings for larger shockwave on higher falls
        int ringCount = Math.max(1, (int)(lastChargeFraction * 4)); // 1-4 rings based on charge

        // Charge below 0.5 gives 1 ring, 0.5 gives 2, 0.75 gives 3 and 1.0 gives 4. Each ring
        // sends 100 points × 3 sparks, so a full slam emits 1200 ring sparks.
        for (int ring = 0; ring < ringCount; ring++) {
            // Each ring expands outward
            double ringRadius = EFFECT_RADIUS * (0.3 + ring * 0.25); // 3.0, 5.5, 8.0, 10.5
            int particlesPerRing = 100; // More particles for 360-degree coverage

            for (int i = 0; i < particlesPerRing; i++) {
                double angle = 2 * Math.PI * i / particlesPerRing;
                double xOffset = Math.cos(angle) * ringRadius;
                double zOffset = Math.sin(angle) * ringRadius;

                // Electric sparks moving outward
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        position.x + xOffset, position.y + 0.3, position.z + zOffset,
                        3, 0.2, 0.4, 0.2, 0.15);
            }
        }

        // Central column - scales with fall height, increased presence
        int sparkCount = (int)(50 + (lastChargeFraction * 150));
        // 50 sparks at charge 0, up to 200 at charge 1.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                position.x, position.y, position.z,
                sparkCount,
                3.0, 5.0, 3.0, 0.3);

        // 20 to 100 glow particles.
        int glowCount = (int)(20 + (lastChargeFraction * 80));
        level.sendParticles(ParticleTypes.GLOW,
                position.x, position.y, position.z,
                glowCount,
                2.0, 2.0, 2.0, 0.1);

        // For massive falls (charge > 0.9), add explosion effect
        if (lastChargeFraction > 0.9) {
            // Only above 0.9 charge.
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    position.x, position.y + 1, position.z,
                    1, 0, 0, 0, 0);
        }

        // Cosy smoke dispersing from impact - scales with fall height
        int smokeCount = (int)(10 + (lastChargeFraction * 30));
        // 10 to 40 smoke particles.
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                position.x, position.y, position.z,
                smokeCount,
                4.0, 0.5, 4.0, 0.02);

        // Debug damage visualization - spawn damage indicators across the power ring
        if (DEBUG_DAMAGE_DISPLAY) {
            // Calculate the maximum damage for the debug display
            // Add vanilla lightning damage on top of the slam damage
            double totalPotentialDamage = lastSlamDamage + VANILLA_LIGHTNING_DAMAGE;
            // The disk radius is fixed at 10 whatever the charge. With radius 10, 317 armor stands
            // are spawned per slam and live 600 ticks.
            spawnDamageDisk(level, position, totalPotentialDamage, EFFECT_RADIUS);
        }
    }

    // ══════════════════════════════════════════════════════════
    // Event Handlers
    // ══════════════════════════════════════════════════════════

    public static void onPlayerTickPost(Player player) {
        // A fresh handler is built on every call, so per-player state cannot live in this class's
        // instance fields.
        LightningAttachmentHandler handler = new LightningAttachmentHandler();
        handler.handlePlayerTick(player);
        // The collision slice runs after the slam tick for the same player.
        COLLISION_HANDLER.handlePlayerTick(player);
    }

    public static void onPlayerFall(FallContext event) {
        LightningAttachmentHandler handler = new LightningAttachmentHandler();
        handler.handlePlayerFall(event);
    }

    public static void onLivingDamage(DamageContext event) {
        // Check if it's lightning damage and player has immunity
        if (event.entity() instanceof Player player &&
                event.source().is(DamageTypeTags.IS_LIGHTNING)) {
            // The immunity check returns early, so a cancelled lightning hit is never boosted
            // below.
            Long immunityEnd = lightningImmunity.get(player.getUUID());
            // Both times are wall-clock milliseconds, so the window does not follow server tick
            // speed.
            if (immunityEnd != null && System.currentTimeMillis() < immunityEnd) {
                event.setDamage(0F); // Cancel lightning damage
                return;
            }
        }

        // ==== INCREASED DAMAGE LOGIC ===
        // Check if the source of damage is a player
        DamageSource source = event.source();

        // Every hit credited to a player with the attachment, elytra in place, is boosted. This
        // includes the slam and the slice.
        if (source.getEntity() instanceof Player player) {
            if (player.level().isClientSide()) {
                return;
            }
            // Check if the player has the Lightning Attachment equipped
            ItemStack attachment = WingData.getArtifact(player);
            if (attachment.isEmpty() || !(attachment.getItem() instanceof LightningAttachmentItem)) {
                return;
            }

            // Don't boost damage if no elytra equipped
            ItemStack elytra = WingData.getElytra(player);
            if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
                return;
            }

            //Prevent damage boosting if the elytra is not usable
            if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
                return;
            }
            // The player has the equipped attachment, increase the damage
            float boostedDamage = event.damage() * (1.0f + DAMAGE_BOOST);
            event.setDamage(boostedDamage);
        }
    }

    /**
     * Overwrites any existing expiry, including a later one.
     */
    public static void grantLightningImmunity(UUID playerId, long durationMs) {
        lightningImmunity.put(playerId, System.currentTimeMillis() + durationMs);
    }

    /**
     * Grant fire resistance overlay immunity to a player (for red screen effect).
     * This is separate from damage immunity and allows time before vision starts reddening.
     */
    public static void grantFireOverlayImmunity(UUID playerId, long durationMs) {
        fireOverlayImmunity.put(playerId, System.currentTimeMillis() + durationMs);
    }

    /**
     * Check if a player currently has fire overlay immunity.
     */
    public static boolean hasFireOverlayImmunity(UUID playerId) {
        // Expired entries are removed lazily, only when queried here.
        Long immunityEnd = fireOverlayImmunity.get(playerId);
        if (immunityEnd != null && System.currentTimeMillis() < immunityEnd) {
            return true;
        }
        // Clean up expired immunity
        if (immunityEnd != null) {
            fireOverlayImmunity.remove(playerId);
        }
        return false;
    }

    /**
     * Tick damage indicators and remove expired ones.
     */
    public static void onServerTick(MinecraftServer server) {
        int currentTick = server.getTickCount();

        // An entry is dropped once its tick is reached, whether or not the stand was already
        // removed elsewhere.
        damageDisplays.entrySet().removeIf(entry -> {
            ArmorStand armorStand = entry.getKey();
            int removalTick = entry.getValue();

            if (currentTick >= removalTick) {
                if (!armorStand.isRemoved()) {
                    armorStand.discard();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Clean up all damage indicators when server stops.
     */
    public static void onServerStopping() {
        for (ArmorStand armorStand : damageDisplays.keySet()) {
            if (!armorStand.isRemoved()) {
                armorStand.discard();
            }
        }
        // Cleared after discarding so no stand outlives the server's entity list.
        damageDisplays.clear();
    }

    /**
     * Clean up damage indicators when a world unloads.
     */
    public static void onLevelUnload(Level level) {
        damageDisplays.entrySet().removeIf(entry -> {
            ArmorStand armorStand = entry.getKey();
            // Compared by identity, so only stands spawned into this exact level object are
            // dropped.
            if (armorStand.level() == level) {
                if (!armorStand.isRemoved()) {
                    armorStand.discard();
                }
                return true;
            }
            return false;
        });
    }

    // ══════════════════════════════════════════════════════════
    // Damage Calculation Visualization
    // ══════════════════════════════════════════════════════════

    /**
     * Spawns armor stand damage indicators in a disk pattern below the impact point.
     * Shows the damage that each block-hit would receive during ground pound.
     *
     * @param level The server level
     * @param centerPos The impact position (center of the disk)
     * @param baseDamage The maximum damage at center
     * @param radius The radius of the damage disk
     */
    private static void spawnDamageDisk(ServerLevel level, Vec3 centerPos, double baseDamage, double radius) {
        // Radius 10 scans a 21×21 grid. Only points within the circle get a stand.
        int radiusInt = (int) Math.ceil(radius);
        // Stands sit two blocks below the impact point.
        double groundY = centerPos.y - 2; // 2 blocks below impact

        for (int x = -radiusInt; x <= radiusInt; x++) {
            for (int z = -radiusInt; z <= radiusInt; z++) {
                double distance = Math.sqrt(x * x + z * z);

                // Only spawn indicators in a circular pattern
                if (distance <= radius) {
                    Vec3 blockPos = new Vec3(
                            centerPos.x + x,
                            groundY,
                            centerPos.z + z
                    );

                    // Calculate damage at this distance with linear falloff
                    // Just a rough approximation of the damage falloff for visualization purposes
                    double distanceFactor = 1.0 - (distance / radius);
                    // Linear falloff from baseDamage at the centre to the bolt damage at the edge.
                    // With base 25 at distance 5: factor 0.5, custom 10, total 15, shown as "7.5"
                    // hearts.
                    double customDamage = (baseDamage - VANILLA_LIGHTNING_DAMAGE) * Math.max(0, distanceFactor);
                    double totalDamage = customDamage + VANILLA_LIGHTNING_DAMAGE; // Add back the base damage for display

                    // Spawn armor stand with damage indicator
                    spawnDamageIndicator(level, blockPos, totalDamage);
                }
            }
        }
    }

    /**
     * Spawns a single invisible armor stand with a floating damage number.
     */
    private static void spawnDamageIndicator(ServerLevel level, Vec3 position, double damage) {
        ArmorStand armorStand = new ArmorStand(EntityTypes.ARMOR_STAND, level);
        armorStand.setPos(position.x, position.y, position.z);

        // Configure the armor stand
        armorStand.setInvisible(true);
        // No gravity keeps the stand at groundY. Invulnerability keeps it alive until its
        // scheduled tick.
        armorStand.setNoGravity(true);
        armorStand.setPermanentlyInvulnerable(true);

        // Display damage with one decimal place in hearts (damage / 2)
        String damageText = String.format("%.1f", damage / 2.0);
        Component displayText = Component.literal(damageText).withStyle(style -> style
                .withColor(ChatFormatting.GREEN)
                .withBold(true)
        );
        armorStand.setCustomName(displayText);
        armorStand.setCustomNameVisible(true);

        level.addFreshEntity(armorStand);

        // Schedule removal after 30 seconds
        int currentTick = level.getServer().getTickCount();
        int removalTick = currentTick + DAMAGE_DISPLAY_DURATION;
        // Tracked so onServerTick discards the stand 600 ticks later.
        damageDisplays.put(armorStand, removalTick);
    }
}
