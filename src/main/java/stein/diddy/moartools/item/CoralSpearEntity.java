/*
 * A projectile without physics that first rises toward a synced target height during its first 8
 * ticks. Then, on the server, it aims once at the nearest player within 48 blocks and launches.
 * Once launched, it moves by its velocity every tick on both sides. It bursts into particles and
 * disappears when its next position is inside a block with a collision shape, when it damages the
 * first eligible player, or once it is more than 55 ticks old. Variant, target height and the
 * launched flag are synced entity data, so the client's movement and renderer follow the server;
 * variant and target height are also saved.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModParticles;

public final class CoralSpearEntity extends Entity implements GeoEntity {
    /**
     * Selects the coral texture in the renderer; setVariant keeps it within 0 to 4.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(CoralSpearEntity.class, EntityDataSerializers.INT);
    /**
     * Height to rise to before launching. With the default of 0, a spear already above y = 0 skips
     * the rise.
     */
    private static final EntityDataAccessor<Float> TARGET_Y = SynchedEntityData.defineId(CoralSpearEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Set only on the server when the direction is chosen; the client reads it to start moving the
     * spear too.
     */
    private static final EntityDataAccessor<Boolean> LAUNCHED = SynchedEntityData.defineId(CoralSpearEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public CoralSpearEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // Physics and gravity are off because tick sets the position directly every tick.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(VARIANT, 0);
        builder.define(TARGET_Y, 0.0F);
        builder.define(LAUNCHED, false);
    }

    public void setVariant(int variant) {
        // floorMod wraps any int into 0 to 4, for example 7 becomes 2 and -1 becomes 4, so the
        // renderer's five-entry texture array is always indexed in range.
        this.entityData.set(VARIANT, Math.floorMod(variant, 5));
    }

    public int getVariant() {
        return this.entityData.get(VARIANT);
    }

    public void setTargetY(float y) {
        this.entityData.set(TARGET_Y, y);
    }

    @Override
    public void tick() {
        super.tick();
        double targetY = this.entityData.get(TARGET_Y);
        // The rise is at most 0.42 per tick, capped at targetY, with velocity zeroed. For example,
        // starting 2 blocks below the target takes 5 ticks, since 4 × 0.42 = 1.68 and the fifth
        // step is capped. After tick 8 the rise stops even if the height was not reached. The
        // return skips launching and the age check while rising.
        if (this.tickCount <= 8 && this.getY() < targetY) {
            this.setPos(this.getX(), Math.min(targetY, this.getY() + 0.42D), this.getZ());
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        // Only the server picks the target; the client waits for LAUNCHED and the velocity to
        // arrive by sync.
        if (!this.entityData.get(LAUNCHED) && !this.level().isClientSide) {
            Player target = this.level().getNearestPlayer(this, 48.0D);
            if (target == null) {
                // With no player in range, the spear is removed silently, without a burst.
                this.discard();
                return;
            }
            Vec3 direction = target.getBoundingBox().getCenter().subtract(this.position());
            // When the target's centre is within 0.1 blocks, a fixed forward-and-up vector
            // replaces the near-zero one before normalising.
            if (direction.lengthSqr() < 0.01D) direction = new Vec3(0.0D, 0.2D, 1.0D);
            // Moves at 1.05 blocks per tick toward the target's centre at launch time and is never
            // re-aimed afterwards.
            this.setDeltaMovement(direction.normalize().scale(1.05D));
            this.entityData.set(LAUNCHED, true);
        }

        if (this.entityData.get(LAUNCHED)) {
            Vec3 next = this.position().add(this.getDeltaMovement());
            // Only the server checks for blocks, testing just the block that contains the next
            // position.
            if (!this.level().isClientSide && isBlocked(next)) {
                burst((ServerLevel) this.level());
                this.discard();
                return;
            }
            this.setPos(next.x, next.y, next.z);
            if (this.level() instanceof ServerLevel server) {
                // The box is swept along the velocity and padded by 0.35, so a player between this
                // tick's position and the next is still found.
                AABB hitBox = this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(0.35D);
                // Creative and spectator players are ignored, and only the first match is damaged.
                Player hit = server.getEntitiesOfClass(Player.class, hitBox, player ->
                        player.isAlive() && !player.isCreative() && !player.isSpectator()).stream().findFirst().orElse(null);
                if (hit != null) {
                    hit.hurt(this.damageSources().magic(), 10.0F);
                    burst(server);
                    this.discard();
                    return;
                }
            }
        }

        // Lifetime cap: on the server, any spear older than 55 ticks that is not still rising
        // bursts and is removed.
        if (this.tickCount > 55 && this.level() instanceof ServerLevel server) {
            burst(server);
            this.discard();
        }
    }

    private boolean isBlocked(Vec3 position) {
        BlockPos pos = BlockPos.containing(position);
        // Any block with a non-empty collision shape counts as a hit, while blocks without one,
        // such as air, let the spear pass.
        return !this.level().getBlockState(pos).getCollisionShape(this.level(), pos).isEmpty();
    }

    private void burst(ServerLevel server) {
        server.sendParticles(ParticleTypes.BUBBLE_POP, this.getX(), this.getY() + 0.6D, this.getZ(), 18, 0.35D, 0.35D, 0.35D, 0.08D);
        server.sendParticles(MoarToolsModParticles.CORAL_SHARD.get(), this.getX(), this.getY() + 0.6D, this.getZ(), 10, 0.25D, 0.25D, 0.25D, 0.05D);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // LAUNCHED is not saved, so a reloaded spear starts unlaunched and aims again; setVariant
        // wraps the loaded variant back into range.
        setVariant(compound.getInt("CoralVariant"));
        setTargetY(compound.getFloat("CoralTargetY"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putInt("CoralVariant", getVariant());
        compound.putFloat("CoralTargetY", this.entityData.get(TARGET_Y));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
