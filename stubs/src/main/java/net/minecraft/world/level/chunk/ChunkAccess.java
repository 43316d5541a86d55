// Plain stand-in for Minecraft 1.21.1's ChunkAccess: a 16x16 column of a level and the structures that reach it; not the game's code.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    private final Set<Structure> structureReferences = new HashSet<>();
    protected ChunkAccess(ChunkPos pos) { chunkPos = pos; }
    public ChunkPos getPos() { return chunkPos; }
    /**
     * The start chunk is dropped; the game records it for each structure.
     */
    public void addReferenceForStructure(Structure structure, long startChunk) { structureReferences.add(structure); }
    public boolean hasAnyStructureReferences() { return !structureReferences.isEmpty(); }
}
