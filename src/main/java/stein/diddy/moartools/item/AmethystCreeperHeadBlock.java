/*
 * A skull block bound to the amethyst creeper skull type whose placed blocks create
 * AmethystCreeperHeadBlockEntity rather than the vanilla skull block entity.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AmethystCreeperHeadBlock extends SkullBlock {
    /**
     * Builds the block from its properties alone, since the constructor fixes the skull type.
     */
    public static final MapCodec<AmethystCreeperHeadBlock> CODEC = simpleCodec(AmethystCreeperHeadBlock::new);

    public AmethystCreeperHeadBlock(BlockBehaviour.Properties properties) {
        super(AmethystCreeperSkullType.INSTANCE, properties);
    }

    @Override
    public MapCodec<? extends SkullBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AmethystCreeperHeadBlockEntity(pos, state);
    }
}
