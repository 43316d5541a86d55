/*
 * A throwable item: using it launches a balloon projectile that carries a copy of the item, and
 * one item is taken from the stack.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BalloonItem extends Item {
	public BalloonItem() {
		super(new Item.Properties().stacksTo(16));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The projectile is spawned only on the server.
		if (!level.isClientSide) {
			BalloonProjectileEntity balloon = new BalloonProjectileEntity(level, player, false);
			// A copy with a count of one is used, so the projectile carries a single balloon and
			// the later consume call does not change it.
			balloon.setItem(stack.copyWithCount(1));
			balloon.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
			level.addFreshEntity(balloon);
		}
		// This runs on both sides so the client's stack updates immediately; consume leaves the
		// stack unchanged for players with infinite materials, such as those in creative mode.
		stack.consume(1, player);
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
	}
}
