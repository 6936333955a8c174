// Stand-in for Minecraft's Entity: anything in a level, with position, box, motion, riding, fire and
// NeoForge's data attachments. The stand-in has no terrain: the ground is flat at the height where the
// entity last stood, and an airborne entity lands when it comes back down to it.
package net.minecraft.world.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final Codec<JsonObject> JSON_OBJECT = Codec.of(object -> object, JsonElement::getAsJsonObject);
    private static final double GRAVITY = 0.08;

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();

    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    /** New entities stand on the ground at their spawn height. */
    private boolean onGround = true;
    private double groundY;
    private boolean inWater;
    public double fallDistance;
    /** Set when motion was changed on the server, so it gets sent to clients. */
    public boolean syncVelocity;
    public int tickCount;
    private int remainingFireTicks;

    private boolean removed;
    private boolean invisible;
    private boolean noGravity;
    private boolean invulnerable;
    private Component customName;
    private boolean customNameVisible;
    private String team;

    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** Moves the entity into another level (a player changing dimension); the levels' lists are the caller's. */
    protected void setLevel(Level level) {
        this.level = level;
    }

    /** Network id, unique in this process; clients find entities by it. */
    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    protected void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** The level's damage sources; only server levels have them. */
    public DamageSources damageSources() {
        return ((ServerLevel) level).damageSources();
    }

    // Position, box and motion

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** Moves the entity; while on the ground the ground moves with it. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        if (onGround) {
            groundY = y;
        }
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** The type's width around the feet position, its height upwards. */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    /** Distance between the two feet positions. */
    public float distanceTo(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getXRot() {
        return xRot;
    }

    /** Unit vector the entity looks along: yaw 0 faces +Z, pitch 90 faces down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public boolean onGround() {
        return onGround;
    }

    /** Putting an airborne entity on the ground is a landing: the ground is here, and the fall counts. */
    public void setOnGround(boolean onGround) {
        boolean landing = onGround && !this.onGround;
        this.onGround = onGround;
        if (onGround) {
            groundY = y;
        }
        if (landing) {
            checkFallDamage();
        }
    }

    public boolean isInWater() {
        return inWater;
    }

    /** There are no fluids in the stand-in; the host says when an entity is in water. */
    public void setInWater(boolean inWater) {
        this.inWater = inWater;
        if (inWater) {
            remainingFireTicks = 0;
            resetFallDistance();
        }
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    protected double getGravity() {
        return noGravity ? 0.0 : GRAVITY;
    }

    // Ticking

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel) {
                hurt(damageSources().onFire(), 1.0f);
            }
            remainingFireTicks--;
        }
        move();
    }

    /**
     * Riders sit on their vehicle. Otherwise the motion is applied, with gravity and air drag while
     * airborne; a fall below the ground height lands on it.
     */
    protected void move() {
        if (vehicle != null) {
            setPos(vehicle.x, vehicle.y + vehicle.getBbHeight(), vehicle.z);
            return;
        }
        Vec3 motion = deltaMovement;
        if (onGround) {
            if (motion.y > 0) {
                onGround = false;
            } else {
                motion = new Vec3(motion.x, 0, motion.z);
            }
        }
        if (!onGround) {
            motion = motion.add(0, -getGravity(), 0);
        }
        double newY = y + motion.y;
        if (!onGround && motion.y < 0) {
            fallDistance -= motion.y;
        }
        if (!onGround && newY <= groundY) {
            x += motion.x;
            z += motion.z;
            y = groundY;
            deltaMovement = new Vec3(motion.x * 0.6, 0, motion.z * 0.6);
            setOnGround(true);
            return;
        }
        x += motion.x;
        y = newY;
        z += motion.z;
        deltaMovement = onGround ? new Vec3(motion.x * 0.6, 0, motion.z * 0.6) : motion.multiply(0.98, 0.98, 0.98);
        if (onGround) {
            groundY = y;
        }
    }

    private void checkFallDamage() {
        if (fallDistance > 0 && level instanceof ServerLevel) {
            causeFallDamage(fallDistance, 1.0f, damageSources().fall());
        }
        resetFallDistance();
    }

    /** Plain entities take no fall damage; living ones override this. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /** Plain entities are not hurt by damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return invulnerable || removed;
    }

    public void setPermanentlyInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    // Life

    public boolean isRemoved() {
        return removed;
    }

    /** Takes the entity out of play; its level drops it on the next tick. */
    public void discard() {
        removed = true;
        stopRiding();
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    // Looks and name

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    /** The custom name if there is one, else the type's name. */
    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    // Teams and allies

    /** Joins a team by name; null leaves any team. */
    public void setTeam(String team) {
        this.team = team;
    }

    /** Allies share a team. */
    public boolean isAlliedTo(Entity other) {
        return team != null && team.equals(other.team);
    }

    // Riding

    public boolean isPassenger() {
        return vehicle != null;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // Saving

    /**
     * The entity's saved data: id, position and ground state, the subclass's own data, and the
     * NeoForge attachments that have a codec.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("UUID", Codec.STRING, uuid.toString());
        output.store("Pos", Codec.FLOAT.listOf(), List.of((float) x, (float) y, (float) z));
        output.putBoolean("OnGround", onGround);
        addAdditionalSaveData(output);
        JsonObject attachments = serializeAttachments();
        if (attachments.size() > 0) {
            output.store("neoforge:attachments", JSON_OBJECT, attachments);
        }
    }

    /** Reads back what saveWithoutId wrote. */
    public void load(ValueInput input) {
        input.read("UUID", Codec.STRING).ifPresent(text -> uuid = UUID.fromString(text));
        input.read("Pos", Codec.FLOAT.listOf()).ifPresent(pos -> {
            x = pos.get(0);
            y = pos.get(1);
            z = pos.get(2);
        });
        onGround = input.getBooleanOr("OnGround", onGround);
        groundY = y;
        readAdditionalSaveData(input);
        input.read("neoforge:attachments", JSON_OBJECT).ifPresent(this::deserializeAttachments);
    }

    /** Each subclass writes its own fields here; a plain entity has none. */
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + ", id " + id
                + String.format(", %.2f, %.2f, %.2f]", x, y, z);
    }
}
