// Plain stand-in for Minecraft 1.21.1's RandomStrollGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected int interval;
    protected double wantedX, wantedY, wantedZ;
    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) { this.mob = mob; this.speedModifier = speed; this.interval = interval; setFlags(EnumSet.of(Flag.MOVE)); }
    public boolean canUse() {
        if (mob.isVehicle() || mob.getRandom().nextInt(interval) != 0) return false;
        Vec3 p = getPosition();
        if (p == null) return false;
        wantedX = p.x; wantedY = p.y; wantedZ = p.z;
        return true;
    }
    /**
     * Keeps y and checks no reachability; the game picks the spot with DefaultRandomPos, which
     * varies height too.
     */
    @Nullable protected Vec3 getPosition() { return mob.position().add(mob.getRandom().nextInt(21) - 10, 0, mob.getRandom().nextInt(21) - 10); }
    public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    public void stop() { mob.getNavigation().stop(); }
}
