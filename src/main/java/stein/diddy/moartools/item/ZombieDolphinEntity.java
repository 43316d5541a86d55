/*
 * A GeckoLib-animated dolphin variant that never despawns and follows a BrinecallerEntity whose
 * UUID is stored in its persistent data. Its top-priority goal runs every tick while that owner
 * has a living target. It looks at the target, then chases it using pathing plus direct steering,
 * or, when the owner is in its fleeing phase, picks an escape path away from it within 24 blocks
 * of the owner's arena centre. escapeRepath is a tick countdown, lowered in tick and reset by
 * chase and fleeFrom, that limits how often they recompute paths. Each tick after the base tick,
 * the air supply is refilled and any invulnerable flag is cleared.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ZombieDolphinEntity extends Dolphin implements GeoEntity
{
    /**
     * GeckoLib's per-instance animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left before a new path may be computed; it drops by one per tick and never goes below
     * zero.
     */
    private int escapeRepath;

    public ZombieDolphinEntity(EntityType<? extends Dolphin> type, Level level)
    {
        super(type, level);
        // Together with removeWhenFarAway returning false, this keeps the entity from despawning.
        this.setPersistenceRequired();
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return Dolphin.createAttributes()
                .add(Attributes.MAX_HEALTH, 46.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.20D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.45D);
    }

    @Override
    protected void registerGoals()
    {
        super.registerGoals();
        // Priority 0 puts the tow goal ahead of the inherited goals for MOVE and LOOK; random
        // swimming at 7 moves at speed 0.6 with an interval of 50.
        this.goalSelector.addGoal(0, new TowBrinecallerGoal(this));
        this.goalSelector.addGoal(7, new RandomSwimmingGoal(this, 0.60D, 50));
    }

    @Override
    public void tick()
    {
        super.tick();
        if (this.isInvulnerable())
        {
            // Runs after super.tick, so any invulnerability set elsewhere lasts less than one tick
            // of this entity.
            this.setInvulnerable(false);
        }
        // Air is held at maximum every tick, so it never runs out.
        this.setAirSupply(this.getMaxAirSupply());
        if (this.escapeRepath > 0)
        {
            this.escapeRepath--;
        }
    }

    public void chase(LivingEntity target)
    {
        // Repaths only when navigation has finished or the countdown has expired, then blocks
        // repathing for 8 ticks.
        if (this.getNavigation().isDone() || this.escapeRepath <= 0)
        {
            this.getNavigation().moveTo(target, 1.12D);
            this.escapeRepath = 8;
        }

        // Points from the dolphin's feet position to the target's box centre.
        Vec3 desired = target.getBoundingBox().getCenter().subtract(this.position());
        // No steering within 1 block of the target.
        if (desired.lengthSqr() > 1.0D)
        {
            // Adds 0.028 per tick toward the target and caps total speed at 0.34; e.g. motion
            // (0.33, 0, 0) plus steering (0, 0, 0.028) has length about 0.331 and is kept as is.
            Vec3 steering = desired.normalize().scale(0.028D);
            Vec3 motion = this.getDeltaMovement().add(steering);
            double maxSpeed = 0.34D;
            if (motion.length() > maxSpeed)
            {
                motion = motion.normalize().scale(maxSpeed);
            }
            this.setDeltaMovement(motion);
        }
    }

    public void fleeFrom(LivingEntity threat, Vec3 arenaCenter)
    {
        // Keeps the current path while navigation is active, the countdown is running and nothing
        // is blocking horizontally.
        if (!this.getNavigation().isDone() && this.escapeRepath > 0 && !this.horizontalCollision)
        {
            return;
        }

        Vec3 away = this.position().subtract(threat.position());
        // When the dolphin is directly above or below the threat, it falls back to fleeing along
        // +x.
        if (away.horizontalDistanceSqr() < 0.001D)
        {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }
        away = new Vec3(away.x, 0.0D, away.z).normalize();
        double baseAngle = Math.atan2(away.z, away.x);

        // Try escape points fanned around the direction away from the threat, preferring far, level, straight ones.
        double[] turns = {0.0D, 0.55D, -0.55D, 1.05D, -1.05D, 1.57D, -1.57D};
        Path bestPath = null;
        double bestScore = -Double.MAX_VALUE;
        // Tries 7 turns times 5 heights, 35 candidates in all, each 10 blocks horizontally from
        // the dolphin.
        for (double turn : turns)
        {
            double angle = baseAngle + turn;
            for (int yOffset : new int[]{0, 2, -2, 4, -4})
            {
                Vec3 candidate = this.position().add(Math.cos(angle) * 10.0D, yOffset, Math.sin(angle) * 10.0D);
                // Drops candidates more than 24 blocks from the arena centre.
                if (candidate.distanceToSqr(arenaCenter) > 24.0D * 24.0D)
                {
                    continue;
                }

                BlockPos block = BlockPos.containing(candidate);
                // The candidate block and the block above it must both hold water.
                if (!this.level().getFluidState(block).is(FluidTags.WATER) || !this.level().getFluidState(block.above()).is(FluidTags.WATER))
                {
                    continue;
                }

                // A path with accuracy 0 must fully reach the candidate block.
                Path path = this.getNavigation().createPath(block, 0);
                if (path == null || !path.canReach())
                {
                    continue;
                }

                // Squared distance from the threat, minus 2 per block of height offset and 3 per
                // radian of turn; with the threat 5 blocks behind, a straight level point scores
                // 225, and a 1.57-radian turn at +4 height scores about 128.
                double score = candidate.distanceToSqr(threat.position()) - Math.abs(yOffset) * 2.0D - Math.abs(turn) * 3.0D;
                if (score > bestScore)
                {
                    bestScore = score;
                    bestPath = path;
                }
            }
        }

        if (bestPath != null)
        {
            this.getNavigation().moveTo(bestPath, 0.82D);
        }
        else
        {
            // When no candidate works, the current motion is replaced with a small sideways drift
            // perpendicular to the escape direction, plus a slight rise of 0.0216.
            Vec3 sidestep = new Vec3(-away.z, 0.18D, away.x).scale(0.12D);
            this.setDeltaMovement(sidestep);
        }
        // After a collision the countdown is only 4 ticks, so a new escape is tried sooner than
        // the usual 16.
        this.escapeRepath = this.horizontalCollision ? 4 : 16;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer)
    {
        return false;
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers)
    {
        // One controller with a 2-tick transition always loops the swim animation, whatever the
        // dolphin is doing.
        controllers.add(new AnimationController<>(this, "swim", 2, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("animation.drowned_dolphin.swim"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache()
    {
        return this.animationCache;
    }

    /**
     * Looks for the stored owner among living BrinecallerEntity instances within 72 blocks of the
     * dolphin; returns null when no UUID is stored or no match is found.
     */
    private BrinecallerEntity findOwner()
    {
        if (!this.getPersistentData().hasUUID("MoarToolsBrinecallerMount"))
        {
            return null;
        }
        UUID ownerId = this.getPersistentData().getUUID("MoarToolsBrinecallerMount");
        return this.level().getEntitiesOfClass(
                        BrinecallerEntity.class,
                        this.getBoundingBox().inflate(72.0D),
                        boss -> boss.isAlive() && boss.getUUID().equals(ownerId))
                .stream()
                .findFirst()
                .orElse(null);
    }

    private static final class TowBrinecallerGoal extends Goal
    {
        private final ZombieDolphinEntity dolphin;
        private BrinecallerEntity owner;

        private TowBrinecallerGoal(ZombieDolphinEntity dolphin)
        {
            this.dolphin = dolphin;
            // Claiming MOVE and LOOK stops lower-priority goals that use those flags while this
            // goal runs.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse()
        {
            // canUse searches for the owner again and caches it for canContinueToUse and tick.
            this.owner = this.dolphin.findOwner();
            return this.owner != null && this.owner.getTarget() != null && this.owner.getTarget().isAlive();
        }

        @Override
        public boolean canContinueToUse()
        {
            // Uses only the cached owner, with no new range search, so the goal keeps running
            // while that owner and its target are alive.
            return this.owner != null && this.owner.isAlive() && this.owner.getTarget() != null && this.owner.getTarget().isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick()
        {
            // Updating every tick applies chase's steering on every tick.
            return true;
        }

        @Override
        public void tick()
        {
            LivingEntity target = this.owner.getTarget();
            // The owner's target can become null between the continue check and this tick.
            if (target == null)
            {
                return;
            }
            this.dolphin.getLookControl().setLookAt(target, 35.0F, 25.0F);
            if (this.owner.isFleeingPhase())
            {
                this.dolphin.fleeFrom(target, this.owner.getArenaCenterForDolphin());
            }
            else
            {
                this.dolphin.chase(target);
            }
        }
    }
}
