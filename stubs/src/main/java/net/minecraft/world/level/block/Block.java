// Plain stand-in for Minecraft 1.21.1's Block: a block type with its state table and the game's default hooks; not the game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class Block extends BlockBehaviour implements ItemLike {
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_KNOWN_SHAPE = 16, UPDATE_SUPPRESS_DROPS = 32, UPDATE_ALL = 3;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.create(BlockState::new);
        synchronized (IDS) { for (BlockState s : stateDefinition.getPossibleStates()) IDS.put(s, IDS.size()); }
        registerDefaultState(stateDefinition.any());
    }
    @Override protected MapCodec<? extends Block> codec() { return CODEC; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    @Nullable public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) { return new ItemStack(this); }
    /**
     * Ids here come from each Block constructor in construction order, counting blocks never
     * registered, unlike the game's registry-built state id map; unknown states give 0 in both.
     */
    public static int getId(@Nullable BlockState state) { return state == null ? 0 : IDS.getOrDefault(state, 0); }
    /**
     * Of the tool changes the game's default handles, this stub only tills dirt into farmland and
     * coarse dirt into dirt; stripping, flattening and other abilities give null.
     */
    @Nullable public BlockState getToolModifiedState(BlockState state, UseOnContext ctx, ItemAbility ability, boolean simulate) {
        if (ability != ItemAbilities.HOE_TILL || ctx.getClickedFace() == Direction.DOWN || !ctx.getLevel().getBlockState(ctx.getClickedPos().above()).isAir()) return null;
        return state.is(Blocks.DIRT) ? Blocks.FARMLAND.defaultBlockState() : state.is(Blocks.COARSE_DIRT) ? Blocks.DIRT.defaultBlockState() : null;
    }
    @Override public Item asItem() { return Item.byBlock(this); }
    public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this); return "block." + id.getNamespace() + "." + id.getPath(); }
    // A mod block drops what its loot table data/<ns>/loot_table/blocks/<id>.json gives (nothing without one); a vanilla block its own item
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be) {
        // Vanilla blocks skip loot tables here, so stone drops stone, tool requirements are
        // ignored and the block entity is unused.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (id != null && !id.getNamespace().equals("minecraft"))
            return LootTable.load(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()))).getRandomItems(level.getRandom());
        Item item = state.getBlock().asItem();
        return state.isAir() || item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be) {
        if (level instanceof ServerLevel sl) for (ItemStack s : getDrops(state, sl, pos, be)) popResource(level, pos, s);
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The game's version also checks the block-drop gamerule and randomises the spawn point;
        // here the item appears at the block centre.
        if (!level.isClientSide && !stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
    public static void updateOrDestroy(BlockState old, BlockState now, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        if (now == old) return;
        if (now.isAir()) { if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0); }
        else level.setBlock(pos, now, flags & ~UPDATE_SUPPRESS_DROPS, recursionLeft);
    }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
