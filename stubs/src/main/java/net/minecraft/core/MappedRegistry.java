// Stand-in for Minecraft's MappedRegistry: a registry kept in insertion-ordered maps.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike Minecraft, where a plain MappedRegistry has no default and DefaultedMappedRegistry adds
 * one, this class covers both through defaultId, and it has no freezing, so register still works
 * after setup.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    /** When set, getValue falls back to this entry for unknown ids (the item registry uses air). */
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (!entryKey.registry().equals(key.identifier())) {
            throw new IllegalArgumentException("Key " + entryKey + " does not belong to registry " + key.identifier());
        }
        if (byId.containsKey(entryKey.identifier())) {
            throw new IllegalStateException("Adding duplicate key " + entryKey.identifier() + " to registry " + key.identifier());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value " + value + " to registry " + key.identifier());
        }
        Holder.Reference<T> reference = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.identifier(), reference);
        byValue.put(value, reference);
        return reference;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        if (!entryKey.registry().equals(key.identifier())) {
            return Optional.empty();
        }
        return Optional.ofNullable(byId.get(entryKey.identifier()));
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> reference = byId.get(id);
        if (reference == null && defaultId != null) {
            reference = byId.get(defaultId);
        }
        return reference == null ? null : reference.value();
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().identifier();
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    @Override
    public Codec<T> byNameCodec() {
        // Here an unknown name or an unregistered value throws, whereas Minecraft's registry
        // codecs report it as a failed DataResult.
        return Codec.STRING.xmap(text -> lookup(text).value(), value -> {
            Identifier id = getKey(value);
            if (id == null) {
                throw new IllegalArgumentException("Unregistered value in " + key.identifier() + ": " + value);
            }
            return id.toString();
        });
    }

    @Override
    public Codec<Holder<T>> holderByNameCodec() {
        // Holders fail the same way: an exception rather than an error result.
        return Codec.STRING.xmap(text -> (Holder<T>) lookup(text), holder -> {
            ResourceKey<T> entryKey = holder.unwrapKey().orElseThrow(() ->
                    new IllegalArgumentException("Direct holder has no id in " + key.identifier() + ": " + holder.value()));
            return entryKey.identifier().toString();
        });
    }

    /** Exact lookup for decoding: an unknown id is an error, never the default entry. */
    private Holder.Reference<T> lookup(String text) {
        Holder.Reference<T> reference = byId.get(Identifier.parse(text));
        if (reference == null) {
            throw new IllegalArgumentException("Unknown id in " + key.identifier() + ": " + text);
        }
        return reference;
    }

    @Override
    public Iterator<T> iterator() {
        List<T> values = new ArrayList<>();
        byId.values().forEach(reference -> values.add(reference.value()));
        return values.iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + ", " + byId.size() + " entries]";
    }
}
