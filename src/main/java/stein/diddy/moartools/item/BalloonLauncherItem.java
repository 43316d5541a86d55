/*
 * A bow-style launcher that fires balloon items as BalloonProjectileEntity. use only begins the
 * draw when findAmmo finds a balloon or the player has instabuild. releaseUsing measures how long
 * the draw was held and searches for ammo again. On the server it then spawns a projectile marked
 * as launched, spends one balloon and one point of durability, and starts a 40-tick cooldown.
 * Power rises from 0 at 8 ticks held to 1 at 24 ticks, and it sets the shot's speed, spread, sound
 * and the projectile's damage scaling.
 */
package stein.diddy.moartools.item;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsModItems;

public class BalloonLauncherItem extends Item {
	/**
	 * Draws released before this many ticks fire nothing and cost nothing.
	 */
	private static final int MIN_DRAW_TICKS = 8;
	private static final int FULL_DRAW_TICKS = 24;

	public BalloonLauncherItem () {
		super(new Item.Properties().stacksTo(1).durability(512).rarity(Rarity.UNCOMMON));
	}

	@Override
	public InteractionResultHolder<ItemStack> use (Level level, Player player, InteractionHand hand) {
		ItemStack launcher = player.getItemInHand(hand);
		// Checking ammo here means a survival player with no balloons gets the message and never
		// starts the draw animation.
		ItemStack ammo = findAmmo(player);
		if (ammo.isEmpty() && !player.getAbilities().instabuild) {
			player.displayClientMessage(Component.translatable("message.moar_tools.balloon_launcher.no_ammo"), true);
			return InteractionResultHolder.fail(launcher);
		}

		player.startUsingItem(hand);
		return InteractionResultHolder.consume(launcher);
	}

	@Override
	public void releaseUsing (ItemStack launcher, Level level, LivingEntity user, int timeLeft) {
		if (!(user instanceof Player player)) {
			return;
		}

		// The use counter starts at getUseDuration's 72000 and counts down. For example, a
		// timeLeft of 71980 means the launcher was held for 20 ticks.
		int drawTicks = getUseDuration(launcher, user) - timeLeft;
		if (drawTicks < MIN_DRAW_TICKS) {
			return;
		}

		// The ammo search is repeated because the inventory can change while the player is
		// drawing.
		ItemStack ammo = findAmmo(player);
		if (ammo.isEmpty() && !player.getAbilities().instabuild) {
			// The message is sent only from the server side so the player does not see it twice.
			if (!level.isClientSide) {
				player.displayClientMessage(Component.translatable("message.moar_tools.balloon_launcher.no_ammo"), true);
			}
			return;
		}

		// The divisor 16 spans MIN_DRAW_TICKS to FULL_DRAW_TICKS. A 16-tick draw gives (16-8)/16 =
		// 0.5, for a speed of 2.5 and an inaccuracy of 0.625. A draw of 30 ticks clamps power to
		// 1.
		float power = Mth.clamp((drawTicks - MIN_DRAW_TICKS) / 16.0F, 0.0F, 1.0F);
		// A creative player with no balloons fires a water balloon. Otherwise the projectile gets
		// a one-item copy, so shrinking the ammo stack later does not change its payload.
		ItemStack projectileStack = ammo.isEmpty()
				? new ItemStack(MoarToolsModItems.WATER_BALLOON.get())
				: ammo.copyWithCount(1);

		if (!level.isClientSide) {
			// As power goes from 0 to 1, the volume rises from 0.8 to 1.15 and the pitch falls
			// from 0.9 to 0.7.
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 0.8F + power * 0.35F, 0.9F - power * 0.2F);

			// Passing true gives the projectile its launched radius and damage in place of the
			// weaker unlaunched values.
			BalloonProjectileEntity balloon = new BalloonProjectileEntity(level, player, true);
			balloon.setItem(projectileStack);
			balloon.setLaunchPower(power);
			balloon.shootFromRotation(
					player,
					player.getXRot(),
					player.getYRot(),
					0.0F,
					1.8F + power * 1.4F,
					1.0F - power * 0.75F);
			level.addFreshEntity(balloon);

			if (!player.getAbilities().instabuild) {
				// ammo is the stack object findAmmo returned from the inventory, so consuming it
				// removes the balloon from that slot.
				ammo.consume(1, player);
			}

			// The reference comparison tells which hand holds the launcher, so the durability loss
			// and break event go to that slot.
			EquipmentSlot slot = player.getMainHandItem() == launcher ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
			launcher.hurtAndBreak(1, player, slot);
			player.getCooldowns().addCooldown(this, 40);
			player.awardStat(Stats.ITEM_USED.get(this));
		}
	}

	@Override
	public int getUseDuration (ItemStack stack, LivingEntity entity) {
		// The long duration lets the draw be held for as long as the player wants. Power stops
		// increasing after 24 ticks.
		return 72000;
	}

	@Override
	public UseAnim getUseAnimation (ItemStack stack) {
		return UseAnim.BOW;
	}

	/**
	 * The offhand is checked first, then inventory slots in index order. The stack itself is
	 * returned, not a copy, so callers can consume from it. If nothing matches, the result is
	 * ItemStack.EMPTY.
	 */
	private static ItemStack findAmmo (Player player) {
		ItemStack offhand = player.getOffhandItem();
		if (isBalloon(offhand)) {
			return offhand;
		}

		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack candidate = player.getInventory().getItem(slot);
			if (isBalloon(candidate)) {
				return candidate;
			}
		}

		return ItemStack.EMPTY;
	}

	public static boolean isBalloon (ItemStack stack) {
		return stack.is(MoarToolsModItems.WATER_BALLOON.get())
				|| stack.is(MoarToolsModItems.LAVA_BALLOON.get())
				|| stack.is(MoarToolsModItems.MILK_BALLOON.get())
				|| stack.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get());
	}
}
