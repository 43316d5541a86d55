/*
 * Defines a hostile water mob built on dolphin behaviour that spawns at or below y 0 near blood
 * kelp, turns invisible while resting in kelp, and hunts players who are in the water. BiteGoal
 * chases the target with timed lunges and bites, and SeekBloodKelpGoal drifts back to kelp when
 * nothing is targeted. tick() counts down the two cooldown fields, and BiteGoal reads and resets
 * them. GeckoLib drives the looping swim animation.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class BloodEelEntity extends Dolphin implements Enemy, GeoEntity
{
	private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.blood_eel.swim");

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Ticks left before the next bite. tick() counts it down each tick, and BiteGoal sets it to 20
	 * after a bite.
	 */
	private int biteCooldown;
	/**
	 * Ticks left before the next lunge. tick() counts it down, and BiteGoal sets it to 32 after a
	 * lunge.
	 */
	private int lungeCooldown;

	public BloodEelEntity(EntityType<? extends Dolphin> type, Level level)
	{
		super(type, level);
		this.xpReward = 9;
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Dolphin.createAttributes()
				.add(Attributes.MAX_HEALTH, 26.0D)
				.add(Attributes.ATTACK_DAMAGE, 7.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.23D)
				.add(Attributes.FOLLOW_RANGE, 28.0D)
				.add(Attributes.ARMOR, 3.0D);
	}

	/**
	 * Every condition must hold, and a roll of 1 in 4 comes first. The kelp scan is last because
	 * && skips it whenever a cheaper check already fails.
	 */
	public static boolean checkSpawnRules(EntityType<BloodEelEntity> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random)
	{
		return pos.getY() <= 0
				&& random.nextInt(4) == 0
				&& level.getFluidState(pos).is(FluidTags.WATER)
				&& level.getFluidState(pos.above()).is(FluidTags.WATER)
				&& hasNearbyBloodKelp(level, pos, 12, 10);
	}

	/**
	 * Scans the closed box around origin and returns at the first blood kelp. With radii 12 and 10
	 * that is 25 × 21 × 25 = 13,125 block lookups when no kelp is found.
	 */
	public static boolean hasNearbyBloodKelp(LevelAccessor level, BlockPos origin, int horizontalRadius, int verticalRadius)
	{
		for (BlockPos scan : BlockPos.betweenClosed(origin.offset(-horizontalRadius, -verticalRadius, -horizontalRadius), origin.offset(horizontalRadius, verticalRadius, horizontalRadius)))
		{
			if (level.getBlockState(scan).is(MoarToolsModBlocks.BLOOD_KELP.get()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * BiteGoal and SeekBloodKelpGoal both claim MOVE, so BiteGoal at priority 0 takes over from
	 * the kelp search at priority 4.
	 */
	@Override
	protected void registerGoals()
	{
		this.goalSelector.addGoal(0, new BiteGoal(this));
		this.goalSelector.addGoal(4, new SeekBloodKelpGoal(this));
		this.goalSelector.addGoal(5, new RandomSwimmingGoal(this, 0.85D, 35));
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<Player>(this, Player.class, true));
	}

	@Override
	public void tick()
	{
		super.tick();
		// Air is refilled every tick, so the eel never runs out of air, in water or out of it.
		this.setAirSupply(this.getMaxAirSupply());

		if (this.biteCooldown > 0)
		{
			this.biteCooldown--;
		}

		if (this.lungeCooldown > 0)
		{
			this.lungeCooldown--;
		}

		// Hide among nearby blood kelp unless the target is within 7 blocks
		if (!this.level().isClientSide && this.tickCount % 10 == 0)
		{
			boolean kelp = false;
			BlockPos origin = this.blockPosition();

			// The check runs on the server only, every 10 ticks, over a 5 × 5 × 5 cube (125
			// blocks) around the eel.
			for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-2, -2, -2), origin.offset(2, 2, 2)))
			{
				if (this.level().getBlockState(pos).is(MoarToolsModBlocks.BLOOD_KELP.get()))
				{
					kelp = true;
					break;
				}
			}

			LivingEntity target = this.getTarget();
			// 49 is 7 squared. The flag is rewritten on each check, so the eel becomes visible
			// again after leaving the kelp.
			this.setInvisible(kelp && (target == null || this.distanceToSqr(target) > 49.0D));
		}
	}

	@Override
	public boolean doHurtTarget(Entity target)
	{
		boolean hit = super.doHurtTarget(target);

		if (hit)
		{
			// Heals 2 health only when the hit lands.
			this.heal(2.0F);
		}

		return hit;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
	{
		controllers.add(new AnimationController<>(this, "swim", 2, state -> state.setAndContinue(SWIM)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache()
	{
		return this.cache;
	}

	/**
	 * Chases the current target while it is alive and in water. It lunges inside 8 blocks (64 is 8
	 * squared) and bites inside about 1.79 blocks (the square root of 3.2).
	 */
	private static final class BiteGoal extends Goal
	{
		final BloodEelEntity eel;

		BiteGoal(BloodEelEntity eel)
		{
			this.eel = eel;
			this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		public boolean canUse()
		{
			LivingEntity target = this.eel.getTarget();
			// The goal ends as soon as the target leaves the water, and canContinueToUse relies on
			// this same check.
			return target != null && target.isAlive() && target.isInWater();
		}

		public boolean canContinueToUse()
		{
			return this.canUse();
		}

		public boolean requiresUpdateEveryTick()
		{
			return true;
		}

		public void tick()
		{
			LivingEntity target = this.eel.getTarget();

			if (target == null)
			{
				return;
			}

			// Reveals the eel at once, without waiting for the 10-tick invisibility check in
			// tick().
			this.eel.setInvisible(false);
			this.eel.getLookControl().setLookAt(target, 35.0F, 30.0F);
			this.eel.getNavigation().moveTo(target, 1.18D);

			double distance = this.eel.distanceToSqr(target);

			if (distance < 64.0D && this.eel.lungeCooldown <= 0)
			{
				// Vector from the eel's position to the centre of the target's box. The length
				// guard avoids normalising a near-zero vector.
				Vec3 toTarget = target.getBoundingBox().getCenter().subtract(this.eel.position());

				if (toTarget.lengthSqr() > 0.01D)
				{
					// Adds a 0.34 blocks-per-tick push toward the target on top of the current
					// motion.
					this.eel.setDeltaMovement(this.eel.getDeltaMovement().add(toTarget.normalize().scale(0.34D)));
				}

				this.eel.lungeCooldown = 32;
			}

			if (distance <= 3.2D && this.eel.biteCooldown <= 0)
			{
				this.eel.doHurtTarget(target);
				this.eel.biteCooldown = 20;
			}
		}
	}

	/**
	 * While the eel has no target, it picks the nearest blood kelp within 12 blocks across and 7
	 * up or down and swims toward it, repathing every 20 ticks.
	 */
	private static final class SeekBloodKelpGoal extends Goal
	{
		private final BloodEelEntity eel;
		private BlockPos kelp;
		private int repath;

		SeekBloodKelpGoal(BloodEelEntity eel)
		{
			this.eel = eel;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		public boolean canUse()
		{
			// The 1-in-24 roll keeps the 25 × 15 × 25 (9,375 block) scan below from running on
			// most checks.
			if (this.eel.getTarget() != null || this.eel.getRandom().nextInt(24) != 0)
			{
				return false;
			}

			BlockPos origin = this.eel.blockPosition();
			double closest = Double.MAX_VALUE;
			BlockPos found = null;
			for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-12, -7, -12), origin.offset(12, 7, 12)))
			{
				if (!this.eel.level().getBlockState(pos).is(MoarToolsModBlocks.BLOOD_KELP.get()))
				{
					continue;
				}

				double distance = pos.distSqr(origin);
				if (distance < closest)
				{
					closest = distance;
					// betweenClosed hands back one reused mutable position, so the best match must
					// be copied before the loop moves on.
					found = pos.immutable();
				}
			}

			this.kelp = found;
			// The goal does not start when the nearest kelp is already within about 2.24 blocks
			// (the square root of 5).
			return this.kelp != null && closest > 5.0D;
		}

		public void start()
		{
			this.repath = 0;
			this.moveToKelp();
		}

		public boolean canContinueToUse()
		{
			return this.kelp != null
					&& this.eel.getTarget() == null
					&& this.eel.level().getBlockState(this.kelp).is(MoarToolsModBlocks.BLOOD_KELP.get())
					&& this.eel.distanceToSqr(Vec3.atCenterOf(this.kelp)) > 4.0D;
		}

		public void tick()
		{
			if (--this.repath <= 0)
			{
				this.moveToKelp();
			}
		}

		private void moveToKelp()
		{
			this.repath = 20;
			if (this.kelp != null)
			{
				// Aims at the centre of the kelp block.
				this.eel.getNavigation().moveTo(this.kelp.getX() + 0.5D, this.kelp.getY() + 0.5D, this.kelp.getZ() + 0.5D, 0.92D);
			}
		}
	}
}
