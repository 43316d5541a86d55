// Plain stand-in for DataFixerUpper's MapCodec: encodes a value to a plain map and back; not DFU's code.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract Map<String, Object> encode(A value);
    public abstract A decode(Map<String, Object> data);
    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public Map<String, Object> encode(A v) { return Map.of(); }
            public A decode(Map<String, Object> m) { return value.get(); }
        };
    }
    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public Object encode(A v) { return self.encode(v); }
            // Non-map data throws ClassCastException here; DFU's codec returns an error DataResult
            // instead.
            public A decode(Object d) { return self.decode((Map<String, Object>) d); }
        };
    }
}
