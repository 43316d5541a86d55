// Plain stand-in for NeoForge 21.1's EntityTeleportEvent: cancellable target position; not NeoForge's code.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
public abstract class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    /**
     * Read-only here, unlike NeoForge, whose setters let a listener move the destination.
     */
    protected double targetX, targetY, targetZ;
    protected EntityTeleportEvent(Entity entity, double x, double y, double z) { super(entity); targetX = x; targetY = y; targetZ = z; }
    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }
    public static class EnderEntity extends EntityTeleportEvent {
        public EnderEntity(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); }
    }
}
