// Plain stand-in for DataFixerUpper's Codec: encodes a value to plain data (maps, lists, strings, numbers) and back; not DFU's code.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    Object encode(A value);
    A decode(Object data);
    static <A> Codec<A> unit(A value) { return unit(() -> value); }
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }
}
