// Stand-in for Minecraft's EntityTypes: the entity kinds the mod and the stand-in host create.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", MobCategory.MISC, 0.6f, 1.8f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", MobCategory.MISC, 0.0f, 0.0f);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", MobCategory.MISC, 0.5f, 1.975f);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = new EntityType<>("firework_rocket", MobCategory.MISC, 0.25f, 0.25f);
    /** A hostile and a tameable mob, so a run has targets for slams and the ally checks. */
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Mob> WOLF = new EntityType<>("wolf", MobCategory.CREATURE, 0.6f, 0.85f);

    private EntityTypes() {
    }
}
