// Plain stand-in for Minecraft 1.21.1's Property: a named block-state key with its possible values; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Properties are equal only by identity here, unlike the game, which compares them by name and
 * value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public String getName(T value) { return value.toString(); }
    @Override public String toString() { return name; }
}
