/*
 * Defines a mushroom-cow variant that lives in deep water. It uses a smooth swimming move control,
 * water-bound navigation and no pathfinding cost for water. It may spawn at or below y 60 where
 * the spawn block and the two above it are water. Its goals are, in order of priority, underwater
 * breeding, following wheat, following a parent and wandering between deep-water spots. On the
 * server, each aiStep runs a stuck check that shares the swim fields below and pushes the mob down
 * when it gets near the surface; on the client it emits glow particles every fourth tick.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModEntities;

public final class GlowingMooshroomEntity extends MushroomCow {
    /**
     * Stuck score for the current path, plus the position sampled on the previous tick;
     * hasLastSwimPosition says whether that sample is valid.
     */
    private int swimStuckTicks;
    private boolean hasLastSwimPosition;
    private double lastSwimX;
    private double lastSwimY;
    private double lastSwimZ;

    public GlowingMooshroomEntity(EntityType<? extends MushroomCow> type, Level level) {
        super(type, level);
        // Arguments are max turn rates of 10 and 6 degrees, speed modifiers of 0.12 in water and
        // 0.5 out of it, and no gravity while swimming.
        this.moveControl = new SmoothSwimmingMoveControl(this, 10, 6, 0.12F, 0.5F, false);
        this.setPathfindingMalus(PathType.WATER, 0.0F);
        this.setPathfindingMalus(PathType.WATER_BORDER, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return MushroomCow.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    public static boolean checkSpawnRules(EntityType<GlowingMooshroomEntity> type, LevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        return pos.getY() <= 60
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER)
                && level.getFluidState(pos.above(2)).is(FluidTags.WATER);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so breeding at 0 can take the move flag away from wandering at 4.
        this.goalSelector.addGoal(0, new AquaticBreedGoal(this, 1.15D));
        this.goalSelector.addGoal(1, new TemptGoal(this, 1.1D, Ingredient.of(Items.WHEAT), false));
        this.goalSelector.addGoal(2, new FollowParentGoal(this, 1.1D));
        this.goalSelector.addGoal(4, new DeepWaterWanderGoal(this, 1.05D));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    public void travel(Vec3 travelVector) {
        // While the server AI drives the mob in water, it accelerates by 0.018 toward the input,
        // moves, then keeps 84% of its velocity, so 0.1 becomes 0.084 on the next tick. With no
        // path it also sinks by an extra 0.002 per tick.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.018F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.84D));
            if (this.getNavigation().isDone()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.002D, 0.0D));
            }
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public boolean readyForShearing() {
        // Always false, so this variant can never be sheared.
        return false;
    }

    @Override
    public void aiStep() {
        // The parent step runs first so that this tick's movement is already applied before the
        // stuck and depth checks.
        super.aiStep();
        if (!this.level().isClientSide && this.isInWater()) {
            this.recoverFromBlockedPath();
        }
        // Keep the mob from rising into shallow water near the surface
        if (!this.level().isClientSide && this.isInWater() && !this.level().getFluidState(this.blockPosition().above(2)).is(FluidTags.WATER)) {
            Vec3 motion = this.getDeltaMovement();
            this.setDeltaMovement(motion.x, Math.min(motion.y, -0.035D), motion.z);
        }
        if (this.level().isClientSide && this.tickCount % 4 == 0) {
            this.level().addParticle(ParticleTypes.GLOW, this.getRandomX(0.8D), this.getRandomY(), this.getRandomZ(0.8D), 0.0D, 0.01D, 0.0D);
        }
    }

    // Detects a swim path that makes no progress and nudges the mob sideways to get it unstuck
    private void recoverFromBlockedPath() {
        // With no active path, the score and sample are cleared so the next path starts from a
        // fresh baseline.
        if (this.getNavigation().isDone()) {
            this.swimStuckTicks = 0;
            this.hasLastSwimPosition = false;
            return;
        }
        // The first tick of a path only records a baseline to compare against.
        if (!this.hasLastSwimPosition) {
            this.lastSwimX = this.getX();
            this.lastSwimY = this.getY();
            this.lastSwimZ = this.getZ();
            this.hasLastSwimPosition = true;
            return;
        }

        // 0.0004 is 0.02 squared, so a move shorter than 0.02 blocks in one tick counts as no
        // progress.
        double movedSqr = this.position().distanceToSqr(this.lastSwimX, this.lastSwimY, this.lastSwimZ);
        if (this.horizontalCollision || movedSqr < 0.0004D) {
            // A collision adds 3, stalling adds 1 and real progress removes 2 (never below 0).
            // Constant collision therefore reaches 18 in 6 ticks, and stalling alone takes 18.
            this.swimStuckTicks += this.horizontalCollision ? 3 : 1;
        } else {
            this.swimStuckTicks = Math.max(0, this.swimStuckTicks - 2);
        }
        this.lastSwimX = this.getX();
        this.lastSwimY = this.getY();
        this.lastSwimZ = this.getZ();
        if (this.swimStuckTicks < 18) {
            return;
        }

        // The path is dropped and velocity cut to a quarter so the sidestep is not undone by
        // leftover momentum.
        this.getNavigation().stop();
        this.setDeltaMovement(this.getDeltaMovement().scale(0.25D));
        double radians = Math.toRadians(this.getYRot() + 90.0F);
        // With yaw + 90 degrees, (cos, 0, sin) is the horizontal facing direction, and (-z, x) is
        // perpendicular to it.
        Vec3 forward = new Vec3(Math.cos(radians), 0.0D, Math.sin(radians));
        double sideSign = this.getRandom().nextBoolean() ? 1.0D : -1.0D;
        // The step is 0.45 blocks to a random side and 0.18 blocks up.
        Vec3 side = new Vec3(-forward.z * 0.45D * sideSign, 0.18D, forward.x * 0.45D * sideSign);
        // If the first side is blocked, the mirrored side is tried. If both are blocked the mob
        // stays put, but the counters still reset below.
        if (!this.tryEscapeStep(side)) {
            this.tryEscapeStep(new Vec3(-side.x, 0.18D, -side.z));
        }
        this.swimStuckTicks = 0;
        this.hasLastSwimPosition = false;
    }

    private boolean tryEscapeStep(Vec3 step) {
        // The step happens only when the bounding box moved by it hits nothing, and the result
        // tells the caller whether the mob moved.
        if (!this.level().noCollision(this, this.getBoundingBox().move(step))) {
            return false;
        }
        this.move(MoverType.SELF, step);
        return true;
    }

    @Override
    public GlowingMooshroomEntity getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return MoarToolsModEntities.GLOWING_MOOSHROOM.get().create(level);
    }

    /**
     * Picks a random deep-water block some distance away and paths to it; the goal ends when
     * navigation finishes.
     */
    private static final class DeepWaterWanderGoal extends Goal {
        private final GlowingMooshroomEntity mob;
        private final double speed;
        private double wantedX;
        private double wantedY;
        private double wantedZ;

        private DeepWaterWanderGoal(GlowingMooshroomEntity mob, double speed) {
            this.mob = mob;
            this.speed = speed;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // It only starts when idle, and then only on a 1-in-8 roll per check.
            if (!this.mob.getNavigation().isDone() || this.mob.getRandom().nextInt(8) != 0) {
                return false;
            }
            BlockPos origin = this.mob.blockPosition();
            for (int attempt = 0; attempt < 16; attempt++) {
                int offsetX = this.mob.getRandom().nextIntBetweenInclusive(-12, 12);
                // Vertical offsets run from -6 to 4, so targets lean downward.
                int offsetY = this.mob.getRandom().nextIntBetweenInclusive(-6, 4);
                int offsetZ = this.mob.getRandom().nextIntBetweenInclusive(-12, 12);
                // Targets closer than 5 blocks horizontally are skipped: (3, 4) gives 25 and is
                // kept, while (3, 3) gives 18 and is skipped.
                if (offsetX * offsetX + offsetZ * offsetZ < 25) {
                    continue;
                }
                BlockPos target = origin.offset(offsetX, offsetY, offsetZ);
                double targetX = target.getX() + 0.5D;
                double targetY = target.getY() + 0.5D;
                double targetZ = target.getZ() + 0.5D;
                // The target must have water at its own block, one below and two above, and the
                // mob's box moved to the block centre must not collide. If all 16 tries fail, the
                // goal does not start.
                if (isDeepWater(this.mob.level(), target)
                        && this.mob.level().noCollision(this.mob, this.mob.getBoundingBox().move(
                                targetX - this.mob.getX(), targetY - this.mob.getY(), targetZ - this.mob.getZ()))) {
                    this.wantedX = targetX;
                    this.wantedY = targetY;
                    this.wantedZ = targetZ;
                    return true;
                }
            }
            return false;
        }

        private static boolean isDeepWater(Level level, BlockPos pos) {
            return level.getFluidState(pos).is(FluidTags.WATER)
                    && level.getFluidState(pos.above()).is(FluidTags.WATER)
                    && level.getFluidState(pos.above(2)).is(FluidTags.WATER)
                    && level.getFluidState(pos.below()).is(FluidTags.WATER);
        }

        @Override
        public void start() {
            this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speed);
        }

        @Override
        public boolean canContinueToUse() {
            return !this.mob.getNavigation().isDone();
        }
    }

    /**
     * Breeds in water by steering toward the nearest willing partner in the water instead of using
     * the usual land pathing.
     */
    private static final class AquaticBreedGoal extends Goal {
        private final GlowingMooshroomEntity mob;
        private final double speed;
        private GlowingMooshroomEntity partner;
        private int loveTicks;

        private AquaticBreedGoal(GlowingMooshroomEntity mob, double speed) {
            this.mob = mob;
            this.speed = speed;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (!this.mob.isInLove() || !this.mob.isInWater()) {
                return false;
            }
            double nearestDistance = Double.MAX_VALUE;
            GlowingMooshroomEntity nearest = null;
            // Only mates within 18 blocks count: alive, in love, in water, not this mob, and
            // accepted by canMate. The nearest one is kept by squared distance.
            for (GlowingMooshroomEntity candidate : this.mob.level().getEntitiesOfClass(
                    GlowingMooshroomEntity.class,
                    this.mob.getBoundingBox().inflate(18.0D),
                    other -> other != this.mob && other.isAlive() && other.isInLove() && other.isInWater())) {
                if (!this.mob.canMate(candidate)) {
                    continue;
                }
                double distance = this.mob.distanceToSqr(candidate);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = candidate;
                }
            }
            this.partner = nearest;
            return this.partner != null;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal gives up after 100 ticks or as soon as either mob leaves water or stops
            // being in love.
            return this.partner != null
                    && this.partner.isAlive()
                    && this.mob.isInLove()
                    && this.partner.isInLove()
                    && this.mob.isInWater()
                    && this.partner.isInWater()
                    && this.loveTicks < 100;
        }

        @Override
        public void start() {
            this.loveTicks = 0;
        }

        @Override
        public void stop() {
            this.mob.getNavigation().stop();
            this.partner = null;
            this.loveTicks = 0;
        }

        @Override
        public void tick() {
            if (this.partner == null) {
                return;
            }
            this.mob.getLookControl().setLookAt(this.partner, 10.0F, 10.0F);
            // When no path can be made, the move control steers straight at the partner instead.
            if (!this.mob.getNavigation().moveTo(this.partner, this.speed)) {
                this.mob.getMoveControl().setWantedPosition(this.partner.getX(), this.partner.getY(), this.partner.getZ(), this.speed);
            }
            this.loveTicks++;
            // A child is spawned only after at least 40 ticks together and within 2.5 blocks (6.25
            // squared), and only on the server.
            if (this.loveTicks >= 40 && this.mob.distanceToSqr(this.partner) <= 6.25D && this.mob.level() instanceof ServerLevel server) {
                this.mob.spawnChildFromBreeding(server, this.partner);
            }
        }
    }
}
