// Plain stand-in for Minecraft 1.21.1's Projectile: moves by its delta and hits the first entity or block; not the game's code.
package net.minecraft.world.entity.projectile;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    protected Projectile(EntityType<? extends Projectile> t, Level l) { super(t, l); }
    public void setOwner(@Nullable Entity e) { cachedOwner = e; ownerUUID = e == null ? null : e.getUUID(); }
    @Nullable public Entity getOwner() {
        if (cachedOwner == null && ownerUUID != null && level() instanceof ServerLevel s) cachedOwner = s.getEntity(ownerUUID);
        return cachedOwner;
    }
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    protected void addAdditionalSaveData(CompoundTag t) { if (ownerUUID != null) t.putUUID("Owner", ownerUUID); }
    protected void readAdditionalSaveData(CompoundTag t) { if (t.hasUUID("Owner")) { ownerUUID = t.getUUID("Owner"); cachedOwner = null; } }
    protected double getDefaultGravity() { return 0.03; }
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0172275 * inaccuracy;
        // Uses Gaussian noise with that spread; the game's Projectile draws from a triangle
        // distribution of the same width.
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * s, random.nextGaussian() * s, random.nextGaussian() * s).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Math.atan2(v.x, v.z) * 180 / Math.PI));
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180 / Math.PI));
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double r = Math.PI / 180;
        shoot(-Math.sin(yRot * r) * Math.cos(xRot * r), -Math.sin((xRot + zRot) * r), Math.cos(yRot * r) * Math.cos(xRot * r), velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0 : m.y, m.z));
    }
    public void tick() {
        super.tick();
        Vec3 from = position(), d = getDeltaMovement(), to = from.add(d);
        HitResult hit = null;
        int n = (int) Math.ceil(d.length() * 10);
        if (n > 0) {
            List<Entity> es = level().getEntities(this, getBoundingBox().expandTowards(d).inflate(1), this::canHitEntity);
            BlockPos last = blockPosition();
            for (int i = 1; i <= n && hit == null; i++) {
                Vec3 p = from.add(d.scale((double) i / n));
                for (Entity e : es) if (e.getBoundingBox().inflate(0.3).contains(p)) { hit = new EntityHitResult(e, p); break; }
                BlockPos b = BlockPos.containing(p);
                BlockState s = level().getBlockState(b);
                if (hit == null && !b.equals(last) && !s.isAir() && !s.liquid())
                    hit = new BlockHitResult(p, Direction.getNearest(last.getX() - b.getX(), last.getY() - b.getY(), last.getZ() - b.getZ()), b, false);
                last = b;
            }
        }
        if (hit != null && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
        if (isRemoved()) return;
        if (position().equals(from)) setPos(to.x, to.y, to.z);
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -getDefaultGravity(), 0));
    }
    /**
     * Never hits the owner; the game's Projectile can once it has flown clear of the owner's box.
     */
    protected boolean canHitEntity(Entity e) { return e != getOwner() && e.canBeHitByProjectile(); }
    protected void onHit(HitResult r) {
        if (r.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) r);
        else if (r.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) r);
    }
    protected void onHitEntity(EntityHitResult r) {}
    protected void onHitBlock(BlockHitResult r) {}
}
