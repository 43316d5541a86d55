// Plain stand-in for Minecraft 1.21.1's Creeper: swells near its target, then the level explodes; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Creeper extends Monster {
    private int oldSwell, swell, swellDir = -1, maxSwell = 30, explosionRadius = 3;
    public Creeper(EntityType<? extends Creeper> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }
    public int getSwellDir() { return swellDir; }
    public float getSwelling(float partial) { return (oldSwell + (swell - oldSwell) * partial) / (maxSwell - 2); }
    public void tick() {
        if (isAlive() && !level().isClientSide) {
            oldSwell = swell;
            LivingEntity t = getTarget();
            if (t == null || !t.isAlive() || distanceToSqr(t) > 49) swellDir = -1;
            else if (distanceToSqr(t) < 9) swellDir = 1;
            swell = Math.max(0, swell + getSwellDir());
            if (swell >= maxSwell) { swell = maxSwell; explodeCreeper(); }
        }
        if (!isRemoved()) super.tick();
    }
    private void explodeCreeper() {
        // No charged doubling or effect cloud here, unlike the game.
        level().explode(this, getX(), getY(), getZ(), explosionRadius, Level.ExplosionInteraction.MOB);
        discard();
    }
}
