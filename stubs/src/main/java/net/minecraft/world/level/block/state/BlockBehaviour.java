// Plain stand-in for Minecraft 1.21.1's BlockBehaviour: block properties and the game's default block hooks; not the game's code.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.CommonHooks;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    protected abstract MapCodec<? extends Block> codec();
    /**
     * Unlike the game's codec, which reads the block's properties, this unit codec always yields a
     * block built from default Properties, whatever was encoded.
     */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> f) { return MapCodec.unit(() -> f.apply(Properties.of())); }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    public float getExplosionResistance() { return properties.explosionResistance; }

    public static class Properties implements Cloneable {
        MapColor mapColor = MapColor.NONE;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, requiresCorrectToolForDrops, replaceable, liquid, isAir;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        private Properties() {}
        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour b) {
            try { return (Properties) b.properties.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
        }
        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float f) { return strength(f, f); }
        public Properties instabreak() { return strength(0); }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties air() { isAir = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) { super(owner, values, table); }
        private BlockState self() { return (BlockState) this; }
        private Properties p() { return owner.properties; }
        public Block getBlock() { return owner; }
        public boolean is(Block b) { return owner == b; }
        public boolean is(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.BLOCK.getKey(owner)); }
        public boolean isAir() { return p().isAir; }
        public boolean liquid() { return p().liquid; }
        public boolean canBeReplaced() { return p().replaceable; }
        /**
         * The game derives solidity from the size of the collision shape, while here any colliding
         * block that is neither liquid nor air counts as solid, whatever its shape.
         */
        public boolean isSolid() { return p().hasCollision && !p().liquid && !p().isAir; }
        /**
         * The game also returns false for cobweb and bamboo sapling, while here the result is
         * isSolid() alone.
         */
        public boolean blocksMotion() { return isSolid(); }
        /**
         * The direction is ignored: unlike the game, which tests that face of the state's shape,
         * every colliding, occluding state is sturdy on all six faces.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction dir) { return p().hasCollision && p().canOcclude; }
        /**
         * This is always a full cube or nothing, while the game uses the block's own collision
         * shape.
         */
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return p().hasCollision ? Shapes.block() : Shapes.empty(); }
        public int getLightEmission() { return p().lightEmission.applyAsInt(self()); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return p().destroyTime; }
        public boolean requiresCorrectToolForDrops() { return p().requiresCorrectToolForDrops; }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public FluidState getFluidState() { return owner.getFluidState(self()); }
        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(self()); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(self(), level, pos, random); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(self(), level, pos, random); }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(self(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(self(), level, pos, newState, moved); }
        public void handleNeighborChanged(Level level, BlockPos pos, Block block, BlockPos from, boolean moved) { owner.neighborChanged(self(), level, pos, block, from, moved); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(self(), level, pos); }
        public BlockState updateShape(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return owner.updateShape(self(), dir, neighbor, level, pos, neighborPos); }
        public final void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) { updateNeighbourShapes(level, pos, flags, 512); }
        public final void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
            // Neighbours are walked in Direction.values() order, DOWN first, while the game
            // updates them west, east, north, south, down, up.
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState old = level.getBlockState(n);
                Block.updateOrDestroy(old, old.updateShape(d.getOpposite(), self(), level, n, pos), level, n, flags, recursionLeft);
            }
        }
        @Nullable public BlockState getToolModifiedState(UseOnContext ctx, ItemAbility ability, boolean simulate) {
            BlockState now = CommonHooks.onToolUse(self(), ctx, ability, simulate);
            return now != self() ? now : owner.getToolModifiedState(self(), ctx, ability, simulate);
        }
        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, self(), level, hit.getBlockPos(), player, hand, hit); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(self(), level, hit.getBlockPos(), player, hit); }
    }
}
