/*
 * A decorative coral block with a five-value hue state and waterlogging. Unlike blood kelp, it can
 * be placed anywhere, and it is waterlogged only when the target position already holds water.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class GlowCoralBlock extends Block implements SimpleWaterloggedBlock {
	/**
	 * Allows the values 0 through 4; new blocks start at 0, and nothing in this class changes the
	 * value.
	 */
	public static final IntegerProperty HUE = IntegerProperty.create("hue", 0, 4);
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public GlowCoralBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(HUE, 0).setValue(WATERLOGGED, true));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Placement never fails here; the block is simply left dry when the target position holds
		// no water.
		return this.defaultBlockState().setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
	}

	@Override
	@SuppressWarnings("deprecation")
	public FluidState getFluidState(BlockState state) {
		// Reports a still water source while waterlogged, and the normal fluid state otherwise.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(HUE, WATERLOGGED);
	}
}
