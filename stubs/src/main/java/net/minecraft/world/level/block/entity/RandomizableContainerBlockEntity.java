// Plain stand-in for Minecraft 1.21.1's RandomizableContainerBlockEntity: container slots plus a loot-table id and seed, unpacked when first opened; not the game's code.
package net.minecraft.world.level.block.entity;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    @Nullable protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;
    private ItemStack[] items;
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public abstract int getContainerSize();
    private ItemStack[] items() {
        if (items == null) { items = new ItemStack[getContainerSize()]; java.util.Arrays.fill(items, ItemStack.EMPTY); }
        return items;
    }
    public ItemStack getItem(int slot) { return items()[slot]; }
    public void setItem(int slot, ItemStack stack) { items()[slot] = stack; setChanged(); }
    @Nullable public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(@Nullable ResourceKey<LootTable> table) { lootTable = table; }
    public void setLootTable(ResourceKey<LootTable> table, long seed) { lootTable = table; lootTableSeed = seed; }
    public long getLootTableSeed() { return lootTableSeed; }
    // Once, when a player first opens it: the table's items go into the empty slots, by its seed (the level's random if none)
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || !(level instanceof ServerLevel sl)) return;
        List<ItemStack> loot = LootTable.load(lootTable).getRandomItems(lootTableSeed == 0 ? sl.getRandom() : RandomSource.create(lootTableSeed));
        lootTable = null;
        // Unlike the game, which puts each loot stack into a random empty slot and may split
        // stacks across slots, this loop fills empty slots in order from slot 0, and loot left
        // over when slots run out is lost.
        for (int slot = 0, i = 0; slot < getContainerSize() && i < loot.size(); slot++) if (getItem(slot).isEmpty()) setItem(slot, loot.get(i++));
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        lootTable = tag.contains("LootTable") ? ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))) : null;
        lootTableSeed = tag.getLong("LootTableSeed");
    }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // The seed is written even when it is 0, while the game writes LootTableSeed only when it
        // is non-zero.
        if (lootTable != null) { tag.putString("LootTable", lootTable.location().toString()); tag.putLong("LootTableSeed", lootTableSeed); }
    }
}
