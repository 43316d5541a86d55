// Plain stand-in for Minecraft 1.21.1's MoveControl; not the game's code.
package net.minecraft.world.entity.ai.control;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;
    public MoveControl(Mob mob) { this.mob = mob; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }
    public void setWantedPosition(double x, double y, double z, double speed) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; operation = Operation.MOVE_TO; }
    public void tick() {
        if (operation != Operation.MOVE_TO) return;
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d < 1.0E-4) return;
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        double step = Math.min(d, mob.getSpeed());
        if (dx * dx + dz * dz > 1.0E-6) { mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90); mob.yBodyRot = mob.getYRot(); }
        // Moves the mob straight at the target, vertical part included, instead of setting forward
        // input and jumping as the game's MoveControl does.
        mob.move(MoverType.SELF, new Vec3(dx / d * step, dy / d * step, dz / d * step));
    }
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
