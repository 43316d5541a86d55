// Plain stand-in for NeoForge 21.1's LivingDamageEvent: Post carries the damage dealt; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
public abstract class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;
    private final float amount;
    protected LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); this.source = source; this.amount = amount; }
    public DamageSource getSource() { return source; }
    /**
     * Returns the one amount given to the constructor; NeoForge's Post reads it from a damage
     * container that also keeps the original and blocked amounts.
     */
    public float getNewDamage() { return amount; }
    public static class Post extends LivingDamageEvent {
        public Post(LivingEntity entity, DamageSource source, float amount) { super(entity, source, amount); }
    }
}
