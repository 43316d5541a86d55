// Plain stand-in for Minecraft 1.21.1's BlockPlaceContext: where a block item would place; not the game's code.
package net.minecraft.world.item.context;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;
    public BlockPlaceContext(UseOnContext c) {
        super(c.getLevel(), c.getPlayer(), c.getHand(), c.getItemInHand(), c.getHitResult());
        BlockHitResult hit = c.getHitResult();
        relativePos = hit.getBlockPos().relative(hit.getDirection());
        // Calls canBeReplaced without this context in this stub, unlike the game, which passes the
        // context so the held item can decide, as slabs do.
        replaceClicked = c.getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
    }
    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
    public Direction getNearestLookingVerticalDirection() { return getPlayer() != null && getPlayer().getXRot() < 0.0F ? Direction.UP : Direction.DOWN; }
}
