// Plain stand-in for Minecraft 1.21.1's TargetGoal; not the game's code.
package net.minecraft.world.entity.ai.goal.target;
import javax.annotation.Nullable;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    public TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }
    protected double getFollowDistance() { return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16; }
    /**
     * mustSee is never checked here; when it is set, the game also requires line of sight.
     */
    protected boolean canAttack(@Nullable LivingEntity e) {
        return e != null && e != mob && e.isAlive() && !mob.isAlliedTo(e) && !(e instanceof Player p && (p.isCreative() || p.isSpectator() || p.getAbilities().invulnerable))
            && mob.distanceToSqr(e) <= getFollowDistance() * getFollowDistance();
    }
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
        if (!canAttack(t)) return false;
        mob.setTarget(t);
        return true;
    }
    public void start() { }
    public void stop() { mob.setTarget(null); targetMob = null; }
}
