/*
 * Turns sand or red sand into the mod's sand farmland when a hoe tills a face other than the
 * bottom and the space directly above holds water. Any other block, tool action or dry sand keeps
 * the default result.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;

@EventBusSubscriber(modid = "moar_tools")
public final class SandFarmlandHandler {
    private SandFarmlandHandler() {
    }

    @SubscribeEvent
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        // Other tool abilities and clicks on the underside leave the event untouched.
        if (event.getItemAbility() != ItemAbilities.HOE_TILL || event.getContext().getClickedFace() == Direction.DOWN) {
            return;
        }

        boolean source = event.getState().is(Blocks.SAND) || event.getState().is(Blocks.RED_SAND);
        // Checks the fluid in the block above, so any fluid tagged as water there counts.
        boolean watered = event.getLevel().getFluidState(event.getPos().above()).is(FluidTags.WATER);
        if (source && watered) {
            event.setFinalState(MoarToolsModBlocks.SAND_FARMLAND.get().defaultBlockState());
        }
    }
}
