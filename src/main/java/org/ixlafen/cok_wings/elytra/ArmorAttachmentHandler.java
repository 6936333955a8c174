/*
 * Runs the armored attachment's server-side behavior. Slam callbacks from AbstractSlamHandler
 * scale player buffs, hostile-mob debuffs and the sound and particle burst by the inherited
 * lastChargeFraction or the passed charge. Each slam also registers a gravity well in a static
 * list, which onServerTick walks to pull hostile mobs toward the slam point until the well's end
 * tick. A nested collision handler hurts and shoves non-friendly entities, and onPlayerTickPre
 * keeps a total-armor boost present only while the artifact and a usable elytra are both equipped.
 */
package org.ixlafen.cok_wings.elytra;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.elytra.shared.AbstractCollisionHandler;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.FallContext;
import org.ixlafen.cok_wings.elytra.shared.SlamEffect;
import org.ixlafen.cok_wings.item.ArmoredAttachmentItem;
import org.ixlafen.library.social.PlayerFriendlyCheck;
import org.slf4j.Logger;

/**
 * Armored Attachment (Guardian's Slam) logic handler.
 * Charge-scaled blindness and slowness, absorption, fire resistance,
 * lightning + fire overlay immunity, sonic boom + ring shockwave,
 * gravity well pulling hostile mobs.
 * Shared fall/collision logic in AbstractSlamHandler/AbstractCollisionHandler.
 */
public class ArmorAttachmentHandler extends AbstractSlamHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final SlamEffect ENTITY_EFFECT = SlamEffect.BLINDNESS;
    /**
     * Base blindness length in ticks, scaled by charge; at charge 0.5 this gives 50 ticks.
     */
    private static final int EFFECT_DURATION = 100;
    private static final boolean SLAM_DAMAGE_ENABLED = false;
    private static final float ABSORPTION_AMOUNT = 20.0f;
    private static final int FIRE_RESISTANCE_DURATION = 400;
    /**
     * Milliseconds, scaled by charge before being handed to LightningAttachmentHandler; at full
     * charge this is 20 seconds.
     */
    private static final long LIGHTNING_IMMUNITY_MS = 20_000L;
    private static final long FIRE_OVERLAY_IMMUNITY_MS = 20_000L;

    private static final int SLOWNESS_DURATION = 100;

    /**
     * Peak horizontal pull speed per tick, reached only at full charge by a mob at the edge of the
     * radius.
     */
    private static final double PULL_STRENGTH = 2.5;
    /**
     * Well lifetimes in server ticks are interpolated between these bounds by charge; charge 0.5
     * gives 20 + 0.5 × 80 = 60 ticks.
     */
    private static final int GRAVITY_WELL_MIN_DURATION = 20;
    private static final int GRAVITY_WELL_MAX_DURATION = 100;

    private static final Identifier ARMOR_BOOST_ID = Identifier.fromNamespaceAndPath("cok_wings", "armored_attachment_armor_boost");
    /**
     * Applied with ADD_MULTIPLIED_TOTAL, so the final armor value is multiplied by 1.2; for
     * example, 20 armor becomes 24.
     */
    private static final double ARMOR_BOOST_MULTIPLIER = 0.20;

    private static final float PUSHBACK_DAMAGE = 6.0f;
    private static final double PUSHBACK_KNOCKBACK_STRENGTH = 1.5;

    /**
     * Shared by all levels and players; wells are appended by createGravityWell and stay until
     * onServerTick sees their end tick reached.
     */
    private static final List<GravityWell> activeWells = new ArrayList<>();

    /**
     * endTick is an absolute server tick count, and owner is excluded from the pull query so the
     * slammer is never pulled.
     */
    private record GravityWell(ServerLevel level, Vec3 position, double chargeFraction, int endTick, Player owner) {
    }

    public static void createGravityWell(ServerLevel level, Vec3 position, double chargeFraction, Player owner) {
        int currentTick = level.getServer().getTickCount();
        // The cast truncates, so charge 0.33 gives 20 + 26.4, stored as 46 ticks.
        int duration = (int) (GRAVITY_WELL_MIN_DURATION + chargeFraction * (GRAVITY_WELL_MAX_DURATION - GRAVITY_WELL_MIN_DURATION));
        activeWells.add(new GravityWell(level, position, chargeFraction, currentTick + duration, owner));
        LOGGER.info("Guardian Slam: Created gravity well at {} for {} ticks ({}% charge)",
                position, duration, String.format("%.0f", chargeFraction * 100));
    }

    // --- AbstractCollisionHandler implementation ---

    private static final CollisionHandler COLLISION_HANDLER = new CollisionHandler();

    private static class CollisionHandler extends AbstractCollisionHandler {
        @Override
        protected boolean shouldProcess(Player player, ItemStack attachment) {
            // Collisions are processed only while the equipped attachment is an
            // ArmoredAttachmentItem.
            return attachment.getItem() instanceof ArmoredAttachmentItem;
        }

        @Override
        protected void onEntityCollision(Player player, LivingEntity entity, ServerLevel level) {
            // Friendly targets are skipped before any damage or knockback is applied.
            if (PlayerFriendlyCheck.isFriendly(player, entity, level)) return;
            entity.hurt(level.damageSources().playerAttack(player), PUSHBACK_DAMAGE);
            Vec3 playerPos = player.position();
            Vec3 entityPos = entity.position();
            Vec3 direction = entityPos.subtract(playerPos).normalize();
            // multiply scales componentwise, so horizontal push is 1.5 times the direction while
            // lift is half its vertical part; an entity level with the player gets no lift.
            Vec3 knockback = direction.multiply(PUSHBACK_KNOCKBACK_STRENGTH, 0.5, PUSHBACK_KNOCKBACK_STRENGTH);
            entity.setDeltaMovement(entity.getDeltaMovement().add(knockback));
            // Marks the changed velocity for sending to clients, so the shove is visible
            // immediately.
            entity.syncVelocity = true;
            LOGGER.debug("Armored Pushback: Dealt {} damage and knocked back entity {}",
                    PUSHBACK_DAMAGE / 2.0, entity.getName().getString());
        }
    }

    // --- AbstractSlamHandler implementation ---

    @Override
    protected double getMaxDamage() {
        return 0.0;
    }

    @Override
    protected boolean grantsFallImmunity() {
        return false;
    }

    @Override
    protected boolean shouldTrigger(Player player, ItemStack attachment) {
        return attachment.getItem() instanceof ArmoredAttachmentItem;
    }

    @Override
    protected void applyPlayerEffects(Player player, double chargeFraction, ServerLevel level) {
        // Every buff scales linearly with charge; charge 0.5 gives 10 absorption points, 200 ticks
        // of fire resistance and 10000 ms of each immunity.
        float scaledAbsorption = (float) (chargeFraction * ABSORPTION_AMOUNT);
        int scaledFireResistance = (int) (chargeFraction * FIRE_RESISTANCE_DURATION);
        long scaledLightningImmunity = (long) (chargeFraction * LIGHTNING_IMMUNITY_MS);
        long scaledFireOverlayImmunity = (long) (chargeFraction * FIRE_OVERLAY_IMMUNITY_MS);

        addAbsorption(player, scaledAbsorption);

        // A very small charge truncates to zero, and the zero-length effect or immunity is then
        // skipped.
        if (scaledFireResistance > 0) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, scaledFireResistance, 0, false, false));
        }

        if (scaledLightningImmunity > 0) {
            LightningAttachmentHandler.grantLightningImmunity(player.getUUID(), scaledLightningImmunity);
        }
        if (scaledFireOverlayImmunity > 0) {
            LightningAttachmentHandler.grantFireOverlayImmunity(player.getUUID(), scaledFireOverlayImmunity);
        }

        // The well is anchored at the player's position at the moment of the slam and outlives
        // this call.
        createGravityWell(level, player.position(), chargeFraction, player);

        LOGGER.debug("Guardian Slam ({}% charge): Granted {} absorption hearts, fire resistance ({}s), lightning immunity ({}s)",
                String.format("%.0f", chargeFraction * 100), scaledAbsorption / 2.0,
                scaledFireResistance / 20.0, scaledLightningImmunity / 1000);
    }

    @Override
    protected void applyEntityEffects(LivingEntity entity, double damage, Player player, ServerLevel level) {
        // Only MONSTER-category mobs receive the debuffs and particles.
        if (!isHostile(entity)) {
            return;
        }

        int scaledBlindnessDuration = (int) (lastChargeFraction * EFFECT_DURATION);
        int scaledBlindnessAmplifier = lastChargeFraction >= 0.6 ? 1 : 0;
        if (scaledBlindnessDuration > 0) {
            ENTITY_EFFECT.apply(entity, scaledBlindnessDuration, scaledBlindnessAmplifier, level);
        }

        int scaledSlownessDuration = (int) (lastChargeFraction * SLOWNESS_DURATION);
        int scaledSlownessAmplifier = lastChargeFraction >= 0.8 ? 1 : 0;
        if (scaledSlownessDuration > 0) {
            entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, scaledSlownessDuration, scaledSlownessAmplifier, false, true));
        }

        // The ash puff spawns half a block above the mob's head, marking each affected target.
        level.sendParticles(ParticleTypes.ASH,
                entity.getX(), entity.getY() + entity.getBbHeight() + 0.5, entity.getZ(),
                12, 0.3, 0.3, 0.3, 0.02);
    }

    @Override
    protected void spawnVisualEffects(ServerLevel level, Vec3 position) {
        // Volumes rise with charge: the boom goes from 0.5 to 1.5 and the rumble from 0.5 to 2.0
        // at full charge.
        float boomVolume = (float) (0.5 + lastChargeFraction * 1.0);
        float rumbleVolume = (float) (0.5 + lastChargeFraction * 1.5);
        level.playSound(null, position.x, position.y, position.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, boomVolume, 0.5f);
        level.playSound(null, position.x, position.y, position.z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, rumbleVolume, 0.4f);

        // There is at least one ring, and at most five at full charge; charge 0.5 gives 2 rings.
        int ringCount = Math.max(1, (int) (lastChargeFraction * 5));
        for (int ring = 0; ring < ringCount; ring++) {
            // Radii step by 0.2 × EFFECT_RADIUS, so the fifth ring sits exactly at EFFECT_RADIUS.
            double ringRadius = EFFECT_RADIUS * (0.2 + ring * 0.2);
            int particlesPerRing = 80;
            for (int i = 0; i < particlesPerRing; i++) {
                double angle = (2.0 * Math.PI * i) / particlesPerRing;
                double xOffset = Math.cos(angle) * ringRadius;
                double zOffset = Math.sin(angle) * ringRadius;
                level.sendParticles(ParticleTypes.ASH, position.x + xOffset, position.y + 2.0, position.z + zOffset, 3, 0.1, 0.5, 0.1, 0.02);
            }
        }

        // Each burst has a floor count plus a charge-scaled part; at full charge there are 100
        // ink, 80 spore, 60 smoke and 40 tear particles.
        int inkCount = (int) (20 + lastChargeFraction * 80);
        level.sendParticles(ParticleTypes.SQUID_INK,
                position.x, position.y + 1.5, position.z, inkCount, 1.5, 2.0, 1.5, 0.05);
        int sporeCount = (int) (20 + lastChargeFraction * 60);
        level.sendParticles(ParticleTypes.FALLING_SPORE_BLOSSOM,
                position.x, position.y + 4.0, position.z, sporeCount, 4.0, 1.0, 4.0, 0.0);
        int smokeCount = (int) (10 + lastChargeFraction * 50);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                position.x, position.y, position.z, smokeCount, 3.0, 0.5, 3.0, 0.03);
        int tearCount = (int) (10 + lastChargeFraction * 30);
        level.sendParticles(ParticleTypes.DRIPPING_OBSIDIAN_TEAR,
                position.x, position.y + 3.0, position.z, tearCount, 3.0, 1.0, 3.0, 0.0);
    }

    // --- Player tick / fall event handlers ---

    public static void onPlayerTickPost(Player player) {
        // A fresh handler is built per call, and the collision check runs after the slam tick.
        ArmorAttachmentHandler handler = new ArmorAttachmentHandler();
        handler.handlePlayerTick(player);
        COLLISION_HANDLER.handlePlayerTick(player);
    }

    public static void onPlayerTickPre(Player player) {
        // Only the server adjusts the armor modifier, so the attribute change comes from one side.
        if (player.level().isClientSide()) return;

        ItemStack attachment = WingData.getArtifact(player);
        boolean hasArmored = !attachment.isEmpty() && attachment.getItem() instanceof ArmoredAttachmentItem;

        boolean hasValidElytra = false;
        if (hasArmored) {
            ItemStack elytra = WingData.getElytra(player);
            // An elytra counts as usable only while it has more than one durability left, since
            // damage must stay below max − 1; with a max of 432, damage 430 passes and 431 fails.
            hasValidElytra = !elytra.isEmpty() && elytra.is(Items.ELYTRA) && elytra.getDamageValue() < elytra.getMaxDamage() - 1;
        }

        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr == null) return;

        // Checking first means the modifier is added or removed only when the equipped state
        // changes, not on every tick.
        boolean hasModifier = armorAttr.hasModifier(ARMOR_BOOST_ID);

        if (hasArmored && hasValidElytra && !hasModifier) {
            AttributeModifier modifier = new AttributeModifier(
                    ARMOR_BOOST_ID,
                    ARMOR_BOOST_MULTIPLIER,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );
            // The modifier is permanent, so it persists with the player; the removal branch takes
            // it off on the first tick the conditions fail.
            armorAttr.addPermanentModifier(modifier);
        } else if ((!hasArmored || !hasValidElytra) && hasModifier) {
            armorAttr.removeModifier(ARMOR_BOOST_ID);
        }
    }

    public static void onPlayerFall(FallContext event) {
        ArmorAttachmentHandler handler = new ArmorAttachmentHandler();
        handler.handlePlayerFall(event);
    }

    // --- Server tick: gravity well ---

    public static void onServerTick(MinecraftServer server) {
        // This skips the iterator and tick lookup entirely while no wells exist.
        if (activeWells.isEmpty()) {
            return;
        }

        int currentTick = server.getTickCount();
        Iterator<GravityWell> it = activeWells.iterator();

        while (it.hasNext()) {
            GravityWell well = it.next();

            if (currentTick >= well.endTick()) {
                // Expired wells are removed through the iterator so the loop can keep walking the
                // same list.
                it.remove();
                continue;
            }

            ServerLevel level = well.level();
            Vec3 center = well.position();
            double charge = well.chargeFraction();

            AABB pullBox = new AABB(
                    center.x - EFFECT_RADIUS, center.y - EFFECT_RADIUS, center.z - EFFECT_RADIUS,
                    center.x + EFFECT_RADIUS, center.y + EFFECT_RADIUS, center.z + EFFECT_RADIUS
            );

            // The query covers a cube around the well, so corner entities are filtered again by
            // the horizontal distance check below.
            for (Entity entity : level.getEntities(well.owner(), pullBox)) {
                if (!(entity instanceof LivingEntity living) || !isHostile(living)) {
                    continue;
                }

                double dx = center.x - entity.getX();
                double dz = center.z - entity.getZ();
                // Only the horizontal distance counts; height difference matters only through the
                // cube's bounds.
                double dist = Math.sqrt(dx * dx + dz * dz);

                // Mobs within half a block of the center are left alone, which avoids dividing by
                // a near-zero distance; mobs beyond the radius in the box corners are skipped too.
                if (dist < 0.5 || dist > EFFECT_RADIUS) {
                    continue;
                }

                double dirX = dx / dist;
                double dirZ = dz / dist;

                // The pull weakens toward the center: at full charge a mob at the radius moves at
                // 2.5 per tick, and one at half the radius at 1.25.
                double strength = charge * PULL_STRENGTH * (dist / EFFECT_RADIUS);

                Vec3 current = entity.getDeltaMovement();
                // Horizontal velocity is replaced rather than added, and any non-upward vertical
                // motion becomes a small 0.05 lift, so pulled mobs do not fall during the well.
                entity.setDeltaMovement(
                        dirX * strength,
                        current.y > 0 ? current.y : 0.05,
                        dirZ * strength
                );
                living.syncVelocity = true;

                LOGGER.debug("Guardian Slam: Pulling {} (dist={}, strength={})",
                        entity.getName().getString(), String.format("%.1f", dist), String.format("%.3f", strength));

                // Ash trails appear on every fifth server tick for each pulled mob, keeping the
                // particle rate down.
                if (currentTick % 5 == 0) {
                    level.sendParticles(ParticleTypes.ASH,
                            entity.getX(), entity.getY() + 1.0, entity.getZ(),
                            3, 0.2, 0.2, 0.2, 0.01);
                }
            }
        }
    }

    private static boolean isHostile(LivingEntity entity) {
        // Hostility is judged only by spawn category, so neutral mobs outside MONSTER are never
        // debuffed or pulled.
        return entity.getType().getCategory() == MobCategory.MONSTER;
    }
}
