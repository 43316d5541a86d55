/*
 * A skull block entity for the amethyst creeper head that keeps vanilla skull behaviour but
 * reports the mod's own registered type.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import stein.diddy.moartools.init.MoarToolsModBlockEntities;

public class AmethystCreeperHeadBlockEntity extends SkullBlockEntity {
    public AmethystCreeperHeadBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> getType() {
        // Returns the mod's registered type in place of the one the superclass constructor chose.
        return MoarToolsModBlockEntities.AMETHYST_CREEPER_HEAD.get();
    }
}
