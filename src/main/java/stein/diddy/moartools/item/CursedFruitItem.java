/*
 * Places the ritual target when a player right-clicks a cracked end portal frame, doing all work
 * on the server. First it checks the clicked block, then refuses if any CursedFruitEntity is
 * within 64 blocks. Then it spawns the fruit centred one block above the frame and hands both the
 * fruit and the frame position to EndFortressWaveHandler. Last it uses up one item unless the
 * player is in creative mode.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Ritual placer.
 *
 * Right-click on a Cracked End Portal Frame to place the Cursed Fruit entity
 * and begin the End Fortress ritual.
 */
public class CursedFruitItem extends Item {

    public CursedFruitItem() {
        // Holds up to 16 per stack.
        super(new Properties().stacksTo(16));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // The client reports success without further work; the server decides placement.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        BlockPos pos = ctx.getClickedPos();
        var player   = ctx.getPlayer();

        // Must be on a Cracked End Portal Frame
        if (!level.getBlockState(pos).is(MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get())) {
            // Messages are skipped when the use has no player, but the failure result still stops
            // the action.
            if (player != null)
                player.displayClientMessage(Component.literal(
                    "§cPlace this on a Cracked End Portal Frame."), true);
            return InteractionResult.FAIL;
        }

        // The fruit floats in the block directly above the frame.
        BlockPos baitPos = pos.above();

        // Check if a fruit already exists nearby
        boolean alreadyActive = !level.getEntitiesOfClass(CursedFruitEntity.class,
            (player != null ? player.getBoundingBox() : new AABB(pos)).inflate(64)).isEmpty();
        if (alreadyActive) {
            if (player != null)
                player.displayClientMessage(Component.literal("§cA ritual is already in progress!"), true);
            return InteractionResult.FAIL;
        }

        CursedFruitEntity bait = new CursedFruitEntity(
            MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), level);
        // Adding 0.5 centres the fruit in the block, so a frame at 10, 64, 10 puts the fruit at
        // 10.5, 65.5, 10.5.
        bait.moveTo(baitPos.getX() + 0.5, baitPos.getY() + 0.5, baitPos.getZ() + 0.5, 0, 0);
        bait.setOwnerPos(baitPos);
        // The fruit is added to the world before the wave handler receives it; the wave handler
        // gets the frame position, not the fruit's.
        level.addFreshEntity(bait);

        // Kick off waves
        EndFortressWaveHandler.onBaitPlaced((ServerLevel) level, bait, pos);

        // Creative players keep the item.
        if (player != null && !player.isCreative())
            ctx.getItemInHand().shrink(1);

        if (player != null)
            player.displayClientMessage(Component.literal(
                "§5§lThe ritual begins... defend the fruit!"), true);

        return InteractionResult.SUCCESS;
    }
}
