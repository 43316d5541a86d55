// Plain stand-in for Minecraft 1.21.1's FireworkRocketEntity: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private int life, lifetime;
    private boolean shotAtAngle;
    private ItemStack item = new ItemStack(Items.FIREWORK_ROCKET);
    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> t, Level l) { super(t, l); }
    public FireworkRocketEntity(Level l, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, l);
        setOwner(shooter);
        setPos(x, y, z);
        item = stack.copy();
        this.shotAtAngle = shotAtAngle;
        Fireworks f = item.get(DataComponents.FIREWORKS);
        lifetime = 10 * (1 + (f == null ? 0 : f.flightDuration())) + random.nextInt(6) + random.nextInt(7);
        setDeltaMovement(random.nextGaussian() * 0.001, 0.05, random.nextGaussian() * 0.001);
    }
    public ItemStack getItem() { return item; }
    protected double getDefaultGravity() { return 0; }
    public void tick() {
        if (!shotAtAngle) setDeltaMovement(getDeltaMovement().multiply(1.15, 1, 1.15).add(0, 0.04, 0));
        super.tick();
        if (!isRemoved() && ++life > lifetime) explode();
    }
    protected void onHit(HitResult r) { super.onHit(r); explode(); }
    private void explode() {
        Fireworks f = item.get(DataComponents.FIREWORKS);
        List<FireworkExplosion> ex = f == null ? List.of() : f.explosions();
        if (!ex.isEmpty()) {
            float dmg = 5 + ex.size() * 2;
            for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(5))) {
                double d = distanceTo(le);
                // No line-of-sight test here; the game's rocket damages an entity only if a ray
                // from the rocket reaches it unblocked.
                if (d <= 5) le.hurt(damageSources().fireworks(this, getOwner()), dmg * (float) Math.sqrt((5 - d) / 5));
            }
        }
        discard();
    }
}
