/*
 * Steers two flying mob types by hand each tick with AI and gravity switched off, keeping all
 * state in the mob's persistent data under one key prefix. tick picks the nearest player within 48
 * blocks and alternates between circling about 8 blocks out and swooping at that player. idleOrbit
 * circles a remembered anchor when no player is near. Both paths hand a wanted direction to fly,
 * which steers around blocks, blends and caps the velocity, moves the mob and turns it to face its
 * motion.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EliteElytraFlightController {
	private static final String PREFIX = "moar_tools:elite_flight_";
	private static final int ORBIT = 0;
	private static final int SWOOP = 1;

	private EliteElytraFlightController() {
	}

	public static void tick(Mob mob, ServerLevel level) {
		mob.setNoAi(true);
		mob.setNoGravity(true);
		mob.setAggressive(false);
		mob.fallDistance = 0.0F;

		// Only these two types are steered; any other mob returns here after its flags are set.
		if (mob instanceof HollowEntity hollow) {
			hollow.setGliding(true);
		} else if (mob instanceof VoidboneEntity voidbone) {
			voidbone.setGliding(true);
		} else {
			return;
		}

		// Cooldown drops by one per tick and never below 0; it is saved on the idle path too, so
		// it keeps counting down.
		int cooldown = Math.max(0, mob.getPersistentData().getInt(PREFIX + "cooldown") - 1);
		Player player = level.getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), 48.0, false);
		if (player == null || player.isSpectator()) {
			idleOrbit(mob, level);
			mob.getPersistentData().putInt(PREFIX + "cooldown", cooldown);
			return;
		}

		int phase = mob.getPersistentData().getInt(PREFIX + "phase");
		int phaseTicks = mob.getPersistentData().getInt(PREFIX + "ticks") + 1;
		Vec3 playerCenter = player.position().add(0.0, 1.25, 0.0);
		Vec3 toPlayer = playerCenter.subtract(mob.position());
		double horizontalDistance = Math.max(0.001, Math.sqrt(toPlayer.x * toPlayer.x + toPlayer.z * toPlayer.z));
		Vec3 desired;
		double speed;

		if (phase == SWOOP) {
			// Aims ahead of the player by five ticks of its current velocity.
			desired = playerCenter.add(player.getDeltaMovement().scale(5.0)).subtract(mob.position());
			speed = 0.58;

			// Squared distance 4.5 means a hit within about 2.1 blocks. A hit or a failed swoop
			// returns to orbit with a cooldown of 75, or of at least 45 ticks.
			if (mob.distanceToSqr(player) < 4.5) {
				player.hurt(level.damageSources().mobAttack(mob), mob instanceof HollowEntity ? 7.0F : 6.0F);
				Vec3 knockback = desired.normalize().scale(0.55);
				player.push(knockback.x, 0.18, knockback.z);
				phase = ORBIT;
				phaseTicks = 0;
				cooldown = 75;
			} else if (phaseTicks > 55 || mob.horizontalCollision || mob.verticalCollision) {
				phase = ORBIT;
				phaseTicks = 0;
				cooldown = Math.max(cooldown, 45);
			}
		} else {
			// radial points toward the player on the horizontal plane, and tangent is radial
			// turned 90 degrees: for radial (1, 0, 0) and direction 1 it is (0, 0, 1).
			Vec3 radial = new Vec3(toPlayer.x / horizontalDistance, 0.0, toPlayer.z / horizontalDistance);
			double orbitDirection = getOrbitDirection(mob);
			Vec3 tangent = new Vec3(-radial.z * orbitDirection, 0.0, radial.x * orbitDirection);
			// Pulls toward an 8-block radius: at 12 blocks, (12 - 8) * 0.18 = 0.72 is clamped to
			// 0.7 inward, while at 4 blocks the sign flips and pushes outward.
			double radiusCorrection = Mth.clamp((horizontalDistance - 8.0) * 0.18, -0.7, 0.7);
			double targetY = findOpenOrbitHeight(mob, level, playerCenter);
			double verticalCorrection = Mth.clamp((targetY - mob.getY()) * 0.22, -0.65, 0.65);
			desired = tangent.add(radial.scale(radiusCorrection)).add(0.0, verticalCorrection, 0.0);
			speed = 0.34;
			// Orbit length before a swoop is 65 ticks plus a per-mob share taken from the UUID, so
			// mobs with different UUIDs tend to attack at different times.
			int orbitTime = 65 + (int) (Math.abs(mob.getUUID().getLeastSignificantBits()) % 45L);

			// The swoop starts on this same tick, so desired and speed are replaced before fly
			// runs.
			if (cooldown == 0 && phaseTicks >= orbitTime && hasClearAttackLane(mob, level, playerCenter)) {
				phase = SWOOP;
				phaseTicks = 0;
				desired = playerCenter.add(player.getDeltaMovement().scale(5.0)).subtract(mob.position());
				speed = 0.58;
			}
		}

		fly(mob, level, desired, speed, phase == SWOOP);
		mob.getPersistentData().putInt(PREFIX + "phase", phase);
		mob.getPersistentData().putInt(PREFIX + "ticks", phaseTicks);
		mob.getPersistentData().putInt(PREFIX + "cooldown", cooldown);
	}

	private static void idleOrbit(Mob mob, ServerLevel level) {
		if (!mob.getPersistentData().contains(PREFIX + "anchor_x")) {
			mob.getPersistentData().putDouble(PREFIX + "anchor_x", mob.getX());
			mob.getPersistentData().putDouble(PREFIX + "anchor_y", mob.getY());
			mob.getPersistentData().putDouble(PREFIX + "anchor_z", mob.getZ());
		}

		Vec3 anchor = new Vec3(
				mob.getPersistentData().getDouble(PREFIX + "anchor_x"),
				mob.getPersistentData().getDouble(PREFIX + "anchor_y"),
				mob.getPersistentData().getDouble(PREFIX + "anchor_z"));
		Vec3 offset = anchor.subtract(mob.position());
		double horizontal = Math.max(0.001, Math.sqrt(offset.x * offset.x + offset.z * offset.z));
		Vec3 radial = new Vec3(offset.x / horizontal, 0.0, offset.z / horizontal);
		double orbitDirection = getOrbitDirection(mob);
		Vec3 tangent = new Vec3(-radial.z * orbitDirection, 0.0, radial.x * orbitDirection);
		// Uses the same orbit pattern as tick, but around the anchor at a 5-block radius and lower
		// speed. The phase and ticks are reset afterwards, so a player who appears meets a fresh
		// full orbit.
		double correction = Mth.clamp((horizontal - 5.0) * 0.2, -0.6, 0.6);
		Vec3 desired = tangent.add(radial.scale(correction))
				.add(0.0, Mth.clamp((anchor.y - mob.getY()) * 0.2, -0.45, 0.45), 0.0);
		fly(mob, level, desired, 0.25, false);
		mob.getPersistentData().putInt(PREFIX + "phase", ORBIT);
		mob.getPersistentData().putInt(PREFIX + "ticks", 0);
	}

	private static double getOrbitDirection(Mob mob) {
		if (!mob.getPersistentData().contains(PREFIX + "direction")) {
			// The lowest UUID bit fixes the circling sense as +1 or -1, stored so it stays the
			// same across ticks and saves.
			mob.getPersistentData().putDouble(PREFIX + "direction", (mob.getUUID().getLeastSignificantBits() & 1L) == 0L ? 1.0 : -1.0);
		}
		return mob.getPersistentData().getDouble(PREFIX + "direction");
	}

	private static double findOpenOrbitHeight(Mob mob, ServerLevel level, Vec3 playerCenter) {
		double preferred = playerCenter.y + 4.0;
		// Tests the mob's box placed directly above the player, starting 4 blocks over the aim
		// point and trying the offsets in the listed order. If none is free, it settles 1.5 above
		// the aim point.
		for (double offset : new double[]{0.0, -1.0, -2.0, 1.0, -3.0, 2.0}) {
			double y = preferred + offset;
			AABB moved = mob.getBoundingBox().move(playerCenter.x - mob.getX(), y - mob.getY(), playerCenter.z - mob.getZ());
			if (level.noCollision(mob, moved.inflate(0.15))) {
				return y;
			}
		}
		return playerCenter.y + 1.5;
	}

	private static boolean hasClearAttackLane(Mob mob, ServerLevel level, Vec3 target) {
		Vec3 path = target.subtract(mob.position());
		double distance = path.length();
		// Very close counts as clear; otherwise the first min(6, distance) blocks toward the
		// target must be free, measured in clearance's 0.5-block steps.
		if (distance < 0.1) {
			return true;
		}
		double required = Math.min(6.0, distance);
		return clearance(mob, level, path.normalize(), required) >= required;
	}

	private static void fly(Mob mob, ServerLevel level, Vec3 desired, double speed, boolean swooping) {
		// A near-zero vector gives no usable direction when normalised, so the mob keeps heading
		// where it looks.
		if (desired.lengthSqr() < 0.0001) {
			desired = mob.getLookAngle();
		}

		Vec3 desiredDirection = desired.normalize();
		Vec3 direction = chooseOpenDirection(mob, level, desiredDirection, swooping ? 5.5 : 4.0);
		Vec3 targetVelocity = direction.scale(speed);
		// Keeps 62% of the last velocity and adds 38% of the target, so turns are smooth: from
		// rest at swoop speed 0.58, the first step is about 0.22.
		Vec3 velocity = mob.getDeltaMovement().scale(0.62).add(targetVelocity.scale(0.38));
		if (velocity.length() > speed) {
			velocity = velocity.normalize().scale(speed);
		}

		// If the blended step would still hit a block, a new direction biased upward is picked and
		// speed is held to 0.3.
		if (!level.noCollision(mob, mob.getBoundingBox().move(velocity).inflate(0.05))) {
			direction = chooseOpenDirection(mob, level, direction.add(0.0, 0.75, 0.0).normalize(), 3.0);
			velocity = direction.scale(Math.min(speed, 0.3));
		}

		mob.move(MoverType.SELF, velocity);
		mob.setDeltaMovement(velocity);
		faceVelocity(mob, velocity);
		mob.fallDistance = 0.0F;
	}

	private static Vec3 chooseOpenDirection(Mob mob, ServerLevel level, Vec3 desired, double lookAhead) {
		List<Vec3> candidates = new ArrayList<>();
		candidates.add(desired);
		for (double angle : new double[]{25.0, -25.0, 50.0, -50.0, 80.0, -80.0, 115.0, -115.0}) {
			candidates.add(rotateY(desired, Math.toRadians(angle)));
		}
		for (double vertical : new double[]{0.35, -0.35, 0.65, -0.65}) {
			candidates.add(new Vec3(desired.x, desired.y + vertical, desired.z).normalize());
		}

		Vec3 current = mob.getDeltaMovement();
		if (current.lengthSqr() > 0.001) {
			candidates.add(current.normalize());
		}

		Vec3 best = desired;
		double bestScore = -Double.MAX_VALUE;
		for (Vec3 candidate : candidates) {
			double clear = clearance(mob, level, candidate, lookAhead);
			// Favours free space at 2 per block and staying on course at 3.5 times the dot
			// product, with a small cost for climbing or diving. With 4 blocks of look-ahead, a
			// level, open desired direction scores 8 + 3.5 = 11.5. Blocked after 1 block it scores
			// 5.5 and loses to an open 25-degree turn at about 11.2.
			double score = clear * 2.0 + candidate.dot(desired) * 3.5 - Math.abs(candidate.y) * 0.25;
			if (score > bestScore) {
				bestScore = score;
				best = candidate;
			}
		}
		return best;
	}

	private static double clearance(Mob mob, ServerLevel level, Vec3 direction, double maxDistance) {
		AABB box = mob.getBoundingBox().inflate(0.18);
		// Steps forward 0.5 at a time and returns the last free distance, so 0 means the first
		// step is already blocked.
		for (double distance = 0.5; distance <= maxDistance; distance += 0.5) {
			if (!level.noCollision(mob, box.move(direction.scale(distance)))) {
				return distance - 0.5;
			}
		}
		return maxDistance;
	}

	private static Vec3 rotateY(Vec3 vector, double radians) {
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		return new Vec3(vector.x * cos - vector.z * sin, vector.y, vector.x * sin + vector.z * cos).normalize();
	}

	private static void faceVelocity(Mob mob, Vec3 velocity) {
		if (velocity.lengthSqr() < 0.0001) {
			return;
		}
		double horizontal = Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z);
		// atan2(-x, z) matches the game's yaw, where 0 faces +Z, and yaw then eases 28% of the way
		// toward it each tick.
		float targetYaw = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.z));
		float yaw = mob.getYRot() + Mth.wrapDegrees(targetYaw - mob.getYRot()) * 0.28F;
		float pitch = (float) -Math.toDegrees(Math.atan2(velocity.y, Math.max(0.001, horizontal)));
		pitch = Mth.clamp(pitch, -75.0F, 65.0F);

		mob.setYRot(yaw);
		// Setting the previous-tick fields to the same values stops rendering from interpolating
		// out of the old angles.
		mob.yRotO = yaw;
		mob.yHeadRot = yaw;
		mob.yHeadRotO = yaw;
		mob.yBodyRot = yaw;
		mob.yBodyRotO = yaw;
		mob.setXRot(pitch);
		mob.xRotO = pitch;

		if (mob instanceof VoidboneEntity voidbone) {
			voidbone.setFlightPitch(pitch);
		}
	}
}
