// Plain stand-in for Minecraft 1.21.1's IntegerProperty: holds state only; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values = new ArrayList<>();
    public final int min, max;
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException(name + ": bad range " + min + ".." + max);
        this.min = min; this.max = max;
        for (int i = min; i <= max; i++) values.add(i);
    }
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    @Override public Collection<Integer> getPossibleValues() { return values; }
}
