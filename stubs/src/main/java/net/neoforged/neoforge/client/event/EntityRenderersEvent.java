// Stand-in for NeoForge's EntityRenderersEvent: mod-bus events about the entity renderers once they are built.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    /** Mods add render layers to the built renderers, here the player renderer of each player model type (skin). */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers;

        public AddLayers(Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers) {
            this.playerRenderers = new LinkedHashMap<>(playerRenderers);
        }

        public Set<PlayerModelType> getSkins() {
            return playerRenderers.keySet();
        }

        /** The renderer for that model type, or null when there is none. */
        public AvatarRenderer<AbstractClientPlayer> getPlayerRenderer(PlayerModelType skin) {
            return playerRenderers.get(skin);
        }
    }
}
