// Stand-in for NeoForge's EntityCapability: a named kind of object (of type T) that entities can expose, asked for with a context C.
package net.neoforged.neoforge.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityCapability<T, C> {
    private final Identifier name;
    // Filled by RegisterCapabilitiesEvent.registerEntity: one provider per entity type.
    private final Map<EntityType<?>, ICapabilityProvider<? super Entity, C, T>> providers = new LinkedHashMap<>();

    private EntityCapability(Identifier name) {
        this.name = name;
    }

    public static <T, C> EntityCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        return new EntityCapability<>(name);
    }

    /** What the provider registered for the entity's type gives, or null when its type has none. */
    public T getCapability(Entity entity, C context) {
        ICapabilityProvider<? super Entity, C, T> provider = providers.get(entity.getType());
        return provider == null ? null : provider.getCapability(entity, context);
    }

    void addProvider(EntityType<?> entityType, ICapabilityProvider<? super Entity, C, T> provider) {
        if (providers.putIfAbsent(entityType, provider) != null) {
            throw new IllegalStateException("Capability " + name + " already has a provider for " + entityType);
        }
    }
}
