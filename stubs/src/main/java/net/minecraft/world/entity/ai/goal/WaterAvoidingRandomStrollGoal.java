// Plain stand-in for Minecraft 1.21.1's WaterAvoidingRandomStrollGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import net.minecraft.world.entity.PathfinderMob;
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    /**
     * Does not avoid water here, unlike the game.
     */
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }
}
