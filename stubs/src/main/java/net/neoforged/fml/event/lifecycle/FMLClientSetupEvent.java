// Stand-in for NeoForge's FMLClientSetupEvent: fired once on the mod bus when the client side is set up.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
