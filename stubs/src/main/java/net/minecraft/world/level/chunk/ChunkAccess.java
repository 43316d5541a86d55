// Plain stand-in for Minecraft 1.21.1's ChunkAccess: a 16x16 column of a level; not the game's code.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected ChunkAccess(ChunkPos pos) { chunkPos = pos; }
    public ChunkPos getPos() { return chunkPos; }
}
