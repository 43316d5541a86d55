// Plain stand-in for Minecraft 1.21.1's DirectionProperty: holds state only; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) { super(name, Direction.class, Arrays.asList(values.length == 0 ? Direction.values() : values)); }
    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, values); }
}
