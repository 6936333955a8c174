// Stand-in for Fabric API's LivingEntityRenderLayerRegistrationCallback: lets mods add layers to each entity renderer the client builds.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
    /** Fired once per renderer when the client builds it; layers go on in registration order. */
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, entityRenderer, registrationHelper, client) -> {
        for (LivingEntityRenderLayerRegistrationCallback l : listeners) {
            l.registerRenderers(entityType, entityRenderer, registrationHelper, client);
        }
    });

    /**
     * entityRenderer is the renderer being built for entityType; the client is what renderers
     * are built from.
     */
    void registerRenderers(EntityType<?> entityType, RenderLayerParent<?, ?> entityRenderer,
                           RegistrationHelper registrationHelper, Minecraft client);

    /** Adds a layer to the renderer being built, after the layers it already has. */
    @FunctionalInterface
    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }
}
