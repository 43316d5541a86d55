/*
 * Keeps one compound tag per block position inside a single world-saved tag. load merges a saved
 * tag into a fresh instance, and save merges the held entries back out. setForPos marks the data
 * dirty so the change is written on the next save.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DungeonSavedData extends SavedData {
    private final CompoundTag data = new CompoundTag();

    public static DungeonSavedData load(CompoundTag nbt, HolderLookup.Provider provider) {
        DungeonSavedData dungeonData = new DungeonSavedData();
        dungeonData.data.merge(nbt);
        return dungeonData;
    }

    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider provider) {
        nbt.merge(this.data);
        return nbt;
    }

    private String key(BlockPos pos) {
        // Coordinates joined with underscores, so (3, -64, 10) becomes 3_-64_10.
        return pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
    }

    public CompoundTag getForPos(BlockPos pos) {
        String posKey = key(pos);
        if (this.data.contains(posKey)) {
            return this.data.getCompound(posKey);
        }
        // A missing position yields a new tag that is not stored; only setForPos records anything.
        return new CompoundTag();
    }

    public void setForPos(BlockPos pos, CompoundTag nbt) {
        this.data.put(key(pos), nbt);
        this.setDirty();
    }
}
