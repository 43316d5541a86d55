// Plain stand-in for Minecraft 1.21.1's NearestAttackableTargetGoal; not the game's code.
package net.minecraft.world.entity.ai.goal.target;
import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    @Nullable private final Predicate<LivingEntity> selector;
    @Nullable protected LivingEntity target;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, mustSee, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee); this.targetType = type; this.selector = selector; setFlags(EnumSet.of(Goal.Flag.TARGET));
    }
    /**
     * Searches on every call; by default the game searches only on a random one in ten calls.
     */
    public boolean canUse() { findTarget(); return target != null; }
    protected void findTarget() {
        double r = getFollowDistance();
        target = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(r, 4, r), e -> canAttack(e) && (selector == null || selector.test(e)))
            .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
    }
    public void start() { mob.setTarget(target); targetMob = target; }
}
