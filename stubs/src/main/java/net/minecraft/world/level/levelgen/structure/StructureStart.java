// Plain stand-in for Minecraft 1.21.1's StructureStart: a structure placed in a chunk; not the game's code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    public StructureStart(Structure structure, ChunkPos chunkPos) { this.structure = structure; this.chunkPos = chunkPos; }
    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
}
