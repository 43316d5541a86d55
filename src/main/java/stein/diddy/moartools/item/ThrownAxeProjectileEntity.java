/*
 * A thrown axe that hurts and knocks back the first living thing it hits, unless that is its
 * thrower or an ally of the thrower. It then bursts into crit particles and a break sound and
 * removes itself. Without a hit, the server removes it after 45 ticks of flight. Its damage value
 * is kept across saving and loading.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModEntities;

public final class ThrownAxeProjectileEntity extends ThrowableItemProjectile {
    private float damage = 10.0f;

    public ThrownAxeProjectileEntity(EntityType<? extends ThrownAxeProjectileEntity> type, Level level) {
        super(type, level);
    }

    public ThrownAxeProjectileEntity(Level level, LivingEntity owner) {
        super(MoarToolsModEntities.THROWN_AXE_PROJECTILE.get(), owner, level);
    }

    public void setDamage(float damage) {
        // Negative values are clamped to zero, so a hit can never heal.
        this.damage = Math.max(0.0f, damage);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.DIAMOND_AXE;
    }

    @Override
    protected void onHit(HitResult result) {
        // Hits are settled only on the server; the client copy does nothing here.
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        Entity owner = this.getOwner();

        // Only living targets take damage. A block hit or a non-living entity goes straight to the
        // effects below and still destroys the axe. Returning early for the owner or an ally
        // leaves the axe alive and flying.
        if (result instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity target) {
            // Passes through its owner and the owner's allies
            if (target == owner || (owner instanceof LivingEntity ownerLiving && ownerLiving.isAlliedTo(target))) return;
            target.hurt(this.damageSources().thrown(this, owner), this.damage);

            Vec3 motion = this.getDeltaMovement();
            // Knockback is skipped for an almost vertical throw, whose horizontal speed is under
            // about 0.03 and gives no useful direction.
            if (motion.horizontalDistanceSqr() > 0.001) {
                // The full 3D velocity is normalized, so a steep throw pushes less sideways. For
                // example, motion (0, -1, 1) becomes (0, -0.53, 0.53), which adds 0.53 on z, and a
                // fixed upward 0.22 replaces the vertical part.
                motion = motion.normalize().scale(0.75);
                target.setDeltaMovement(target.getDeltaMovement().add(motion.x, 0.22, motion.z));
            }
        }

        serverLevel.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY(), this.getZ(), 16, 0.25, 0.25, 0.25, 0.12);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.ITEM_BREAK, SoundSource.HOSTILE, 0.9f, 0.65f);
        this.level().broadcastEntityEvent(this, (byte) 3);
        this.discard();
    }

    @Override
    public void tick() {
        super.tick();
        // The age is checked after super.tick has moved the axe, so the server removes it on tick
        // 46.
        if (!this.level().isClientSide && this.tickCount > 45) this.discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("AxeDamage", this.damage);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key keeps the current value, 10 by default.
        if (tag.contains("AxeDamage")) this.damage = tag.getFloat("AxeDamage");
    }
}
