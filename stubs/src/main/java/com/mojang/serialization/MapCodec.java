// Stand-in for DFU's MapCodec: reads and writes a value as fields of a gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {

    /** Adds this value's fields to object. */
    public abstract void encode(A value, JsonObject object);

    /** Reads this value's fields from object; missing or bad fields throw. */
    public abstract A decode(JsonObject object);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject object) {
                encoder.accept(value, object);
            }

            @Override
            public A decode(JsonObject object) {
                return decoder.apply(object);
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((value, object) -> encode(from.apply(value), object), object -> to.apply(decode(object)));
    }

    /** One field of a record codec, read back from the record by getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** This codec as a whole JSON object. */
    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        }, json -> {
            if (!json.isJsonObject()) {
                throw new IllegalArgumentException("Not an object: " + json);
            }
            return decode(json.getAsJsonObject());
        });
    }
}
