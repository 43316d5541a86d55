/*
 * An eight-stage crop that lives only in source water, on sand, red sand, gravel, clay or the
 * mod's sand farmland. Placement and survival both check the water and the soil below. Random
 * ticks and bone meal raise its age, and losing its soil turns it back into a water block.
 * Pick-block gives the item supplied at construction.
 */
package stein.diddy.moartools.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class UnderwaterCropBlock extends Block implements SimpleWaterloggedBlock, BonemealableBlock {
	/**
	 * Ages run from 0 to 7; at 7 the crop is fully grown and both growth paths stop.
	 */
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	/**
	 * The supplier is read only when pick-block asks for it, so the item needs to exist by then
	 * rather than when the block is built.
	 */
	private final Supplier<Item> item;

	public UnderwaterCropBlock(BlockBehaviour.Properties properties, Supplier<Item> item) {
		super(properties);
		this.item = item;
		// Starts at age 0 and waterlogged, since it can only be placed into water.
		this.registerDefaultState(this.stateDefinition.any().setValue(AGE, 0).setValue(WATERLOGGED, true));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		// Fluids.WATER is the source fluid, so flowing water or air refuses placement, just as bad
		// soil does; returning a null state cancels placement.
		if (context.getLevel().getFluidState(pos).getType() != Fluids.WATER || !validSoil(context.getLevel().getBlockState(pos.below()))) {
			return null;
		}
		return this.defaultBlockState();
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// A crop that is not waterlogged, or whose soil is not in the list, cannot stay.
		return state.getValue(WATERLOGGED) && validSoil(level.getBlockState(pos.below()));
	}

	private static boolean validSoil(BlockState state) {
		return state.is(MoarToolsModBlocks.SAND_FARMLAND.get())
				|| state.is(Blocks.SAND)
				|| state.is(Blocks.RED_SAND)
				|| state.is(Blocks.GRAVEL)
				|| state.is(Blocks.CLAY);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = state.getValue(AGE);
		// While waterlogged, each random tick has one chance in three to add a stage. Flag 2 sends
		// the change to clients without updating neighbours.
		if (state.getValue(WATERLOGGED) && age < 7 && random.nextInt(3) == 0) {
			level.setBlock(pos, state.setValue(AGE, age + 1), 2);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		if (state.getValue(WATERLOGGED)) {
			// Keeps the surrounding water flowing, as it does for any waterlogged block.
			level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
		}
		// Only a change below re-checks survival. With its soil gone the crop becomes a water
		// block rather than air, so the pool stays full.
		if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
			return Blocks.WATER.defaultBlockState();
		}
		return state;
	}

	@Override
	@SuppressWarnings("deprecation")
	public FluidState getFluidState(BlockState state) {
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		return new ItemStack(item.get());
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		// Mirrors the random-tick rule: a dry or fully grown crop takes no bone meal.
		return state.getValue(WATERLOGGED) && state.getValue(AGE) < 7;
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// Adds 2 to 4 stages, capped at 7; at age 5 a roll of 4 gives 9, which is stored as 7.
		level.setBlock(pos, state.setValue(AGE, Math.min(7, state.getValue(AGE) + 2 + random.nextInt(3))), 2);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, WATERLOGGED);
	}
}
