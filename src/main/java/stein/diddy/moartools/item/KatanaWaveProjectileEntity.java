/*
 * A gravity-free sword-wave projectile with a fixed timeline. It flies at launch speed until tick
 * 18, then loses speed each tick until it halts at tick 34, and it is discarded with a particle
 * burst once tickCount passes 36. Each server tick it emits a particle trail behind itself. It
 * damages each living target at most once, skipping its owner and the owner's allies, and any
 * block hit ends it. getFade gives the renderer an alpha that falls from 1 to 0 between tick 18
 * and tick 36.
 */
package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;

public final class KatanaWaveProjectileEntity extends ThrowableItemProjectile implements GeoEntity {
    private static final float DAMAGE = 8.0F;
    private static final int MAX_LIFE = 36;
    private static final int SLOWDOWN_START = 18;
    private static final int FULL_STOP_TICK = 34;
    /**
     * onHitEntity never discards the wave, so it can keep overlapping a target on later ticks.
     * These UUIDs limit damage to once per entity per wave.
     */
    private final Set<UUID> struck = new HashSet<>();
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public KatanaWaveProjectileEntity(EntityType<? extends KatanaWaveProjectileEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public KatanaWaveProjectileEntity(Level level, LivingEntity shooter) {
        super(MoarToolsModEntities.KATANA_WAVE_PROJECTILE.get(), shooter, level);
        setNoGravity(true);
    }

    @Override
    protected Item getDefaultItem() {
        return MoarToolsModItems.WAVE_PROJECTILE_ITEM.get();
    }

    @Override
    public void tick() {
        super.tick();
        // Set again every tick, so gravity stays off during flight whichever constructor built the
        // entity.
        setNoGravity(true);

        // Speed is multiplied by 0.82 on each tick from 18 through 33. That is sixteen steps,
        // leaving about 4% of launch speed (0.82^16 ≈ 0.042) before tick 34 zeroes it.
        if (tickCount >= SLOWDOWN_START) {
            if (tickCount >= FULL_STOP_TICK) {
                setDeltaMovement(Vec3.ZERO);
            } else {
                setDeltaMovement(getDeltaMovement().scale(0.82D));
            }
        }

        Vec3 movement = getDeltaMovement();
        // Yaw only changes while horizontal speed exceeds 0.01 blocks per tick. After the stop the
        // wave keeps its last heading instead of taking atan2 of zero. Setting yRotO too prevents
        // interpolation from the previous angle.
        if (movement.horizontalDistanceSqr() > 0.0001D) {
            // radians to degrees, float precision
            float yaw = (float) (Mth.atan2(-movement.x, movement.z) * 57.2957763671875D);
            setYRot(yaw);
            yRotO = yaw;
        }

        // Particles and removal run only on the server. The first tick where tickCount > 36 is 37,
        // when the wave bursts with 12 particles and is discarded.
        if (level() instanceof ServerLevel serverLevel) {
            makeTrail(serverLevel);
            if (tickCount > MAX_LIFE) {
                burst(serverLevel, position(), 12);
                discard();
            }
        }
    }

    private void makeTrail(ServerLevel level) {
        // Before tick 18 the trail is emitted every tick. From 18 to 33 it is emitted on even
        // ticks only, and from 34 it stops.
        if (tickCount >= FULL_STOP_TICK || (tickCount >= SLOWDOWN_START && tickCount % 2 != 0)) {
            return;
        }

        // A stopped wave normalizes to a zero vector, and the length check below then skips the
        // trail.
        Vec3 direction = getDeltaMovement().normalize();
        if (direction.lengthSqr() < 0.001D) {
            return;
        }

        // Particles appear 0.55 blocks behind the wave along its motion and 0.15 higher. END_ROD
        // is added only on every fourth tick.
        Vec3 at = position().subtract(direction.scale(0.55D));
        level.sendParticles(ParticleTypes.DRAGON_BREATH, at.x, at.y + 0.15D, at.z, 2, 0.07D, 0.18D, 0.07D, 0.006D);
        if (tickCount % 4 == 0) {
            level.sendParticles(ParticleTypes.END_ROD, at.x, at.y + 0.15D, at.z, 1, 0.025D, 0.1D, 0.025D, 0.003D);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Example: at tick 27 with partialTick 0, t = (27 - 18) / 18 = 0.5, so alpha is 0.5. The clamp
     * holds alpha at 0 once t passes 1.
     */
    public float getFade(float partialTick) {
        if (tickCount < SLOWDOWN_START) {
            return 1.0F;
        }

        float t = (tickCount + partialTick - SLOWDOWN_START) / (float) (MAX_LIFE - SLOWDOWN_START);
        return Mth.clamp(1.0F - t, 0.0F, 1.0F);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();

        // Only living targets qualify. The owner is ignored, and so is anyone the living owner
        // counts as an ally.
        if (!(target instanceof LivingEntity living) || target == owner
            || owner instanceof LivingEntity livingOwner && livingOwner.isAlliedTo(living)) {
            return;
        }

        // Set.add returns false for a UUID already present, so a repeat contact does nothing.
        if (!struck.add(target.getUUID())) {
            return;
        }

        // Knockback and the burst happen only if hurt reports success. A push of 0.35 blocks per
        // tick along the wave's direction and 0.08 upward is added. If the wave has already
        // stopped, its direction normalizes to zero and only the upward part applies.
        if (living.hurt(damageSources().thrown(this, owner), DAMAGE)) {
            Vec3 push = getDeltaMovement().normalize();
            living.setDeltaMovement(living.getDeltaMovement().add(push.x * 0.35D, 0.08D, push.z * 0.35D));

            if (level() instanceof ServerLevel serverLevel) {
                burst(serverLevel, living.getBoundingBox().getCenter(), 18);
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Any block hit ends the wave, whatever face it strikes.
        super.onHitBlock(result);
        if (level() instanceof ServerLevel serverLevel) {
            burst(serverLevel, result.getLocation(), 22);
        }
        discard();
    }

    /**
     * The END_ROD count is a third of amount with a floor of 4. For example, 12 gives 4, 18 gives
     * 6 and 22 gives 7.
     */
    private static void burst(ServerLevel level, Vec3 pos, int amount) {
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.x, pos.y, pos.z, amount, 0.25D, 0.25D, 0.25D, 0.06D);
        level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, Math.max(4, amount / 3), 0.18D, 0.18D, 0.18D, 0.035D);
    }
}
