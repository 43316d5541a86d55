// Plain stand-in for Minecraft 1.21.1's PathNavigation; not the game's code.
package net.minecraft.world.entity.ai.navigation;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Path path;
    @Nullable private Vec3 target;
    @Nullable private Entity targetEntity;
    protected double speedModifier;
    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }
    /**
     * Builds a Path to the block with no route search, so it never gives null; the game runs its
     * pathfinder and gives null when no route is found.
     */
    @Nullable public Path createPath(BlockPos pos, int accuracy) { return new Path(pos.immutable(), true); }
    @Nullable public Path createPath(Entity e, int accuracy) { return createPath(e.blockPosition(), accuracy); }
    public boolean moveTo(double x, double y, double z, double speed) { return go(new Vec3(x, y, z), null, speed); }
    public boolean moveTo(Entity e, double speed) { return go(e.position(), e, speed); }
    public boolean moveTo(@Nullable Path p, double speed) {
        if (p == null) { stop(); return false; }
        BlockPos t = p.getTarget();
        go(new Vec3(t.getX() + 0.5, t.getY(), t.getZ() + 0.5), null, speed);
        path = p;
        return true;
    }
    private boolean go(Vec3 to, @Nullable Entity e, double speed) {
        target = to; targetEntity = e; speedModifier = speed; path = createPath(BlockPos.containing(to.x, to.y, to.z), 0);
        return true;
    }
    @Nullable public Path getPath() { return path; }
    @Nullable public BlockPos getTargetPos() { return target == null ? null : BlockPos.containing(target.x, target.y, target.z); }
    public boolean isDone() { return target == null; }
    public void stop() { target = null; targetEntity = null; path = null; }
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        if (mob.distanceToSqr(target) < 1) { stop(); return; }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
