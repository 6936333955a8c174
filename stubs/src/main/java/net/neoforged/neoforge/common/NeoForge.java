// Stand-in for NeoForge's NeoForge class: holds the game event bus, built with the real NeoForge bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus: ticks, players, damage, levels and server lifecycle. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
