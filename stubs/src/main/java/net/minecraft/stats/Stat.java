// Plain stand-in for Minecraft 1.21.1's Stat: a stat type and its value; not the game's code.
package net.minecraft.stats;
public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }
    public StatType<T> getType() { return type; }
    public T getValue() { return value; }
    public String toString() { return type + ":" + value; }
}
