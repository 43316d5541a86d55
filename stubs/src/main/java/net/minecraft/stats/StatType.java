// Plain stand-in for Minecraft 1.21.1's StatType: one Stat per value; not the game's code.
package net.minecraft.stats;
import java.util.*;
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();
    public StatType(String name) { this.name = name; }
    public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    public String toString() { return name; }
}
