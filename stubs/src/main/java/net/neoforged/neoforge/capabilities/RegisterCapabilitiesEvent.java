// Stand-in for NeoForge's RegisterCapabilitiesEvent: fired on the mod bus so mods attach capability providers to entity types.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {

    @SuppressWarnings("unchecked")
    public <T, C, E extends Entity> void registerEntity(EntityCapability<T, C> capability, EntityType<E> entityType,
            ICapabilityProvider<? super E, C, T> provider) {
        // Only entities of this type reach the provider, so widening its object type is safe.
        capability.addProvider(entityType, (ICapabilityProvider<? super Entity, C, T>) (ICapabilityProvider<?, C, T>) provider);
    }
}
