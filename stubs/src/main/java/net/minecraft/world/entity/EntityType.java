// Stand-in for Minecraft's EntityType: an entity kind with its id, spawn category and box size.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    private final String id;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(String id, MobCategory category, float width, float height) {
        this.id = id;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Translation key of the type's name, e.g. entity.minecraft.zombie. */
    public String getDescriptionId() {
        return "entity.minecraft." + id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
