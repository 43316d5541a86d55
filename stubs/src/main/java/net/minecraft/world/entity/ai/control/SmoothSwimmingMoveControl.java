// Plain stand-in for Minecraft 1.21.1's SmoothSwimmingMoveControl; not the game's code.
package net.minecraft.world.entity.ai.control;
import net.minecraft.world.entity.Mob;
/**
 * Stores its turn and speed settings but never uses them; the game's version applies them in its
 * own tick.
 */
public class SmoothSwimmingMoveControl extends MoveControl {
    protected final int maxTurnX, maxTurnY;
    protected final float inWaterSpeedModifier, outsideWaterSpeedModifier;
    protected final boolean applyGravity;
    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob); this.maxTurnX = maxTurnX; this.maxTurnY = maxTurnY; this.inWaterSpeedModifier = inWaterSpeedModifier; this.outsideWaterSpeedModifier = outsideWaterSpeedModifier; this.applyGravity = applyGravity;
    }
}
