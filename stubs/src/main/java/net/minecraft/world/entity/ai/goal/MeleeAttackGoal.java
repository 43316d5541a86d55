// Plain stand-in for Minecraft 1.21.1's MeleeAttackGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) { this.mob = mob; this.speedModifier = speed; this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    /**
     * Only checks the target here; the game also needs a path to the target or melee reach, and
     * runs this check at most once every 20 ticks.
     */
    public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && !(t instanceof Player p && (p.isCreative() || p.isSpectator())); }
    public void start() { mob.getNavigation().moveTo(mob.getTarget(), speedModifier); mob.setAggressive(true); ticksUntilNextAttack = 0; }
    public void stop() { mob.setAggressive(false); mob.getNavigation().stop(); }
    public boolean requiresUpdateEveryTick() { return true; }
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30, 30);
        mob.getNavigation().moveTo(t, speedModifier);
        if (ticksUntilNextAttack > 0) ticksUntilNextAttack--;
        checkAndPerformAttack(t);
    }
    protected void checkAndPerformAttack(LivingEntity t) {
        if (ticksUntilNextAttack <= 0 && mob.getBoundingBox().inflate(0.83, 0, 0.83).intersects(t.getBoundingBox())) {
            ticksUntilNextAttack = 20; mob.swing(InteractionHand.MAIN_HAND); mob.doHurtTarget(t);
        }
    }
}
