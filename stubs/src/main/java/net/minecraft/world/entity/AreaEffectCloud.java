// Plain stand-in for Minecraft 1.21.1's AreaEffectCloud; not the game's code.
package net.minecraft.world.entity;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20, reapplicationDelay = 20;
    @Nullable private ParticleOptions particle;
    @Nullable private LivingEntity owner;
    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); noPhysics = true; }
    public AreaEffectCloud(Level level, double x, double y, double z) { this(EntityType.AREA_EFFECT_CLOUD, level); setPos(x, y, z); }
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    public void setRadius(float r) { radius = r; }
    public float getRadius() { return radius; }
    public void setRadiusOnUse(float r) { radiusOnUse = r; }
    public void setRadiusPerTick(float r) { radiusPerTick = r; }
    public void setDuration(int d) { duration = d; }
    public int getDuration() { return duration; }
    public void setWaitTime(int t) { waitTime = t; }
    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }
    @Nullable public LivingEntity getOwner() { return owner; }
    public void setParticle(ParticleOptions p) { particle = p; }
    @Nullable public ParticleOptions getParticle() { return particle; }
    public void addEffect(MobEffectInstance e) { effects.add(e); }
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount >= waitTime + duration) { discard(); return; }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5F) { discard(); return; }
        victims.values().removeIf(t -> tickCount >= t);
        if (tickCount % 5 != 0 || effects.isEmpty()) return;
        // Unlike the game's cloud, targets are not filtered by whether they can be affected by
        // potions at all.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius))) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, tickCount + reapplicationDelay);
            for (MobEffectInstance m : effects) e.addEffect(new MobEffectInstance(m), this);
            if (radiusOnUse != 0) { radius += radiusOnUse; if (radius < 0.5F) { discard(); return; } }
        }
    }
    /**
     * Only radius, duration and wait time round-trip; the game's cloud also saves effects, owner,
     * particle, reapplication delay and the per-use and per-tick radius changes.
     */
    protected void readAdditionalSaveData(CompoundTag t) { radius = t.getFloat("Radius"); duration = t.getInt("Duration"); waitTime = t.getInt("WaitTime"); }
    protected void addAdditionalSaveData(CompoundTag t) { t.putFloat("Radius", radius); t.putInt("Duration", duration); t.putInt("WaitTime", waitTime); }
}
