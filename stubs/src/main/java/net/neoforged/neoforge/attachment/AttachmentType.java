// Stand-in for NeoForge's AttachmentType: a kind of extra data kept on an entity, with a default value and an optional codec for saving.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValueSupplier;
    // Null when the data is not saved with the entity.
    private final MapCodec<T> serializer;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.serializer = builder.serializer;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    /** A fresh default value, as read from a holder that never had this data set. */
    T createDefault() {
        return defaultValueSupplier.get();
    }

    MapCodec<T> serializer() {
        return serializer;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private MapCodec<T> serializer;

        private Builder(Supplier<T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        /** Saves the data with its holder through this codec, and reads it back on load. */
        public Builder<T> serialize(MapCodec<T> codec) {
            this.serializer = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
