// Plain stand-in for Minecraft 1.21.1's VoxelShape: a block's shape, only full or empty here; not the game's code.
package net.minecraft.world.phys.shapes;

public abstract class VoxelShape {
    public abstract boolean isEmpty();
}
