/*
 * Defines a waterlogged underwater plant that grows as a vertical column of at most three
 * segments. Only a segment with nothing of its kind above ages, through random ticks or bone meal.
 * At age 7 it marks itself connected and places a fresh segment in the water above. updateShape
 * keeps CONNECTED in step with the block above, and turns a segment into water once its support
 * goes, which cascades up the column.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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

public final class EelgrassBlock extends Block implements SimpleWaterloggedBlock, BonemealableBlock {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
	public static final BooleanProperty CONNECTED = BooleanProperty.create("connected");
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	private static final int MAX_HEIGHT = 3;

	public EelgrassBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition
				.any()
				.setValue(AGE, 0)
				.setValue(CONNECTED, false)
				.setValue(WATERLOGGED, true));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();

		// Returning null cancels placement; the clicked spot must already hold water.
		if (context.getLevel().getFluidState(pos).getType() != Fluids.WATER || !validSupport(context.getLevel(), pos.below())) {
			return null;
		}

		BlockState belowState = context.getLevel().getBlockState(pos.below());
		// Placement is narrower than survival: a column can be started only on sand farmland or
		// extended from an existing segment, while sand, red sand, gravel and clay merely keep a
		// segment alive.
		if (!belowState.is(this) && !belowState.is(MoarToolsModBlocks.SAND_FARMLAND.get())) {
			return null;
		}

		// columnHeight counts the segment below plus every segment under it, so placing on a
		// three-tall column gives 3 and is refused.
		if (context.getLevel().getBlockState(pos.below()).is(this)
				&& columnHeight(context.getLevel(), pos.below()) >= MAX_HEIGHT) {
			return null;
		}

		return this.defaultBlockState();
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return state.getValue(WATERLOGGED) && validSupport(level, pos.below());
	}

	private boolean validSupport(BlockGetter level, BlockPos below) {
		BlockState state = level.getBlockState(below);
		return state.is(this)
				|| state.is(MoarToolsModBlocks.SAND_FARMLAND.get())
				|| state.is(Blocks.SAND)
				|| state.is(Blocks.RED_SAND)
				|| state.is(Blocks.GRAVEL)
				|| state.is(Blocks.CLAY);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Connected segments never age; for a tip, the 1 in 4 roll means about one growth step per
		// four random ticks.
		if (state.getValue(CONNECTED) || random.nextInt(4) != 0) {
			return;
		}

		int age = state.getValue(AGE);
		if (age < 7) {
			// Flag 2 sends the new state to clients without neighbour updates.
			level.setBlock(pos, state.setValue(AGE, age + 1), 2);
		} else {
			growNewTip(level, pos, state);
		}
	}

	private void growNewTip(ServerLevel level, BlockPos pos, BlockState state) {
		if (columnHeight(level, pos) >= MAX_HEIGHT) {
			return;
		}

		BlockPos above = pos.above();
		// Requires a water block holding source water above, so flowing water or a waterlogged
		// block stops growth.
		if (!level.getBlockState(above).is(Blocks.WATER) || level.getFluidState(above).getType() != Fluids.WATER) {
			return;
		}

		// The old tip is marked connected and reset to age 0 before the new one is placed with
		// flag 3, which also updates neighbours.
		level.setBlock(pos, state.setValue(CONNECTED, true).setValue(AGE, 0), 2);
		level.setBlock(above, this.defaultBlockState(), 3);
	}

	private int columnHeight(LevelReader level, BlockPos pos) {
		// Starts at 1 for pos itself, whatever block is there, and adds one for each eelgrass
		// directly below.
		int height = 1;
		BlockPos cursor = pos.below();
		while (level.getBlockState(cursor).is(this)) {
			height++;
			cursor = cursor.below();
		}
		return height;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		if (state.getValue(WATERLOGGED)) {
			level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
		}

		if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
			// Losing support turns the segment into water, which then updates the segment above
			// through its DOWN direction.
			return Blocks.WATER.defaultBlockState();
		}

		if (direction == Direction.UP) {
			boolean hasUpperSegment = neighborState.is(this);
			if (hasUpperSegment != state.getValue(CONNECTED)) {
				// Age resets whenever the link changes, so a segment exposed by breaking the one
				// above starts growing again from 0.
				return state.setValue(CONNECTED, hasUpperSegment).setValue(AGE, 0);
			}
		}

		return state;
	}

	@Override
	@SuppressWarnings("deprecation")
	public FluidState getFluidState(BlockState state) {
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		// Because && binds tighter than ||, a tip qualifies if it is still aging, or if it is
		// fully aged, its column is under three and water is above.
		return !state.getValue(CONNECTED)
				&& (state.getValue(AGE) < 7 || columnHeight(level, pos) < MAX_HEIGHT
				&& level.getBlockState(pos.above()).is(Blocks.WATER));
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		int age = state.getValue(AGE);
		if (age < 7) {
			// Adds 2 to 4 ages, capped at 7: age 5 with a roll of 2 gives 9, stored as 7.
			level.setBlock(pos, state.setValue(AGE, Math.min(7, age + 2 + random.nextInt(3))), 2);
		} else {
			growNewTip(level, pos, state);
		}
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, CONNECTED, WATERLOGGED);
	}
}
