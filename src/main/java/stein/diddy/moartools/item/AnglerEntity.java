/*
 * Defines a hostile deep-water mob built on the dolphin and animated with GeckoLib. It spawns only
 * in water at y -24 or below that has water above it. On its first server tick it fixes a home at
 * the floor of its water column and records whether that column lies in the trench biome; tick
 * then keeps such trench natives from rising too far or leaving the trench. HuntGoal chases a
 * target in water, lunges and starts a bite, and tick lands the bite's damage 20 ticks later. The
 * home fields are kept through the NBT save methods.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Deep-water hunter; one spawned over the Abyssal Trench stays anchored near its floor. */
public final class AnglerEntity extends Dolphin implements Enemy, GeoEntity {

    private static final ResourceKey<Biome> TRENCH = ResourceKey.create(
            Registries.BIOME, ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));

    /**
     * SWIM and IDLE loop, while BITE plays once when beginBite triggers it.
     */
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.angler.swim");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.angler.idle");
    private static final RawAnimation BITE = RawAnimation.begin().thenPlay("animation.angler.bite");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * beginBite sets attackTicks to 41 and tick counts it down, landing the hit at 21; any value
     * above 0 means a bite is running.
     */
    private int attackTicks;
    /**
     * The 64-tick cooldown outlasts the 41-tick bite, so bites never overlap.
     */
    private int attackCooldown;
    /**
     * Once set, the home stays fixed across ticks and saves.
     */
    private boolean homeSet;
    /**
     * Only anglers whose spawn column lies in the trench are leashed to home.
     */
    private boolean trenchNative;
    private double homeX;
    private double homeY;
    private double homeZ;

    public AnglerEntity(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
        this.xpReward = 18;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Dolphin.createAttributes()
                .add(Attributes.MAX_HEALTH, 58.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.16)
                .add(Attributes.FOLLOW_RANGE, 26.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.45);
    }

    public static boolean checkSpawnRules(EntityType<AnglerEntity> type, LevelAccessor level,
                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        return pos.getY() <= -24
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER);
    }

    @Override
    protected void registerGoals() {
        // HuntGoal at priority 0 holds MOVE and LOOK, so random swimming at priority 6 waits while
        // a hunt runs.
        this.goalSelector.addGoal(0, new HuntGoal(this));
        this.goalSelector.addGoal(6, new RandomSwimmingGoal(this, 0.48, 55));
        // Targets the nearest player, and true requires line of sight.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // Refilling air every tick keeps the dolphin's breathing rules from ever drowning it.
        this.setAirSupply(this.getMaxAirSupply());
        // Runs after super.tick, on the server only and once, so the home uses the settled
        // position.
        if (!this.homeSet && !this.level().isClientSide) {
            this.homeSet = true;
            this.homeX = this.getX();
            this.homeY = this.findBottomWaterY();
            this.homeZ = this.getZ();
            this.trenchNative = this.isTrenchColumn(this.blockPosition());
        }
        if (this.attackCooldown > 0) this.attackCooldown--;
        // Because of the pre-decrement, the hit comes 20 ticks after beginBite sets 41, and only
        // if the target is within squared distance 14, about 3.7 blocks.
        if (this.attackTicks > 0 && --this.attackTicks == 21) {
            LivingEntity target = this.getTarget();
            if (target != null && this.distanceToSqr(target) < 14.0) this.doHurtTarget(target);
        }
        if (!this.isInWater()) return;
        Vec3 motion = this.getDeltaMovement();
        // Without a target, any upward drift above 0.015 is cut to a quarter, so the mob tends to
        // stay deep.
        if (this.getTarget() == null && motion.y > 0.015) {
            this.setDeltaMovement(motion.x, motion.y * 0.25, motion.z);
        }
        // A trench native more than 12 above home, or outside a trench column, drops its target,
        // swims home at 1.05 and gets an extra 0.055 downward pull while more than 3 above home.
        // For example, with home Y -48, being at Y -30 puts it 18 above and starts the return.
        if (this.trenchNative && (this.getY() > this.homeY + 12.0 || !this.isTrenchColumn(this.blockPosition()))) {
            this.setTarget(null);
            this.getNavigation().moveTo(this.homeX, this.homeY, this.homeZ, 1.05);
            if (this.getY() > this.homeY + 3.0) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.055, 0.0));
            }
        } else if (this.trenchNative && this.getTarget() == null && this.getY() > this.homeY + 5.0) {
            this.getNavigation().moveTo(this.getX(), this.homeY, this.getZ(), 0.82);
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.035, 0.0));
        }
    }

    /**
     * Samples five fixed heights in this column, so the answer does not depend on the mob's own
     * height.
     */
    private boolean isTrenchColumn(BlockPos pos) {
        for (int y : new int[]{50, 24, 0, -32, -56}) {
            BlockPos sample = new BlockPos(pos.getX(), y, pos.getZ());
            if (this.level().getBiome(sample).is(TRENCH)) return true;
        }
        return false;
    }

    /**
     * Scans down from the mob's block Y, capped at 20, for the first water block with non-water
     * beneath it, and returns 2 above it. Water resting on stone at -51 gives -48. If nothing is
     * found above the minimum build height plus 2, it falls back to the lower of the current Y and
     * -42.
     */
    private double findBottomWaterY() {
        int x = this.getBlockX(), z = this.getBlockZ();
        for (int y = Math.min(this.getBlockY(), 20); y > this.level().getMinBuildHeight() + 1; y--) {
            BlockPos water = new BlockPos(x, y, z);
            if (this.level().getFluidState(water).is(FluidTags.WATER)
                    && !this.level().getFluidState(water.below()).is(FluidTags.WATER)) {
                return y + 2.0;
            }
        }
        return Math.min(this.getY(), -42.0);
    }

    /**
     * Only starts the timers and animation; tick applies the damage mid-bite.
     */
    private void beginBite() {
        this.attackTicks = 41;
        this.attackCooldown = 64;
        this.triggerAnim("main", "bite");
    }

    private static final class HuntGoal extends Goal {
        private final AnglerEntity angler;
        HuntGoal(AnglerEntity angler) {
            this.angler = angler;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        /**
         * The target must be alive and in water, and a trench native hunts only while at y 20 or
         * below.
         */
        public boolean canUse() {
            LivingEntity target = this.angler.getTarget();
            return target != null && target.isAlive() && target.isInWater()
                    && (!this.angler.trenchNative || !(this.angler.getY() > 20.0));
        }
        public boolean canContinueToUse() { return this.canUse(); }
        public boolean requiresUpdateEveryTick() { return true; }
        public void tick() {
            LivingEntity target = this.angler.getTarget();
            if (target == null) return;
            this.angler.getLookControl().setLookAt(target, 30.0F, 25.0F);
            double distance = this.angler.distanceToSqr(target);
            // Uses squared distances: beyond about 3.2 blocks it closes in, at speed 1.05 within
            // 10 blocks and 0.72 beyond.
            if (distance > 10.0) {
                this.angler.getNavigation().moveTo(target, distance < 100.0 ? 1.05 : 0.72);
            }
            // Within 10 blocks and with both timers clear, it lunges 0.42 toward the target's
            // centre and starts the bite. The lunge is skipped when the offset is nearly zero,
            // which avoids normalising a zero vector.
            if (distance < 100.0 && this.angler.attackCooldown <= 0 && this.angler.attackTicks <= 0) {
                Vec3 direction = target.getBoundingBox().getCenter().subtract(this.angler.position());
                if (direction.lengthSqr() > 0.01) {
                    this.angler.setDeltaMovement(this.angler.getDeltaMovement().add(direction.normalize().scale(0.42)));
                }
                this.angler.beginBite();
            }
        }
    }

    /**
     * The controller blends over 2 ticks and picks SWIM when horizontal speed squared exceeds
     * 0.002. Its name "main" and the trigger "bite" must match the names beginBite uses.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 2, state -> state.setAndContinue(
                this.getDeltaMovement().horizontalDistanceSqr() > 0.002 ? SWIM : IDLE))
                .triggerableAnim("bite", BITE));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saving the home lets a reloaded angler keep its original leash instead of choosing one
        // where it now is.
        tag.putBoolean("AnglerHomeSet", this.homeSet);
        tag.putBoolean("AnglerTrenchNative", this.trenchNative);
        tag.putDouble("AnglerHomeX", this.homeX);
        tag.putDouble("AnglerHomeY", this.homeY);
        tag.putDouble("AnglerHomeZ", this.homeZ);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without these keys reads false and 0, so homeSet stays false and tick chooses a
        // new home.
        this.homeSet = tag.getBoolean("AnglerHomeSet");
        this.trenchNative = tag.getBoolean("AnglerTrenchNative");
        this.homeX = tag.getDouble("AnglerHomeX");
        this.homeY = tag.getDouble("AnglerHomeY");
        this.homeZ = tag.getDouble("AnglerHomeZ");
    }
}
