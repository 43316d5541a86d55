// Plain stand-in for Minecraft 1.21.1's Shapes: the empty and the full-block shape; not the game's code.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = shape(true), BLOCK = shape(false);
    private static VoxelShape shape(boolean empty) { return new VoxelShape() { @Override public boolean isEmpty() { return empty; } }; }
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
}
