// Stand-in for Minecraft's Registry: entries by id, with holders and name codecs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {

    /** Adds value under key; a key or value registered twice throws. */
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    /** The entry under id, or null (a defaulted registry gives its default entry instead). */
    T getValue(Identifier id);

    /** The id value is registered under, or null when it is not registered. */
    Identifier getKey(T value);

    /** The registry's holder for a registered value, or a direct holder for any other value. */
    Holder<T> wrapAsHolder(T value);

    /** Writes an entry as its id and reads it back through this registry. */
    Codec<T> byNameCodec();

    Codec<Holder<T>> holderByNameCodec();
}
