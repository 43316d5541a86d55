// Plain stand-in for Minecraft 1.21.1's ItemEnchantments: enchantment holders to levels; not the game's code.
package net.minecraft.world.item.enchantment;
import java.util.*;
import net.minecraft.core.Holder;
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());
    private final Map<Holder<Enchantment>, Integer> levels;
    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = levels; }
    public int getLevel(Holder<Enchantment> e) { return levels.getOrDefault(e, 0); }
    public Set<Holder<Enchantment>> keySet() { return Collections.unmodifiableSet(levels.keySet()); }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }
    public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }
    public int hashCode() { return levels.hashCode(); }
    public String toString() { return "ItemEnchantments" + levels; }
    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;
        public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }
        public void set(Holder<Enchantment> e, int level) { if (level <= 0) levels.remove(e); else levels.put(e, Math.min(level, 255)); }
        public void upgrade(Holder<Enchantment> e, int level) { if (level > getLevel(e)) set(e, level); }
        public int getLevel(Holder<Enchantment> e) { return levels.getOrDefault(e, 0); }
        public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(new LinkedHashMap<>(levels)); }
    }
}
