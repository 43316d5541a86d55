/*
 * A void projectile with no physics or gravity that advances by a fixed velocity every tick. On
 * the server it emits particles and strikes the first player within 0.8 blocks other than its
 * owner, dealing damage plus slowness and darkness, then vanishes. Otherwise it expires when its
 * lifetime runs out. The owner is held directly after shoot, and after loading it is found again
 * by its saved UUID.
 */
package stein.diddy.moartools.item;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VoidTendrilEntity extends Entity {

    private Vec3 velocity = Vec3.ZERO;
    private Entity owner;
    private UUID ownerId;
    /**
     * Counts down once per tick; 50 ticks is 2.5 seconds.
     */
    public int lifetime = 50;
    private float damage = 6f;

    public void setTendrilDamage(float dmg) { this.damage = dmg; }

    public Vec3 getVelocityForRender() { return getDeltaMovement(); }


    public VoidTendrilEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Velocity is the normalized direction times speed. Direction (3, 0, 4) at speed 0.6 gives
     * (0.36, 0, 0.48) per tick, which covers 30 blocks over the default 50 ticks.
     */
    public void shoot(Entity owner, Vec3 direction, double speed) {
        this.owner = owner;
        this.velocity = direction.normalize().scale(speed);
        this.setDeltaMovement(this.velocity);
    }

    @Override
    public void tick() {
        super.tick();

        // Movement applies the stored velocity directly, on client and server alike.
        setPos(getX() + velocity.x, getY() + velocity.y, getZ() + velocity.z);

        // The client only counts down its lifetime; hits, particles and removal are decided on the
        // server.
        if (level().isClientSide) { lifetime--; return; }

        ServerLevel sl = (ServerLevel) level();
        // After loading only the UUID is known, so the owner entity is looked up on each tick
        // until it is found.
        if (owner == null && ownerId != null) owner = sl.getEntity(ownerId);

        sl.sendParticles(ParticleTypes.DRAGON_BREATH,
                getX(), getY(), getZ(), 3, 0.15, 0.15, 0.15, 0.01);
        sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                getX(), getY(), getZ(), 1, 0.1, 0.1, 0.1, 0.02);

        for (Player p : sl.players()) {
            // Only players are checked, and the owner is excluded by identity; the first match
            // ends the tick.
            if (p.distanceTo(this) < 0.8 && p != owner) {
                p.hurt(sl.damageSources().mobAttack(
                        owner instanceof LivingEntity le ? le : null), damage);
                // Amplifier 5 is Slowness VI, lasting 40 ticks, or two seconds.
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 5));
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0));
                sl.sendParticles(ParticleTypes.DRAGON_BREATH,
                        getX(), getY(), getZ(), 10, 0.2, 0.2, 0.2, 0.05);
                discard();
                return;
            }
        }

        lifetime--;
        if (lifetime <= 0) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        velocity = new Vec3(tag.getDouble("vx"), tag.getDouble("vy"), tag.getDouble("vz"));
        lifetime = tag.getInt("lifetime");
        damage = tag.getFloat("damage");
        // The owner is kept as a UUID here until tick resolves it.
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("vx", velocity.x);
        tag.putDouble("vy", velocity.y);
        tag.putDouble("vz", velocity.z);
        tag.putInt("lifetime", lifetime);
        tag.putFloat("damage", damage);
        // The owner is written only while the entity reference is known.
        if (owner != null) tag.putUUID("owner", owner.getUUID());
    }

    @Override
    public boolean isPickable() { return false; }
}
