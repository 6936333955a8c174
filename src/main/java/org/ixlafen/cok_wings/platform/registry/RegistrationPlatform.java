/*
 * Service interface through which CoKDeferredRegister hands itself to a loader-specific
 * registration backend.
 */
package org.ixlafen.cok_wings.platform.registry;

import java.util.ServiceLoader;

public interface RegistrationPlatform {
    /**
     * The first ServiceLoader provider wins, and finding none fails class initialization.
     */
    RegistrationPlatform INSTANCE = ServiceLoader.load(RegistrationPlatform.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Wings RegistrationPlatform implementation found"));

    <T> void register(CoKDeferredRegister<T> deferredRegister);
}
