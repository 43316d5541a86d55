/*
 * Turns amethyst clusters growing from budding amethyst into the mod's amethyst creeper head on
 * the server. Each neighbour-notify event is traced back to a budding block: either the notifying
 * block itself or, when a cluster notifies, the block behind it. Every checked side holding a
 * cluster that points away from that budding block gets a one-in-12 chance of being replaced.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;

@EventBusSubscriber(modid = "moar_tools")
public class AmethystHeadGrowthHandler {

    // One-in-N chance that a notified cluster turns into a creeper head
    private static final int RARITY = 12;

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {

        Level level = (Level) event.getLevel();
        // Client levels and any accessor that is not a ServerLevel are ignored, so replacements
        // happen on the server only.
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos buddingPos = event.getPos();
        BlockState buddingState = event.getState();
        EnumSet<Direction> notified = event.getNotifiedSides();
        // A budding block growing a cluster reports the cluster: look from the block it grew on
        if (buddingState.is(Blocks.AMETHYST_CLUSTER)) {
            // The cluster's FACING points away from its support, so stepping the opposite way
            // reaches the block it grew on, and only that one side is checked.
            Direction facing = buddingState.getValue(BlockStateProperties.FACING);
            notified = EnumSet.of(facing);
            buddingPos = buddingPos.relative(facing.getOpposite());
            buddingState = serverLevel.getBlockState(buddingPos);
        }
        // Anything other than budding amethyst at this point ends the handler.
        if (!buddingState.is(Blocks.BUDDING_AMETHYST)) return;

        for (Direction dir : notified) {

            BlockPos clusterPos = buddingPos.relative(dir);

            BlockState clusterState = serverLevel.getBlockState(clusterPos);
            if (!clusterState.is(Blocks.AMETHYST_CLUSTER)) continue;
            if (!clusterState.hasProperty(BlockStateProperties.FACING)) continue;
            // A cluster on this side that faces elsewhere belongs to another block and is left
            // alone.
            if (clusterState.getValue(BlockStateProperties.FACING) != dir) continue;
            // nextInt(12) returns 0 with probability 1/12.
            if (serverLevel.getRandom().nextInt(RARITY) != 0) continue;
            BlockState headState = MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get().defaultBlockState();
            // The head takes its default state, and neighbours are updated.
            serverLevel.setBlockAndUpdate(clusterPos, headState);
        }
    }
}
