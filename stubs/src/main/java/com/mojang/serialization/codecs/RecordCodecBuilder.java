// Stand-in for DFU's RecordCodecBuilder: one field of a record (its codec and its getter), and
// the instance/group/and/apply chain that joins fields into a MapCodec for the whole record.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /** builder gets an Instance and returns the applied product, e.g. instance.group(a, b).and(c).apply(instance, Ctor::new). */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    void encodeField(O record, JsonObject object) {
        codec.encode(getter.apply(record), object);
    }

    F decodeField(JsonObject object) {
        return codec.decode(object);
    }

    /** Joins fields in order: each field writes its value, and reading passes the values to the constructor. */
    static <O> RecordCodecBuilder<O, O> join(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        MapCodec<O> joined = MapCodec.of((record, object) -> {
            for (RecordCodecBuilder<O, ?> field : fields) {
                field.encodeField(record, object);
            }
        }, object -> {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).decodeField(object);
            }
            return constructor.apply(values);
        });
        return new RecordCodecBuilder<>(Function.identity(), joined);
    }

    /** Starts a product of fields for the record type O. */
    public static final class Instance<O> {
        Instance() {
        }

        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new Products.P1<>(f1);
        }

        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new Products.P2<>(f1, f2);
        }
    }
}
