// Plain stand-in for Minecraft 1.21.1's numeric and int-array NBT tags (one class): a typed value; not the game's code.
package net.minecraft.nbt;

final class ValueTag implements Tag {
    final byte id;
    final Object value;
    ValueTag(byte id, Object value) { this.id = id; this.value = value; }
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return new ValueTag(id, value instanceof int[] a ? a.clone() : value); }
    Number num() { return value instanceof Number n ? n : 0; }
    @Override public boolean equals(Object o) { return o instanceof ValueTag v && v.id == id && (value instanceof int[] a ? v.value instanceof int[] b && java.util.Arrays.equals(a, b) : value.equals(v.value)); }
    @Override public int hashCode() { return value instanceof int[] a ? java.util.Arrays.hashCode(a) : value.hashCode(); }
    @Override public String toString() { return value instanceof int[] a ? java.util.Arrays.toString(a) : value.toString(); }
}
