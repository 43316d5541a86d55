// Plain stand-in for Minecraft 1.21.1's ListTag: a list of tags; not the game's code.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final ArrayList<Tag> list = new ArrayList<>();
    @Override public byte getId() { return TAG_LIST; }
    @Override public ListTag copy() { ListTag t = new ListTag(); for (Tag e : list) t.list.add(e.copy()); return t; }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    /**
     * Any tag type is accepted here; the game's ListTag throws UnsupportedOperationException when
     * the new tag's type differs from the list's.
     */
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    public String getString(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public String toString() { return list.toString(); }
}
