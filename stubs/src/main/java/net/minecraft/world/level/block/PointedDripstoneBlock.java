// Plain stand-in for Minecraft 1.21.1's PointedDripstoneBlock: its state table; an unsupported tip falls (stalactite) or breaks (stalagmite); no dripping; not the game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Thickness and direction are never recomputed here: placement gives the default upward tip and
 * neighbour changes only check support, whereas the game sets both from the surroundings and drips
 * fluids.
 */
public class PointedDripstoneBlock extends Block implements Fallable, SimpleWaterloggedBlock {
    public static final MapCodec<PointedDripstoneBlock> CODEC = simpleCodec(PointedDripstoneBlock::new);
    public PointedDripstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.VERTICAL_DIRECTION, Direction.UP)
                .setValue(BlockStateProperties.DRIPSTONE_THICKNESS, DripstoneThickness.TIP).setValue(BlockStateProperties.WATERLOGGED, false));
    }
    @Override public MapCodec<PointedDripstoneBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(BlockStateProperties.VERTICAL_DIRECTION, BlockStateProperties.DRIPSTONE_THICKNESS, BlockStateProperties.WATERLOGGED);
    }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction tip = state.getValue(BlockStateProperties.VERTICAL_DIRECTION);
        BlockPos support = pos.relative(tip.getOpposite());
        BlockState s = level.getBlockState(support);
        return s.isFaceSturdy(level, support, tip) || s.is(this) && s.getValue(BlockStateProperties.VERTICAL_DIRECTION) == tip;
    }
    @Override protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        Direction tip = state.getValue(BlockStateProperties.VERTICAL_DIRECTION);
        if (dir == tip.getOpposite() && !state.canSurvive(level, pos)) level.scheduleTick(pos, this, tip == Direction.DOWN ? 2 : 1);
        return state;
    }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.canSurvive(level, pos)) return;
        // Only this one block falls here; the game drops every dripstone block of the stalactite
        // below it.
        if (state.getValue(BlockStateProperties.VERTICAL_DIRECTION) == Direction.DOWN) FallingBlockEntity.fall(level, pos, state).setHurtsEntities(2.0F, 40);
        else level.destroyBlock(pos, true);
    }
    @Override protected FluidState getFluidState(BlockState state) { return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state); }
}
