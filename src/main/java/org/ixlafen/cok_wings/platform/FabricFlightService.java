package org.ixlafen.cok_wings.platform;

import net.minecraft.server.level.ServerPlayer;

/**
 * Fabric has no creative-flight attribute, so the player's abilities are set directly.
 */
public final class FabricFlightService implements FlightService {
    @Override
    public void setEnabled(ServerPlayer player, boolean enabled) {
        // Creative and spectator players keep their own flight, as on NeoForge.
        if (enabled) {
            player.getAbilities().mayfly = true;
        } else if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
        }
        // Pushes the changed abilities to the player's client.
        player.onUpdateAbilities();
    }
}
