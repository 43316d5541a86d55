/*
 * A block that can hold water and puffs vent plume particles from its top on random ticks. Its
 * waterlogged flag decides whether it reports a water source.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModParticles;

public final class ThermalVentstoneBlock extends Block implements SimpleWaterloggedBlock {
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public ThermalVentstoneBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Starts dry. Setting the value works here because the parent constructor has already
		// built the state definition from createBlockStateDefinition.
		this.registerDefaultState(this.stateDefinition.any().setValue(WATERLOGGED, false));
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Runs only if the block's properties enable random ticks. It sends 2 to 4 particles from
		// the server to nearby clients, at the top centre, spread 0.15, 0.1 and 0.15, with speed
		// 0.02.
		level.sendParticles(MoarToolsModParticles.VENT_PLUME.get(), pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
				2 + random.nextInt(3), 0.15, 0.1, 0.15, 0.02);
	}

	@Override
	@SuppressWarnings("deprecation")
	public FluidState getFluidState(BlockState state) {
		// A waterlogged block reports still source water, so it renders and behaves as wet.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(WATERLOGGED);
	}
}
