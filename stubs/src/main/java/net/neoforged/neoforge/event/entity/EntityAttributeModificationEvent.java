// Stand-in for NeoForge's EntityAttributeModificationEvent: mods add attributes to an entity type's defaults; the host gives them to each new entity of that type.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<?>, List<Holder<Attribute>>> added = new LinkedHashMap<>();

    /** Adds the attribute to the type once; a second add of the same attribute is ignored. */
    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        List<Holder<Attribute>> list = added.computeIfAbsent(entityType, type -> new ArrayList<>());
        if (!list.contains(attribute)) {
            list.add(attribute);
        }
    }

    /** The attributes mods added to this type, in the order they were added. */
    public List<Holder<Attribute>> getAdded(EntityType<?> entityType) {
        return List.copyOf(added.getOrDefault(entityType, List.of()));
    }
}
