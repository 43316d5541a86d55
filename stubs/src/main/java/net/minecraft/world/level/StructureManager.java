// Plain stand-in for Minecraft 1.21.1's StructureManager: the structure starts of a level (the stand-in generates none); not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();
    public void addStart(StructureStart s) { starts.add(s); }
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> filter) {
        List<StructureStart> l = new ArrayList<>();
        for (StructureStart s : starts) if (s.getChunkPos().equals(pos) && filter.test(s.getStructure())) l.add(s);
        return l;
    }
    public boolean hasAnyStructureAt(BlockPos pos) { for (StructureStart s : starts) if (s.getChunkPos().equals(new ChunkPos(pos))) return true; return false; }
}
