/*
 * An amethyst creeper that, on the server, first rises out of the ground while persistent-data
 * keys mark it as emerging, and otherwise replaces the vanilla explosion with a crystal blast once
 * fully swelled. The blast gives nearby living entities other than amethyst creepers a Crystal
 * Shatter effect and magic damage, both falling off with distance. It then queues eight spherical
 * particle waves through MoarToolsMod.queueServerWork, which read only coordinates captured before
 * the creeper is discarded.
 */
package stein.diddy.moartools.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.MoarToolsMod;
import stein.diddy.moartools.init.MoarToolsModEffects;

public class AmethystCreeperEntity extends Creeper {
    /**
     * Half-size of the target cube, radius of the distance filter, and base for the wave radii.
     */
    private static final double BLAST_RADIUS = 6.0;
    /**
     * Effect length in ticks, ten seconds at the normal 20 ticks per second.
     */
    private static final int SHATTER_DURATION = 200;
    /**
     * Stops a second blast if tick runs again after the first.
     */
    private boolean hasCrystalBlasted = false;

    public AmethystCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public void tick() {
        // The custom logic runs only on the server, where the ServerLevel casts hold; clients fall
        // through to super.tick.
        if (this.isAlive() && !this.level().isClientSide) {
            CompoundTag data = this.getPersistentData();

            if (data.getBoolean("emerging")) {
                int targetY = data.getInt("emerge_target_y");
                int ticks = data.getInt("emerge_ticks");

                // Rises 0.15 blocks per tick until reaching targetY, so starting 3 blocks below
                // takes about 20 ticks; particles fire when the counter is a multiple of 3, on
                // ticks 0, 3, 6 and so on.
                if (this.getY() < targetY) {
                    this.setPos(this.getX(), this.getY() + 0.15, this.getZ());
                    if (ticks % 3 == 0) {
                        ((ServerLevel) this.level()).sendParticles(ParticleTypes.CHERRY_LEAVES,
                                this.getX(), this.getY(), this.getZ(), 8, 0.3, 0.1, 0.3, 0.1);
                    }
                    data.putInt("emerge_ticks", ticks + 1);
                } else {
                    // Target reached: gravity is turned back on and all three keys are removed, so
                    // later ticks skip this branch.
                    this.setNoGravity(false);
                    data.remove("emerging");
                    data.remove("emerge_target_y");
                    data.remove("emerge_ticks");
                }
                // While emerging, vanilla ticking still runs but the swell check is skipped, so no
                // blast can happen mid-rise.
                super.tick();
                return;
            }

            // Swell fraction at full partial tick; 1.0 means fully swelled.
            float swelling = this.getSwelling(1.0F);
            if (swelling >= 1.0F && !hasCrystalBlasted) {
                hasCrystalBlasted = true;
                triggerCrystalBlast();
                // Discarding and returning before super.tick keeps the vanilla creeper tick, with
                // its explosion, from running for this creeper.
                this.discard();
                return;
            }
        }

        super.tick();
    }

    private void triggerCrystalBlast() {
        ServerLevel level = (ServerLevel) this.level();
        double cx = this.getX();
        double cy = this.getY();
        double cz = this.getZ();

        level.playSound(null, this.blockPosition(),
                SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 4.0F, 0.6F);
        level.playSound(null, this.blockPosition(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 3.0F, 0.5F);
        level.playSound(null, this.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0F, 0.4F);

        // A cube 12 blocks on a side around the feet position; the distance check below trims it
        // to a sphere of radius 6.
        AABB blastBox = new AABB(cx - BLAST_RADIUS, cy - BLAST_RADIUS, cz - BLAST_RADIUS,
                cx + BLAST_RADIUS, cy + BLAST_RADIUS, cz + BLAST_RADIUS);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, blastBox);
        for (LivingEntity target : targets) {
            // Skips every amethyst creeper, this one included, since the box always contains it.
            if (target instanceof AmethystCreeperEntity) continue;
            double dist = this.distanceTo(target);
            if (dist >= BLAST_RADIUS) continue;
            // Truncates 3 scaled by closeness: distance 1 gives 2.5, so 2; distance 3 gives 1.5,
            // so 1; distance 5 gives 0.5, so 0. Only distance 0 reaches 3.
            int amplifier = (int) (3 * (1.0 - dist / BLAST_RADIUS));
            target.addEffect(new MobEffectInstance(
                    MoarToolsModEffects.CRYSTAL_SHATTER,
                    SHATTER_DURATION, amplifier, false, true));
            // Falls linearly from 6 at the centre, so distance 3 deals 3.
            float damage = (float) (6.0 * (1.0 - dist / BLAST_RADIUS));
            if (damage > 0) {
                target.hurt(level.damageSources().magic(), damage);
            }
        }

        // Expanding ring waves
        int totalWaves = 8;
        for (int wave = 0; wave < totalWaves; wave++) {
            // Radii run from 0.5 for wave 0 to 6.5 for wave 7, in steps of 6/7.
            double radius = 0.5 + BLAST_RADIUS * wave / (totalWaves - 1);
            // Per-iteration copy so the lambda captures a fixed wave index.
            int waveNum = wave;
            // The wave index is the first argument, so each later wave is queued with a larger
            // value; position values are captured as locals because the creeper is discarded right
            // after this method returns.
            MoarToolsMod.queueServerWork(wave, () ->
                    spawnShardRing(level, cx, cy, cz, radius, waveNum));
        }
    }

    private static void spawnShardRing(ServerLevel level, double cx, double cy, double cz,
                                       double radius, int waveNum) {
        // Wave 0 gets 24 points and wave 7 gets 80.
        int points = 24 + waveNum * 8;  // more points as ring grows
        double speed = 0.35;  // constant outward speed for all

        for (int i = 0; i < points; i++) {
            // Fibonacci sphere distribution - evenly spaced on a sphere
            double phi = Math.acos(1.0 - 2.0 * i / points);
            // Each step turns by pi times (1 + sqrt 5), the golden angle in the opposite direction
            // modulo a full turn.
            double theta = Math.PI * (1 + Math.sqrt(5)) * i;

            // Direction from center to this point
            double nx = Math.sin(phi) * Math.cos(theta);
            // The three components form a unit vector; with a count of 0, sendParticles treats
            // them as a direction scaled by speed, so each shard moves outward at 0.35 from a
            // point one block above the feet.
            double ny = Math.cos(phi);
            double nz = Math.sin(phi) * Math.sin(theta);

            // Spawn at ring radius, moving outward at constant speed
            // Particle velocity = normal direction * speed (all same magnitude)
            level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                    cx + nx * radius, cy + 1.0 + ny * radius, cz + nz * radius,
                    0, nx, ny, nz, speed);

        }

        // First wave: central flash in random directions
        if (waveNum == 0) {
            // Extra burst on the first wave only: with a count of 200, the three 0.3 values act as
            // random spread and 0.8 as speed.
            level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                    cx, cy + 1.0, cz,
                    200, 0.3, 0.3, 0.3, 0.8);
        }
    }
}
