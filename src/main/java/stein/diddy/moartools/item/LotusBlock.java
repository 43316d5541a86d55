/*
 * A lily-pad block that grows a column of 1 to 3 waterlogged lotus roots straight down beneath it,
 * but only when newly placed on the server. placeRoots is public and static, so LotusPatchFeature
 * reuses it during world generation.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WaterlilyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class LotusBlock extends WaterlilyBlock {
    public LotusBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Roots grow only on the server and only when the block was not already this one before. A
        // state change from lotus to lotus grows nothing.
        if (!level.isClientSide && !oldState.is(this)) {
            placeRoots(level, pos, 1 + level.getRandom().nextInt(3));
        }
    }

    public static void placeRoots(LevelAccessor level, BlockPos lotusPos, int wantedLength) {
        // Growth stops at the first position that fails the check. Example: with a wanted length
        // of 3 and water, water, then stone below, only two roots are placed. Existing roots count
        // as passable and are simply set again.
        for (int i = 1; i <= wantedLength; i++) {
            BlockPos current = lotusPos.below(i);
            BlockState state = level.getBlockState(current);
            if (level.getFluidState(current).getType() != Fluids.WATER
                || !state.is(Blocks.WATER) && !state.is(MoarToolsModBlocks.LOTUS_ROOTS.get())) {
                break;
            }

            level.setBlock(
                current,
                MoarToolsModBlocks.LOTUS_ROOTS.get().defaultBlockState().setValue(LotusRootsBlock.WATERLOGGED, true),
                Block.UPDATE_CLIENTS
            );
        }
    }
}
