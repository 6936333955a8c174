// Stand-in for Minecraft's ClientLevel: the client's copy of the world it is in, holding the
// entities the client knows of, found by network id.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    /** Client copies of server entities, by the network id the server gave them. */
    private final Map<Integer, Entity> byServerId = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /**
     * Adds the client's copy of an entity the server announced under its network id.
     */
    public void addEntity(int networkId, Entity entity) {
        addFreshEntity(entity);
        byServerId.put(networkId, entity);
    }

    /**
     * The live entity with this network id, or null if the client has none. Entities made on the
     * client itself answer to their own id.
     */
    public Entity getEntity(int id) {
        Entity copy = byServerId.get(id);
        if (copy != null && !copy.isRemoved()) {
            return copy;
        }
        for (Entity entity : getAllEntities()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    /** Ticks every live entity once, then drops the ones removed. */
    public void tick() {
        for (Entity entity : getAllEntities()) {
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        byServerId.values().removeIf(Entity::isRemoved);
    }
}
