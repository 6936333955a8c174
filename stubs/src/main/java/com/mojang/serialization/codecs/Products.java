// Stand-in for DFU's Products: a growing list of record fields. and(...) adds one field, and
// apply(instance, constructor) turns the fields into the record's codec.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public interface F3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    public interface F4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public interface F5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        public <T2> P2<O, T1, T2> and(RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> constructor) {
            return RecordCodecBuilder.join(List.of(f1), v -> constructor.apply((T1) v[0]));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public <T3> P3<O, T1, T2, T3> and(RecordCodecBuilder<O, T3> f3) {
            return new P3<>(f1, f2, f3);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            return RecordCodecBuilder.join(List.of(f1, f2), v -> constructor.apply((T1) v[0], (T2) v[1]));
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
        public <T4> P4<O, T1, T2, T3, T4> and(RecordCodecBuilder<O, T4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, F3<T1, T2, T3, O> constructor) {
            return RecordCodecBuilder.join(List.of(f1, f2, f3), v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                         RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
        public <T5> P5<O, T1, T2, T3, T4, T5> and(RecordCodecBuilder<O, T5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, F4<T1, T2, T3, T4, O> constructor) {
            return RecordCodecBuilder.join(List.of(f1, f2, f3, f4),
                    v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    /**
     * P5 has no and method in this stub, so a record codec stops at five fields, while DFU's
     * products go on to sixteen.
     */
    public record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                             RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                                             RecordCodecBuilder<O, T5> f5) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, F5<T1, T2, T3, T4, T5, O> constructor) {
            return RecordCodecBuilder.join(List.of(f1, f2, f3, f4, f5),
                    v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }
}
