/*
 * A block entity ticked on the server that waits a short startup delay and then asks
 * SpawnMarkerBlock to make sure a boss exists at its position.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import stein.diddy.moartools.init.MoarToolsModBlockEntities;

public final class SpawnMarkerBlockEntity extends BlockEntity {

    // Delay (ticks) before ensuring the boss spawn
    private int startupDelay = 10;

    public SpawnMarkerBlockEntity(BlockPos pos, BlockState state) {
        super(MoarToolsModBlockEntities.SPAWN_MARKER.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SpawnMarkerBlockEntity be) {
        // The pattern match also binds server, which the ensureBoss call needs.
        if (level.isClientSide || !(level instanceof ServerLevel server)) return;

        // short grace period before the first check
        if (be.startupDelay-- > 0) return;

        // Because of the post-decrement, the first 10 ticks return early; this call runs on the
        // 11th tick and on every tick after that.
        SpawnMarkerBlock.ensureBoss(server, pos, server.getRandom());
    }
}
