/*
 * A balloon projectile that bursts on its first hit. On the server, splash applies a payload
 * effect to living entities in range, then sends particles and a sound; the entity then broadcasts
 * event 3 and removes itself. A client receiving event 3 spawns particles of the carried item.
 * launched and launchPower come from the launcher and are saved to NBT. Together they widen the
 * splash, scale damage through launchDamageMultiplier and lengthen the effects. Lava, milk and
 * powder snow balloons each have their own apply method, and any other item is treated as water.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;

public class BalloonProjectileEntity extends ThrowableItemProjectile {
	/**
	 * launched is false unless the three-argument constructor passes true or saved data restores
	 * it.
	 */
	private boolean launched;
	/**
	 * launchPower is kept between 0 and 1 by both setLaunchPower and readAdditionalSaveData.
	 */
	private float launchPower;

	/**
	 * This constructor leaves launched false and launchPower 0. Saved values are then restored by
	 * readAdditionalSaveData.
	 */
	public BalloonProjectileEntity (EntityType<? extends BalloonProjectileEntity> type, Level level) {
		super(type, level);
	}

	public BalloonProjectileEntity (Level level, LivingEntity owner, boolean launched) {
		super(MoarToolsModEntities.BALLOON_PROJECTILE.get(), owner, level);
		this.launched = launched;
	}

	public void setLaunchPower (float launchPower) {
		this.launchPower = Mth.clamp(launchPower, 0.0F, 1.0F);
	}

	@Override
	protected Item getDefaultItem () {
		return MoarToolsModItems.WATER_BALLOON.get();
	}

	@Override
	protected void onHit (HitResult result) {
		super.onHit(result);
		// Clients keep the projectile here and only react to the event broadcast below, so
		// splashing and discard happen once, on the server.
		if (!(level() instanceof ServerLevel level)) {
			return;
		}

		splash(level);
		level().broadcastEntityEvent(this, (byte) 3);
		discard();
	}

	private void splash (ServerLevel level) {
		ItemStack payload = getItem();
		// A launched balloon covers 5.5 to 7.5 blocks; for example, a power of 0.5 gives 6.5. An
		// unlaunched balloon always covers 4.
		double radius = launched ? 5.5 + launchPower * 2.0 : 4.0;
		Entity owner = getOwner();
		LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;

		boolean milk = payload.is(MoarToolsModItems.MILK_BALLOON.get());

		// The inflated box is a cube, so targets near its corners lie farther away than radius.
		// Milk reaches everyone, including the owner and the owner's allies. Every other payload
		// skips the owner and anyone allied to a living owner.
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius),
				entity ->
				entity.isAlive() && (milk || entity != owner) && (milk || livingOwner == null || !livingOwner.isAlliedTo(entity)))) {
			if (payload.is(MoarToolsModItems.LAVA_BALLOON.get())) {
				applyLava(target);
			} else if (payload.is(MoarToolsModItems.MILK_BALLOON.get())) {
				applyMilk(target);
			} else if (payload.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
				applyPowderSnow(target);
			} else {
				applyWater(target);
			}
		}

		if (payload.is(MoarToolsModItems.LAVA_BALLOON.get())) {
			// Particle spread scales with the radius. Launched balloons send about twice as many
			// particles.
			level.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(), launched ? 90 : 45, radius * 0.45, 0.6, radius * 0.45, 0.12);
			level.sendParticles(ParticleTypes.LAVA, getX(), getY(), getZ(), launched ? 24 : 10, radius * 0.3, 0.3, radius * 0.3, 0.08);
			level.playSound(null, blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, launched ? 1.1F : 0.65F, 1.2F);
		} else if (payload.is(MoarToolsModItems.MILK_BALLOON.get())) {
			level.sendParticles(ParticleTypes.CLOUD, getX(), getY(), getZ(), launched ? 75 : 35, radius * 0.45, 0.5, radius * 0.45, 0.06);
			level.playSound(null, blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.9F, 1.35F);
		} else if (payload.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
			level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY(), getZ(), launched ? 100 : 50, radius * 0.5, 0.7, radius * 0.5, 0.08);
			level.playSound(null, blockPosition(), SoundEvents.POWDER_SNOW_BREAK, SoundSource.PLAYERS, 1.0F, 0.8F);
		} else {
			level.sendParticles(ParticleTypes.SPLASH, getX(), getY(), getZ(), launched ? 120 : 60, radius * 0.5, 0.65, radius * 0.5, 0.25);
			level.sendParticles(ParticleTypes.BUBBLE_POP, getX(), getY(), getZ(), launched ? 45 : 20, radius * 0.4, 0.4, radius * 0.4, 0.12);
			level.playSound(null, blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 1.0F, launched ? 0.75F : 1.1F);
		}
	}

	private void applyWater (LivingEntity target) {
		target.clearFire();

		float damage;
		// The damage is whichever is larger: a fixed floor or a share of max health. For a
		// launched hit, a 300-health target takes max(14, 12) = 14, while a 500-health target
		// takes 20, before the launch multiplier.
		if (isEndoniumMob(target)) {
			float healthScaledDamage = target.getMaxHealth() * (launched ? 0.04F : 0.02F);
			damage = Math.max(launched ? 14.0F : 6.0F, healthScaledDamage);
		} else if (target instanceof Blaze || target instanceof EnderMan) {
			damage = launched ? 18.0F : 11.0F;
		} else {
			damage = launched ? 8.0F : 3.0F;
		}
		// For example, a launched balloon at full power hitting a Blaze deals 18 × 1.25 = 22.5.
		if (launched) {
			damage *= launchDamageMultiplier();
		}

		// Endermen are hurt through an indirect-magic source, and every other target through a
		// thrown source.
		target.hurt(target instanceof EnderMan ? damageSources().indirectMagic(this, getOwner()) : damageSources().thrown(this, getOwner()), damage);
		// Amplifiers are zero-based, so a launched hit applies Slowness III for 120 ticks and an
		// unlaunched one applies Slowness II for 70.
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, launched ? 120 : 70, launched ? 2 : 1));
		pushAway(target, launched ? 1.45 : 0.85);
	}

	private void applyLava (LivingEntity target) {
		float damage = launched ? 12.0F * launchDamageMultiplier() : 5.0F;
		target.hurt(damageSources().thrown(this, getOwner()), damage);
		target.igniteForSeconds(launched ? 12.0F : 7.0F);
		pushAway(target, launched ? 1.55 : 0.95);
	}

	private void applyPowderSnow (LivingEntity target) {
		float damage = launched ? 6.0F * launchDamageMultiplier() : 2.0F;
		target.hurt(damageSources().thrown(this, getOwner()), damage);
		// Math.max means a target that is already frozen longer keeps its longer freeze time.
		target.setTicksFrozen(Math.max(target.getTicksFrozen(), launched ? 320 : 220));
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, launched ? 160 : 100, launched ? 3 : 2));
		pushAway(target, launched ? 1.05 : 0.6);
	}

	private void applyMilk (LivingEntity target) {
		// The effects are iterated over a copy because removeEffect changes the live collection.
		// Each effect drops one level at half its duration; for example, amplifier 1 for 600 ticks
		// becomes amplifier 0 for 300. Effects at amplifier 0 are removed outright, and the
		// duration never falls below 1 tick.
		for (MobEffectInstance effect : new ArrayList<>(target.getActiveEffects())) {
			target.removeEffect(effect.getEffect());
			if (effect.getAmplifier() > 0) {
				target.addEffect(new MobEffectInstance(effect.getEffect(), Math.max(1, effect.getDuration() / 2),
						effect.getAmplifier() - 1, effect.isAmbient(), effect.isVisible(), effect.showIcon()));
			}
		}
	}

	private void pushAway (LivingEntity target, double strength) {
		Vec3 direction = target.position().subtract(position());
		// A target within 0.1 blocks of the burst is pushed along +z, so the direction is never a
		// zero vector when normalised.
		if (direction.lengthSqr() < 0.01) {
			direction = new Vec3(0.0, 0.0, 1.0);
		}
		direction = direction.normalize();
		// Only the horizontal part of the direction is used. The upward push is 0.22 plus 0.15 ×
		// strength; a strength of 1.45 gives 0.4375.
		target.setDeltaMovement(target.getDeltaMovement().add(direction.x * strength, 0.22 + (strength * 0.15), direction.z * strength));
	}

	private float launchDamageMultiplier () {
		// The multiplier runs from 0.75 at power 0 to 1.25 at power 1.
		return 0.75F + launchPower * 0.5F;
	}

	private static boolean isEndoniumMob (LivingEntity target) {
		// These five types get the health-scaled water damage in applyWater.
		return target instanceof HollowEntity
				|| target instanceof VoidboneEntity
				|| target instanceof RiftCreeperEntity
				|| target instanceof ObsidianColossusEntity
				|| target instanceof TheDevourerEntity;
	}

	@Override
	public void handleEntityEvent (byte id) {
		// Only event 3, sent from onHit, produces the burst particles.
		if (id != 3) {
			return;
		}

		// The burst shows twelve particles of the carried item, each with a small random sideways
		// velocity and a slight upward velocity.
		ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, getItem());
		for (int i = 0; i < 12; i++) {
			level().addParticle(particle, getX(), getY(), getZ(),
					(random.nextDouble() - 0.5) * 0.15,
					random.nextDouble() * 0.12,
					(random.nextDouble() - 0.5) * 0.15);
		}
	}

	@Override
	public void addAdditionalSaveData (CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putBoolean("Launched", launched);
		compound.putFloat("LaunchPower", launchPower);
	}

	@Override
	public void readAdditionalSaveData (CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		launched = compound.getBoolean("Launched");
		// The value is clamped on load so saved data outside 0 to 1 cannot push the radius or
		// damage past the launcher's range.
		launchPower = Mth.clamp(compound.getFloat("LaunchPower"), 0.0F, 1.0F);
	}
}
