// Plain stand-in for Minecraft 1.21.1's HurtByTargetGoal; not the game's code.
package net.minecraft.world.entity.ai.goal.target;
import java.util.EnumSet;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp = -1;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); this.toIgnoreDamage = toIgnoreDamage; setFlags(EnumSet.of(Goal.Flag.TARGET)); }
    public boolean canUse() {
        LivingEntity a = mob.getLastHurtByMob();
        // Unlike the game, this skips the universalAnger gamerule check that ignores attacks from
        // players.
        if (a == null || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(a)) return false;
        return canAttack(a);
    }
    public void start() {
        LivingEntity a = mob.getLastHurtByMob();
        mob.setTarget(a); targetMob = a; timestamp = mob.getLastHurtByMobTimestamp();
    }
}
