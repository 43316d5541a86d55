// Plain stand-in for Minecraft 1.21.1's Path: a straight path to a target (no pathfinding); not the game's code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final boolean reached;
    private boolean done;
    public Path(BlockPos target, boolean reached) { this.target = target; this.reached = reached; }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
    public boolean isDone() { return done; }
    public void setDone() { done = true; }
}
