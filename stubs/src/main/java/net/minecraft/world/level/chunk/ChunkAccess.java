// Plain stand-in for Minecraft 1.21.1's ChunkAccess: a 16x16 column of a level; not the game's code.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected ChunkAccess(ChunkPos pos) { chunkPos = pos; }
    public ChunkPos getPos() { return chunkPos; }
    public abstract LevelAccessor getWorldForge();
    public BlockState getBlockState(BlockPos pos) { return getWorldForge().getBlockState(pos); }
}
