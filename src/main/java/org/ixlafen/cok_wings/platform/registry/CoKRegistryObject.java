/*
 * Placeholder Supplier that forwards to a delegate set later through the package-private bind, and
 * bind may replace that delegate.
 */
package org.ixlafen.cok_wings.platform.registry;

import java.util.function.Supplier;

public final class CoKRegistryObject<T> implements Supplier<T> {
    private Supplier<T> delegate;

    void bind(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        // Calls made before bind fail here.
        if (delegate == null) {
            throw new IllegalStateException("Registry object requested before registration completed");
        }
        return delegate.get();
    }
}
