// Plain stand-in for Minecraft 1.21.1's RandomSwimmingGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speed, int interval) { super(mob, speed, interval); }
    @Nullable protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            Vec3 p = mob.position().add(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7, mob.getRandom().nextInt(21) - 10);
            if (mob.level().getFluidState(BlockPos.containing(p.x, p.y, p.z)).is(FluidTags.WATER)) return p;
        }
        return null;
    }
}
