/*
 * An AI goal that sends a mob after the nearest CursedFruitEntity whenever the mob has no living
 * attack target. canUse finds that fruit and stores it in target. canContinueToUse keeps the goal
 * running while the fruit stays and no live target appears. tick steers and attacks each tick, and
 * stop clears the fruit, the stuck counter and the path. RiftCreeperEntity mobs only walk to
 * within 2.5 blocks and stop. Other mobs either melee, hopping when their path stalls, or, when
 * isRanged is set, keep their distance and shoot arrows.
 */
package stein.diddy.moartools.item;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class AttackFruitGoal extends Goal {

	private final Mob mob;
	private final boolean isRanged;

	/**
	 * target is set in canUse and cleared in stop. Every other method reads it and tolerates null.
	 */
	private CursedFruitEntity target;
	/**
	 * attackCooldown counts ticks. stop does not reset it, so a cooldown left over from one run
	 * carries into the next.
	 */
	private int attackCooldown = 0;
	/**
	 * stuckTimer counts consecutive ticks in which the mob is trying to move but barely moves
	 * horizontally.
	 */
	private int stuckTimer = 0;

	public AttackFruitGoal (Mob mob) {
		this.mob = mob;
		this.isRanged = false;
		// Claiming MOVE and LOOK keeps the goal selector from running this goal alongside other
		// goals that hold those flags.
		this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse () {
		// A live attack target always takes priority, so the goal neither starts nor continues
		// while one exists.
		if (mob.getTarget() != null && mob.getTarget().isAlive()) {
			return false;
		}

		// inflate(64) grows the mob's box by 64 blocks on every side. The closest fruit by
		// distanceTo wins, and an empty result gives null.
		target = mob.level().getEntitiesOfClass(
						CursedFruitEntity.class,
						mob.getBoundingBox().inflate(64))
				.stream()
				.min(Comparator.comparingDouble(f -> f.distanceTo(mob)))
				.orElse(null);

		return target != null && !target.isRemoved();
	}

	@Override
	public boolean canContinueToUse () {
		if (mob.getTarget() != null && mob.getTarget().isAlive()) {
			return false;
		}

		return target != null && !target.isRemoved();
	}

	@Override
	public void tick () {
		if (target == null || target.isRemoved()) {
			return;
		}

		mob.getLookControl().setLookAt(target.getX(), target.getY() + 0.5, target.getZ());
		double dist = mob.distanceTo(target);

		if (mob instanceof RiftCreeperEntity) {
			if (dist > 2.5) {
				mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1.1);
			} else {
				mob.getNavigation().stop();
			}
			return;
		}

		if (!isRanged) {
			if (dist > 2.5) {
				mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1.1);
				// A squared horizontal speed under 0.001, which is roughly 0.032 blocks per tick,
				// counts as stuck. Any real movement resets the count to 0.
				stuckTimer = mob.getDeltaMovement().horizontalDistanceSqr() < 0.001 ? stuckTimer + 1 : 0;
				// After 41 stuck ticks the mob is flung toward the fruit. For a fruit due +x, the
				// new motion is (0.6, 0.5, 0).
				if (stuckTimer > 40) {
					Vec3 dir = target.position().subtract(mob.position()).normalize();
					mob.setDeltaMovement(dir.x * 0.6, 0.5, dir.z * 0.6);
					stuckTimer = 0;
				}
			} else {
				mob.getNavigation().stop();
				stuckTimer = 0;
			}

			// The cooldown only drops while this goal ticks. A hit can land at most once every 20
			// ticks for 6 damage.
			if (attackCooldown > 0) {
				attackCooldown--;
			}

			if (dist < 2.5 && attackCooldown == 0) {
				mob.swing(InteractionHand.MAIN_HAND);
				target.hurt(mob.damageSources().mobAttack(mob), 6.0F);
				attackCooldown = 20;
			}
		} else {
			// The mob closes in beyond 12 blocks, paths 4 blocks directly away inside 6, and holds
			// position between those distances.
			if (dist > 12.0) {
				mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1.0);
			} else if (dist < 6.0) {
				Vec3 away = mob.position().subtract(target.position()).normalize();
				mob.getNavigation().moveTo(mob.getX() + away.x * 4.0, mob.getY(), mob.getZ() + away.z * 4.0, 1.0);
			}

			if (attackCooldown > 0) {
				attackCooldown--;
			}

			if (dist < 20.0 && attackCooldown == 0) {
				Arrow arrow = new Arrow(mob.level(), mob, new ItemStack(Items.ARROW), null);
				// The shot is aimed from the mob's eye height at the fruit's base, with speed 1.6
				// and spread 12. The arrow cooldown is 40 ticks.
				double dx = target.getX() - mob.getX();
				double dy = target.getY() - mob.getEyeY();
				double dz = target.getZ() - mob.getZ();
				arrow.shoot(dx, dy, dz, 1.6F, 12.0F);
				mob.level().addFreshEntity(arrow);
				mob.swing(InteractionHand.MAIN_HAND);
				attackCooldown = 40;
			}
		}
	}

	@Override
	public void stop () {
		target = null;
		stuckTimer = 0;
		mob.getNavigation().stop();
	}
}
