// Stand-in for DFU's Codec: turns a value into gson JSON and back. Bad input throws
// IllegalArgumentException (or whatever a mapping function throws) instead of returning a DataResult.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {

    JsonElement encode(A value);

    A decode(JsonElement json);

    Codec<Integer> INT = of(JsonPrimitive::new, json -> {
        BigDecimal number = number(json, "int");
        try {
            // A fraction such as 1.5, or a value outside int range, throws in this stub, while
            // DFU's INT reads any JSON number through Number.intValue and truncates it.
            return number.intValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Expected int: " + json);
        }
    });

    Codec<Float> FLOAT = of(JsonPrimitive::new, json -> number(json, "float").floatValue());

    Codec<Boolean> BOOL = of(JsonPrimitive::new, json -> {
        if (json instanceof JsonPrimitive primitive && primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        throw new IllegalArgumentException("Not a boolean: " + json);
    });

    Codec<String> STRING = of(JsonPrimitive::new, json -> {
        if (json instanceof JsonPrimitive primitive && primitive.isString()) {
            return primitive.getAsString();
        }
        throw new IllegalArgumentException("Not a string: " + json);
    });

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                if (value == null) {
                    throw new IllegalArgumentException("Cannot encode null");
                }
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                if (json == null || json.isJsonNull()) {
                    throw new IllegalArgumentException("Missing value");
                }
                return decoder.apply(json);
            }
        };
    }

    private static BigDecimal number(JsonElement json, String what) {
        if (json instanceof JsonPrimitive primitive && primitive.isNumber()) {
            return primitive.getAsBigDecimal();
        }
        throw new IllegalArgumentException("Expected " + what + ": " + json);
    }

    /** The same JSON, read and written through a pair of conversions. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    /** A JSON array of values; any bad element fails the whole list. */
    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            if (!json.isJsonArray()) {
                throw new IllegalArgumentException("Not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return List.copyOf(list);
        });
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, encode(value)), object -> {
            if (!object.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + object);
            }
            try {
                return decode(object.get(name));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
            }
        });
    }

    /** A field that may be absent; an empty Optional writes nothing. A present but bad value still fails. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, object) -> value.ifPresent(present -> object.add(name, encode(present))), object -> {
            if (!object.has(name)) {
                return Optional.empty();
            }
            try {
                return Optional.of(decode(object.get(name)));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
            }
        });
    }
}
