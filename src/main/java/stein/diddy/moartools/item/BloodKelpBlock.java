/*
 * A kelp-like block that grows in columns. It can only be placed into water, starts waterlogged as
 * a top segment, and on each random tick a top segment with a water source above it turns into a
 * non-top segment and places a new top segment above itself. Growth continues upward until the
 * block above is no longer water.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class BloodKelpBlock extends Block implements SimpleWaterloggedBlock {
	/**
	 * Marks the segment that is allowed to grow; only one segment per column keeps it, because
	 * growing clears it on the old top.
	 */
	public static final BooleanProperty TOP = BooleanProperty.create("top");
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public BloodKelpBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Fresh blocks, including each new growth segment, start as a waterlogged top.
		this.registerDefaultState(this.stateDefinition.any().setValue(TOP, true).setValue(WATERLOGGED, true));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Returning null cancels placement, so the block cannot be placed on dry land or where the
		// target position holds anything other than water.
		return context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER ? this.defaultBlockState() : null;
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		BlockPos above = pos.above();
		// A getFluidState type of WATER, as opposed to flowing water, means a source block, so
		// growth needs both a water block and a still source above the top segment.
		if (!state.getValue(TOP) || !level.getBlockState(above).is(Blocks.WATER) || level.getFluidState(above).getType() != Fluids.WATER) {
			return;
		}
		// Flag 2 only sends the change to clients, while the new segment above uses flag 3, which
		// also notifies its neighbours.
		level.setBlock(pos, state.setValue(TOP, false), 2);
		level.setBlock(above, this.defaultBlockState(), 3);
	}

	@Override
	@SuppressWarnings("deprecation")
	public FluidState getFluidState(BlockState state) {
		// Reports a still water source while waterlogged, so the block behaves as if it were
		// inside water.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TOP, WATERLOGGED);
	}
}
