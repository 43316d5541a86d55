// Plain stand-in for Minecraft 1.21.1's ShulkerBullet: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
/**
 * Unlike the game's bullet, which homes in on a chosen target, this stub keeps no target and never
 * steers.
 */
public class ShulkerBullet extends Projectile {
    public ShulkerBullet(EntityType<? extends ShulkerBullet> t, Level l) { super(t, l); }
    protected double getDefaultGravity() { return 0; }
    protected void onHitEntity(EntityHitResult r) {
        Entity o = getOwner();
        if (r.getEntity().hurt(damageSources().mobProjectile(this, o instanceof LivingEntity le ? le : null), 4) && r.getEntity() instanceof LivingEntity t)
            t.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 200), o != null ? o : this);
    }
    protected void onHit(HitResult r) { super.onHit(r); discard(); }
}
