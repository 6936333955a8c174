// Stand-in for Minecraft's Holder: a reference to a value, either bound to a registry key or direct.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** The registry key behind this holder; a direct holder has none. */
    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A value held without any registry entry. */
    record Direct<T>(T value) implements Holder<T> {
    }

    /** The registry's own holder for one of its entries; the registry hands out one per entry. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key.identifier() + "=" + value + "}";
        }
    }
}
