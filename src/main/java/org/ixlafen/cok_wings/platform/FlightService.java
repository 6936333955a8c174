package org.ixlafen.cok_wings.platform;

import java.util.ServiceLoader;

import net.minecraft.server.level.ServerPlayer;

/**
 * Loader-specific bridge for enabling or disabling a player's flight.
 */
public interface FlightService {
    /**
     * Resolved once when the interface is initialised. The first provider found wins, and a
     * missing provider throws IllegalStateException.
     */
    FlightService INSTANCE = ServiceLoader.load(FlightService.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Wings FlightService implementation found"));

    void setEnabled(ServerPlayer player, boolean enabled);
}
