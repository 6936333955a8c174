/*
 * Maps the mod's deferred register descriptions onto NeoForge DeferredRegisters. register builds a
 * NeoForge register for each description, adds each supplier under its name, binds the resulting
 * holder back, and then queues the register. bindEventBus attaches every queued register to the
 * event bus and empties the queue. Registrations made after that call stay queued until it is
 * called again.
 */
package org.ixlafen.cok_wings.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_wings.platform.registry.RegistrationPlatform;

public final class NeoForgeRegistrationPlatform implements RegistrationPlatform {
    /**
     * This static queue is shared by all instances and holds registers that are built but not yet
     * attached to an event bus.
     */
    private static final List<DeferredRegister<?>> PENDING = new ArrayList<>();

    @Override
    public <T> void register(CoKDeferredRegister<T> registration) {
        DeferredRegister<T> neoRegister = DeferredRegister.create(registration.registryKey(), registration.modId());
        for (Map.Entry<String, Supplier<? extends T>> entry : registration.suppliers().entrySet()) {
            DeferredHolder<T, ? extends T> holder = neoRegister.register(entry.getKey(), entry.getValue()::get);
            // The bound getter reads through the holder, so its value only exists once NeoForge
            // has run the registration.
            registration.bind(entry.getKey(), holder::get);
        }
        PENDING.add(neoRegister);
    }

    public static void bindEventBus(IEventBus eventBus) {
        PENDING.forEach(register -> register.register(eventBus));
        // Clearing the queue stops a repeated call from attaching the same register twice.
        PENDING.clear();
    }
}
