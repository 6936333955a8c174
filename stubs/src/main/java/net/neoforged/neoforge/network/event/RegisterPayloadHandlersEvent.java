// Stand-in for NeoForge's RegisterPayloadHandlersEvent: fired on the mod bus so mods register their payload types, codecs and handlers.
package net.neoforged.neoforge.network.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    // Every registration made through this event's registrars, by payload id.
    private final Map<Identifier, PayloadRegistrar.Registration<?>> registrations = new LinkedHashMap<>();

    /** A registrar whose payloads all carry this protocol version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version, registrations);
    }

    /** What the host delivers through, by payload id, in registration order. */
    public Map<Identifier, PayloadRegistrar.Registration<?>> getRegistrations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(registrations));
    }
}
