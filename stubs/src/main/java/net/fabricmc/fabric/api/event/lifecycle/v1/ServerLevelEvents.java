// Stand-in for Fabric API's ServerLevelEvents: fired when the server unloads one of its levels.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents {
    private ServerLevelEvents() {}

    public static final Event<Unload> UNLOAD = new Event<>(listeners -> (server, level) -> {
        for (Unload l : listeners) l.onLevelUnload(server, level);
    });

    @FunctionalInterface
    public interface Unload {
        void onLevelUnload(MinecraftServer server, ServerLevel level);
    }
}
