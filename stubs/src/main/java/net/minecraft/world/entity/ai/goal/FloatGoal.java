// Plain stand-in for Minecraft 1.21.1's FloatGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
/**
 * This stub never jumps, unlike Minecraft.
 */
public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }
    public boolean canUse() { return mob.isInWater(); }
}
