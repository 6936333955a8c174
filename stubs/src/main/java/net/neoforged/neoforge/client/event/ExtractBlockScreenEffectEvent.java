// Stand-in for NeoForge's ExtractBlockScreenEffectEvent: fired before a full-screen block overlay (fire, water, a block) is drawn; cancelling skips it.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ExtractBlockScreenEffectEvent extends Event implements ICancellableEvent {
    private final OverlayType overlayType;

    public ExtractBlockScreenEffectEvent(OverlayType overlayType) {
        this.overlayType = overlayType;
    }

    public OverlayType getOverlayType() {
        return overlayType;
    }

    public enum OverlayType {
        FIRE,
        BLOCK,
        WATER
    }
}
