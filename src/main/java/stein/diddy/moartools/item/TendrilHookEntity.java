/*
 * An invisible carrier that a caught player rides while it is pulled toward the Devourer. Each
 * server tick, it removes itself once it has no rider or after MAX_TICKS, and releases the rider
 * if the boss is missing or dead. Otherwise it steps toward a point 1 block above the boss,
 * dealing 1 damage every 10 ticks and 8 damage once within 1.5 blocks, then ejects the rider. The
 * boss reference comes from setBoss after construction and is not written to save data.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TendrilHookEntity extends Entity {

    private Entity boss;
    private int ticksAlive = 0;
    private static final int MAX_TICKS = 120; // 6 seconds max

    public TendrilHookEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With no physics and no gravity, the hook moves only through setPos in tick.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public void setBoss(Entity boss) { this.boss = boss; }

    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity p, EntityDimensions d, float s) {
        return new Vec3(0, 0, 0);
    }

    @Override
    public void tick() {
        super.tick();
        // Resets the previous-position fields to the current position before this tick's movement.
        xo = getX(); yo = getY(); zo = getZ();

        // All movement, damage and removal happen on the server only.
        if (level().isClientSide) return;

        // ticksAlive is incremented before the check, so the hook is removed on its 121st server
        // tick.
        ticksAlive++;
        if (getPassengers().isEmpty() || ticksAlive > MAX_TICKS) {
            discard();
            return;
        }

        if (boss == null || !boss.isAlive()) {
            ejectPassengers();
            discard();
            return;
        }

        // Follow the boss, dragging player
        Vec3 target = boss.position().add(0, 1, 0);
        Vec3 toBoss = target.subtract(this.position());
        double dist = toBoss.length();

        if (dist < 1.5) {
            // Close enough - deal the final hit and release
            for (Entity p : getPassengers()) {
                if (p instanceof Player pl) {
                    pl.hurt(((ServerLevel) level()).damageSources()
                            .mobAttack(boss instanceof LivingEntity le ? le : null), 8f);
                }
            }
            ejectPassengers();
            discard();
            return;
        }

        // Move toward the boss
        double speed = Math.min(0.6, dist * 0.15);
        Vec3 move = toBoss.normalize().scale(speed);
        setPos(getX() + move.x, getY() + move.y, getZ() + move.z);

        // Slow damage while being dragged
        if (ticksAlive % 10 == 0) {
            ServerLevel sl = (ServerLevel) level();
            for (Entity p : getPassengers()) {
                if (p instanceof Player pl) {
                    pl.hurt(sl.damageSources().mobAttack(boss instanceof LivingEntity le ? le : null), 1f);
                }
            }
            sl.sendParticles(ParticleTypes.DRAGON_BREATH, getX(), getY(), getZ(),
                    5, 0.2, 0.2, 0.2, 0.03);
        }
    }

    @Override
    public boolean canAddPassenger(Entity p) { return getPassengers().isEmpty(); }

    /**
     * Nothing is saved, so a hook loaded from disk has no boss reference.
     */
    @Override protected void readAdditionalSaveData(CompoundTag t) {}
    @Override protected void addAdditionalSaveData(CompoundTag t) {}
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) {}
}
