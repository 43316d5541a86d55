// Plain stand-in for Minecraft 1.21.1's ServerPlayerGameMode: the player-action game paths, with NeoForge's events; not the game's code.
package net.minecraft.server.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Has no spectator check, whereas the game's version returns PASS at once for a spectator.
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem e = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (e.isCanceled()) return e.getCancellationResult();
        InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
        ItemStack out = r.getObject();
        if (out != stack) player.setItemInHand(hand, out);
        if (out.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return r.getResult();
    }
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        PlayerInteractEvent.RightClickBlock e = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (e.isCanceled()) return e.getCancellationResult();
        if (!(player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty()))) {
            ItemInteractionResult r = state.useItemOn(stack, level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, player, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        if (!(stack.getItem() instanceof BlockItem)) return stack.useOn(new UseOnContext(player, hand, hit));
        // Detects placement by comparing the clicked block and the block beside the hit face
        // before and after use. Extra blocks an item places elsewhere therefore raise no
        // EntityPlaceEvent, while the game fires the event from the placement itself.
        BlockPos[] spots = { pos, pos.relative(hit.getDirection()) };
        BlockState[] before = { state, level.getBlockState(spots[1]) };
        int count = stack.getCount();
        InteractionResult r = stack.useOn(new UseOnContext(player, hand, hit));
        for (int i = 0; i < 2; i++) {
            BlockState now = level.getBlockState(spots[i]);
            if (now != before[i] && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, spots[i], now, state, player)).isCanceled()) {
                level.setBlock(spots[i], before[i], 3);
                stack.setCount(count);
                return InteractionResult.FAIL;
            }
        }
        return r;
    }
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // Has no adventure or spectator game-mode check and drops no block experience, unlike the
        // game's version.
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        if (player.isCreative()) return true;
        ItemStack tool = player.getMainHandItem();
        boolean drops = player.hasCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        if (drops) Block.dropResources(state, level, pos, be);
        return true;
    }
    public void releaseUsingItem() { player.releaseUsingItem(); }
}
