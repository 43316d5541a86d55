// Plain stand-in for Minecraft 1.21.1's LevelTickAccess: asks whether a tick is scheduled; not the game's code.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
    boolean hasScheduledTick(BlockPos pos, T type);
}
