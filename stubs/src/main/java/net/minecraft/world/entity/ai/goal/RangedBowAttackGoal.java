// Plain stand-in for Minecraft 1.21.1's RangedBowAttackGoal: shoots its target on an interval when in range with a bow; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.Items;
public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadiusSqr;
    private int cooldown;
    public RangedBowAttackGoal(T mob, double speedModifier, int attackInterval, float attackRadius) { this.mob = mob; this.speedModifier = speedModifier; this.attackInterval = attackInterval; this.attackRadiusSqr = attackRadius * attackRadius; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && (mob.getMainHandItem().is(Items.BOW) || mob.getOffhandItem().is(Items.BOW)); }
    public void stop() { mob.setAggressive(false); mob.getNavigation().stop(); }
    public boolean requiresUpdateEveryTick() { return true; }
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30, 30);
        if (mob.distanceToSqr(t) > attackRadiusSqr) { mob.getNavigation().moveTo(t, speedModifier); return; }
        mob.getNavigation().stop();
        mob.setAggressive(true);
        // Fires at full power when the cooldown ends, with no sight check; the game draws the bow
        // and scales power by draw time.
        if (--cooldown <= 0) { cooldown = attackInterval; mob.swing(InteractionHand.MAIN_HAND); mob.performRangedAttack(t, 1.0F); }
    }
}
