// Stand-in for Minecraft's LivingEntity: health, absorption, attributes, effects, equipment, damage
// with armor and hurt cooldown, fall damage, gliding and death.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
    /** One hit that got through: the source, what came off absorption and health, and the health left. */
    public record DamageTaken(DamageSource source, float amount, float healthAfter) {
    }

    private static final double GLIDE_GRAVITY = 0.01;
    private static final double SAFE_FALL_DISTANCE = 3.0;

    /**
     * Any attribute asked for gets an instance at its default value, kept from then on; so every
     * living entity has every attribute, including ones mods add.
     */
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<DamageTaken> damageTaken = new ArrayList<>();

    private float health;
    private float absorptionAmount;
    private boolean dead;
    private int deathTime;
    /** Hurt cooldown: while above 10, only a harder hit gets through, and only the difference. */
    public int invulnerableTime;
    protected float lastHurt;

    private boolean fallFlying;
    private int fallFlyTicks;

    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime;
    private SwingAnimation swingAnimation = SwingAnimation.DEFAULT;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    // Attributes

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), a -> new AttributeInstance(attribute));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    /** The client's copy takes the server entity's attribute modifiers, as vanilla's attribute sync does. */
    public void assignAttributes(LivingEntity server) {
        server.attributes.forEach((attribute, instance) -> getAttribute(Holder.direct(attribute)).replaceFrom(instance));
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    // Health

    public float getHealth() {
        return health;
    }

    /** Kept between 0 and the max health. */
    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /** Raises health up to the max; the dead are not healed. */
    public void heal(float amount) {
        if (health > 0.0f) {
            setHealth(health + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    /** Kept between 0 and the max-absorption attribute. */
    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0f, Math.min(amount, (float) getAttributeValue(Attributes.MAX_ABSORPTION)));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    /** Every hit that got through, oldest first, for a run to print. */
    public List<DamageTaken> getDamageTaken() {
        return Collections.unmodifiableList(damageTaken);
    }

    // Effects

    /** Adds the effect, or merges it into the active one of the same kind. True when something changed. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance active = activeEffects.get(instance.getEffect());
        if (active == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        int oldAmplifier = active.getAmplifier();
        boolean changed = active.update(instance);
        if (active.getAmplifier() > oldAmplifier) {
            active.getEffect().onEffectStarted(this, active.getAmplifier());
        }
        return changed;
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    public boolean removeEffect(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.onEffectRemoved(this, removed.getAmplifier());
        }
        return removed != null;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tick(this)) {
                removeEffect(instance.getEffect());
            }
        }
    }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Starts an arm swing with the given animation; broadcast is whether clients are told (the
     * stand-in keeps the swing state on the entity either way).
     */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean broadcast) {
        if (!swinging || swingTime >= animation.duration() / 2 || swingTime < 0) {
            swinging = true;
            swingingArm = hand;
            swingTime = -1;
            swingAnimation = animation;
        }
    }

    // Gliding

    /** An elytra in the chest slot that one more tick of flight would not break. */
    public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
        return slot == EquipmentSlot.CHEST && stack.is(Items.ELYTRA)
                && stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    protected boolean canGlide() {
        return !onGround() && !isPassenger() && !hasEffect(MobEffects.LEVITATION)
                && canGlideUsing(getItemBySlot(EquipmentSlot.CHEST), EquipmentSlot.CHEST);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    protected void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
        this.fallFlyTicks = 0;
    }

    /** Ends a glide that can no longer go on; a chest elytra wears 1 point per second of flight. */
    private void updateFallFlying() {
        if (!fallFlying) {
            return;
        }
        if (!canGlide()) {
            setFallFlying(false);
            return;
        }
        fallFlyTicks++;
        if (fallFlyTicks % 20 == 0) {
            ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
            if (canGlideUsing(chest, EquipmentSlot.CHEST)) {
                chest.setDamageValue(chest.getDamageValue() + 1);
            }
        }
    }

    /** Levitation replaces gravity; a glide falls slowly. */
    @Override
    protected double getGravity() {
        if (hasEffect(MobEffects.LEVITATION)) {
            return 0.0;
        }
        return fallFlying && !isNoGravity() ? GLIDE_GRAVITY : super.getGravity();
    }

    /** A glide only counts as a fall while diving faster than 0.5 blocks per tick. */
    @Override
    protected void move() {
        if (fallFlying && getDeltaMovement().y > -0.5) {
            fallDistance = 1.0;
        }
        super.move();
    }

    // Damage

    /** The hurt cooldown, fire resistance and invulnerability decide; then actuallyHurt applies it. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        if (isInvulnerableTo(source) || isDeadOrDying()) {
            return false;
        }
        if (source.type().fire() && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(serverLevel, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(serverLevel, source, amount);
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Armor, then absorption, then the loader's damage hook on what is left, then health. */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        float damage = getDamageAfterArmorAbsorb(source, amount);
        float absorbed = Math.min(absorptionAmount, damage);
        setAbsorptionAmount(absorptionAmount - absorbed);
        float toHealth = Math.max(0.0f, LoaderHooks.get().onLivingDamage(this, source, damage - absorbed));
        if (absorbed + toHealth <= 0.0f) {
            return;
        }
        if (toHealth > 0.0f) {
            setHealth(health - toHealth);
        }
        damageTaken.add(new DamageTaken(source, absorbed + toHealth, health));
    }

    /** Vanilla's armor formula without toughness: armor takes off up to 80% (20 points). */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.type().bypassesArmor()) {
            return amount;
        }
        float armor = getArmorValue();
        float reduction = Math.max(armor * 0.2f, Math.min(20.0f, armor - amount / 2.0f));
        return amount * (1.0f - reduction / 25.0f);
    }

    protected void die(DamageSource source) {
        if (!dead) {
            dead = true;
            stopRiding();
            if (isFallFlying()) {
                setFallFlying(false);
            }
        }
    }

    /**
     * Past the safe 3 blocks, 1 damage per block, times the multiplier, after the loader's fall hook;
     * rounded down as vanilla does (with its 1.0E-6 nudge), so 10 blocks at 0.2f is 2, not 3.
     */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        LoaderHooks.Fall fall = new LoaderHooks.Fall(fallDistance, multiplier);
        LoaderHooks.get().onLivingFall(this, fall);
        int damage = (int) Math.floor((fall.distance + 1.0E-6 - SAFE_FALL_DISTANCE) * fall.multiplier);
        if (damage <= 0) {
            return false;
        }
        hurt(source, damage);
        return true;
    }

    // Ticking

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            tickEffects();
            updateFallFlying();
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (swinging) {
            swingTime++;
            if (swingTime >= swingAnimation.duration()) {
                swinging = false;
                swingTime = 0;
            }
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    /** A dead mob lies for 20 ticks and is then removed; players wait for the host to respawn them. */
    private void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved() && !(this instanceof Player)) {
            discard();
        }
    }

    // Saving

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("Health", Codec.FLOAT, health);
        output.store("AbsorptionAmount", Codec.FLOAT, absorptionAmount);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        input.read("Health", Codec.FLOAT).ifPresent(value -> health = value);
        input.read("AbsorptionAmount", Codec.FLOAT).ifPresent(value -> absorptionAmount = value);
    }
}
