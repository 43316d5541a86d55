/*
 * Defines a zombie-based hostile mob with an extra synced gliding state, a stuck-recovery teleport
 * and a chance to blink away when hurt. setGliding writes both its own IS_GLIDING flag and a bit
 * in the shared entity flags, and the movement, swing and aggression overrides read IS_GLIDING to
 * freeze normal behaviour while it is set. tick runs on both sides, but only the server clears
 * gliding and runs the stuck timer. hurt, die and dropCustomDeathLoot add a random blink, a
 * blinding smoke cloud and a chance of an extra item. The sound getters pick from registered
 * custom sound holders.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModItems;

public class HollowEntity extends Zombie {

    /**
     * Registered against this class so its value is sent to clients; the renderer reads it there
     * through isFallFlying to choose the flight pose.
     */
    private static final EntityDataAccessor<Boolean> IS_GLIDING =
            SynchedEntityData.defineId(HollowEntity.class, EntityDataSerializers.BOOLEAN);

    public HollowEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Each kill grants 8 experience instead of the inherited zombie amount.
        this.xpReward = 8;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every new entity starts not gliding, so it walks normally until setGliding(true) is
        // called.
        builder.define(IS_GLIDING, false);
    }

    /**
     * Keeps two flags in step: IS_GLIDING for this class's overrides and bit 0x80 of the shared
     * flags byte, which is bit 7, the same bit startElytraFlight sets through setSharedFlag(7,
     * true). Other bits are kept by the read-modify-write.
     */
    public void setGliding(boolean gliding) {
        this.entityData.set(IS_GLIDING, gliding);

        byte flags = this.getEntityData().get(DATA_SHARED_FLAGS_ID);
        if (gliding) {
            flags |= 0x80;
        } else {
            flags &= ~0x80;
        }
        this.getEntityData().set(DATA_SHARED_FLAGS_ID, flags);
    }

    @Override
    public boolean isFallFlying() {
        // True if either the custom flag or the inherited fall-flying state is set, so the elytra
        // pose also shows for ordinary fall flying.
        return this.entityData.get(IS_GLIDING) || super.isFallFlying();
    }

    @Override
    public float getAttackAnim(float partialTick) {
        // Returning 0 while gliding keeps the arms from playing a swing animation mid-flight.
        return this.entityData.get(IS_GLIDING) ? 0F : super.getAttackAnim(partialTick);
    }

    @Override
    public boolean isAggressive() {
        // Gliding always reports not aggressive, whatever the inherited state is.
        return !this.entityData.get(IS_GLIDING) && super.isAggressive();
    }

    @Override
    public void swing(InteractionHand hand) {
        // Both swing overloads drop the call while gliding, so nothing starts a swing during
        // flight.
        if (!this.entityData.get(IS_GLIDING)) {
            super.swing(hand);
        }
    }

    @Override
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!this.entityData.get(IS_GLIDING)) {
            super.swing(hand, updateSelf);
        }
    }

    @Override
    public void travel(Vec3 travelVector) {
        // While gliding, the inherited movement step is skipped entirely, so travel does not
        // advance the entity's position from its input.
        if (this.entityData.get(IS_GLIDING)) {
            return;
        }
        super.travel(travelVector);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the zombie attribute set and replaces these five values, e.g. 24 health
        // instead of the zombie's default.
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.ARMOR, 2.0D);
    }

    /**
     * Counts consecutive server ticks spent standing still with no target. Reset whenever the mob
     * moves or has a target.
     */
    private int stuckTimer = 0;

    @Override
    protected void registerGoals() {
        // Replaces the inherited goal set without calling super: swim first, then melee, stroll
        // and look. Targets are whoever hurt it, then the nearest player.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        boolean gliding = this.entityData.get(IS_GLIDING);
        // Body yaw and its previous value are pinned to the head yaw before the inherited tick, so
        // the gliding body does not lag or turn on its own.
        if (gliding) {
            this.yBodyRot = this.getYRot();
            this.yBodyRotO = this.getYRot();
        }

        super.tick();
        // Everything below runs only on the server.
        if (this.level().isClientSide) return;

        // Gliding is kept only while the persistent boolean tag is true. A missing tag reads as
        // false and ends the glide on the next server tick.
        if (!this.getPersistentData().getBoolean("moar_tools:custom_weapon")
                && this.entityData.get(IS_GLIDING)) {
            this.setGliding(false);
        }

        Vec3 vel = this.getDeltaMovement();
        // Uses horizontal speed squared. At 0.03 blocks per tick, 0.0009 is below 0.001, so the
        // mob counts as not moving.
        boolean moving = vel.x * vel.x + vel.z * vel.z > 0.001;
        if (!moving && this.getTarget() == null) {
            stuckTimer++;
            // Fires after 61 still, targetless ticks, about three seconds, then restarts the
            // count.
            if (stuckTimer > 60) {
                stuckTimer = 0;
                // Picks the first CursedFruitEntity found within 64 blocks of its bounding box.
                // Which one that is depends on the search order, not on distance.
                CursedFruitEntity fruit = this.level()
                        .getEntitiesOfClass(CursedFruitEntity.class,
                                this.getBoundingBox().inflate(64.0D))
                        .stream().findFirst().orElse(null);
                if (fruit != null) {
                    // The direction is a full 3D unit vector, but only its x and z parts are used,
                    // with Y unchanged. A fruit far above or below therefore gives a shorter
                    // horizontal hop. A fruit 20 blocks away on level ground gives an 8-block
                    // jump; one 5 blocks away gives a 5-block jump onto it.
                    Vec3 dir = fruit.position().subtract(this.position()).normalize();
                    double dist = Math.min(8.0D, this.distanceTo(fruit));
                    this.teleportTo(this.getX() + dir.x * dist, this.getY(), this.getZ() + dir.z * dist);
                    if (this.level() instanceof ServerLevel sl)
                        sl.sendParticles(ParticleTypes.PORTAL,
                                this.getX(), this.getY() + 1, this.getZ(), 10, 0.3, 0.5, 0.3, 0.05);
                }
            }
        } else {
            stuckTimer = 0;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean result = super.hurt(source, amount);
        // Only a hit that landed can trigger the blink, with a 60% chance per hit.
        if (result && !this.level().isClientSide && this.random.nextFloat() < 0.60F) {
            // nextDouble in [0,1) gives an offset in [-3,3). For example, 0.9 gives (0.4)*6 = 2.4
            // blocks. The clamp keeps it inside ±3.
            double ox = (this.random.nextDouble() - 0.5D) * 6.0D;
            double oz = (this.random.nextDouble() - 0.5D) * 6.0D;
            double nx = this.getX() + Math.max(-3, Math.min(3, ox));
            double nz = this.getZ() + Math.max(-3, Math.min(3, oz));
            BlockPos target = BlockPos.containing(nx, this.getY(), nz);
            // Teleports only if the block under the destination is solid, at the same height.
            // Otherwise the mob stays put.
            if (this.level().getBlockState(target.below()).isSolid()) {
                this.teleportTo(nx, this.getY(), nz);
                if (this.level() instanceof ServerLevel sl)
                    sl.sendParticles(ParticleTypes.PORTAL,
                            this.getX(), this.getY() + 1, this.getZ(), 8, 0.3, 0.5, 0.3, 0.05);
            }
            // Knockback is cancelled on every triggered blink, whether or not the teleport
            // happened.
            this.setDeltaMovement(Vec3.ZERO);
        }
        return result;
    }

    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        if (this.level() instanceof ServerLevel sl) {
            AreaEffectCloud cloud = new AreaEffectCloud(sl, this.getX(), this.getY(), this.getZ());
            cloud.setRadius(3.0F);
            cloud.setDuration(60);
            // Shrinks linearly from radius 3 to 0 over the 60-tick duration: -3/60 = -0.05 per
            // tick.
            cloud.setRadiusPerTick(-cloud.getRadius() / (float) cloud.getDuration());
            cloud.setWaitTime(0);
            // Resolve blindness effect — getter returns Holder.Reference, not value
            var blindness = sl.registryAccess()
                    .registryOrThrow(Registries.MOB_EFFECT)
                    .getHolder(ResourceLocation.withDefaultNamespace("blindness"))
                    .orElse(null);
            // If the blindness lookup finds nothing, the cloud still spawns, only with no effect.
            if (blindness != null) {
                cloud.addEffect(new MobEffectInstance(
                        blindness,
                        60, 0));
            }
            cloud.setOwner(this);
            cloud.setParticle(ParticleTypes.SMOKE);
            sl.addFreshEntity(cloud);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // 15% Endonium Dust drop.
        if (level.getRandom().nextFloat() < 0.15F) {
            // One dust is dropped on top of the inherited loot.
            this.spawnAtLocation(new ItemStack(MoarToolsModItems.ENDONIUM_DUST.get(), 1));
        }
    }

    public void startElytraFlight() {
        // Sets only the shared-flags bit. IS_GLIDING stays as it was, so the glide overrides do
        // not start.
        this.setSharedFlag(7, true);
    }

    public boolean isSunBurnTick() {
        // Always false, so any daylight check that asks this method never finds a burn tick.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.HOLLOW_IDLE1,
                MoarToolsCustomSounds.HOLLOW_IDLE2,
                MoarToolsCustomSounds.HOLLOW_IDLE3);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.HOLLOW_HURT1,
                MoarToolsCustomSounds.HOLLOW_HURT2);
    }

    @Override
    protected SoundEvent getDeathSound() {
        DeferredHolder<SoundEvent, SoundEvent> h = MoarToolsCustomSounds.HOLLOW_DEATH;
        // An unbound holder gives null, so the mob dies silently rather than failing on get().
        return h.isBound() ? h.get() : null;
    }
}
