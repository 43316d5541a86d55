// Plain stand-in for NeoForge 21.1's ProjectileImpactEvent: cancellable; not NeoForge's code.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.ICancellableEvent;
public class ProjectileImpactEvent extends EntityEvent implements ICancellableEvent {
    private final HitResult ray;
    public ProjectileImpactEvent(Projectile projectile, HitResult ray) { super(projectile); this.ray = ray; }
    /**
     * No getProjectile here, unlike NeoForge; the projectile comes only from getEntity.
     */
    public HitResult getRayTraceResult() { return ray; }
}
