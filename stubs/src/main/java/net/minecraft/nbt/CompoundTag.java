// Plain stand-in for Minecraft 1.21.1's CompoundTag: a string -> tag map; not the game's code.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    @Override public byte getId() { return TAG_COMPOUND; }
    /**
     * The copy walks the map in insertion order, so the copy keeps the source's key order.
     */
    @Override public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.copy())); return c; }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t.getId() >= TAG_BYTE && t.getId() <= TAG_DOUBLE);
    }
    public Tag get(String key) { return tags.get(key); }
    /**
     * A null value throws NullPointerException here, where the game's CompoundTag throws
     * IllegalArgumentException.
     */
    public Tag put(String key, Tag value) { return tags.put(key, Objects.requireNonNull(value)); }
    public void remove(String key) { tags.remove(key); }
    public CompoundTag merge(CompoundTag o) {
        o.tags.forEach((k, v) -> tags.put(k, v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine ? mine.merge(c.copy()) : v.copy()));
        return this;
    }
    private void val(String k, byte id, Object v) { tags.put(k, new ValueTag(id, v)); }
    private Number num(String k) { return tags.get(k) instanceof ValueTag v ? v.num() : 0; }
    public void putBoolean(String k, boolean v) { val(k, TAG_BYTE, (byte) (v ? 1 : 0)); }
    public void putByte(String k, byte v) { val(k, TAG_BYTE, v); }
    public void putShort(String k, short v) { val(k, TAG_SHORT, v); }
    public void putInt(String k, int v) { val(k, TAG_INT, v); }
    public void putLong(String k, long v) { val(k, TAG_LONG, v); }
    public void putFloat(String k, float v) { val(k, TAG_FLOAT, v); }
    public void putDouble(String k, double v) { val(k, TAG_DOUBLE, v); }
    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
    public void putUUID(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        val(k, TAG_INT_ARRAY, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public boolean getBoolean(String k) { return num(k).byteValue() != 0; }
    public byte getByte(String k) { return num(k).byteValue(); }
    public short getShort(String k) { return num(k).shortValue(); }
    public int getInt(String k) { return num(k).intValue(); }
    public long getLong(String k) { return num(k).longValue(); }
    public float getFloat(String k) { return num(k).floatValue(); }
    public double getDouble(String k) { return num(k).doubleValue(); }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
    public boolean hasUUID(String k) { return tags.get(k) instanceof ValueTag v && v.value instanceof int[] a && a.length == 4; }
    public UUID getUUID(String k) {
        if (!hasUUID(k)) throw new IllegalArgumentException("No UUID at " + k);
        int[] a = (int[]) ((ValueTag) tags.get(k)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Gives Java's map text such as {a=1}, unlike the game's CompoundTag, whose toString writes
     * SNBT.
     */
    @Override public String toString() { return tags.toString(); }
}
