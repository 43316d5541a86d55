/*
 * A creeper-based mob whose server tick either homes in on a CursedFruitEntity or closes on its
 * current target. While within 3.5 blocks it runs its own fuse counter, and after 30 ticks it
 * implodes: it pulls and damages nearby players, hurts nearby fruit and removes itself, with no
 * block destruction. setBig turns on the giant variant by writing a persistent flag and a synced
 * flag, and tick copies the persistent flag back into the synced one whenever they differ. Clients
 * read the fuse state through getSwellDir.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModItems;

public class RiftCreeperEntity extends Creeper {
    /**
     * Synced fuse flag, set on every tick spent in range and cleared only once swellTime has
     * decayed back to zero.
     */
    private static final EntityDataAccessor<Boolean> CUSTOM_SWELLING =
            SynchedEntityData.defineId(RiftCreeperEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced giant flag that mirrors the BIG_FLAG entry in persistent data; tick restores it from
     * that entry when they disagree.
     */
    private static final EntityDataAccessor<Boolean> BIG_VARIANT =
            SynchedEntityData.defineId(RiftCreeperEntity.class, EntityDataSerializers.BOOLEAN);

    public static final String BIG_FLAG = "moar_tools:rift_big";

    /**
     * Fuse progress in ticks: +1 per tick in range, -2 per tick out of range, never below 0.
     * Example: 10 ticks in range then 3 out leaves 4.
     */
    private int swellTime = 0;
    /**
     * Reaching this many fuse ticks fires the implosion.
     */
    private static final int SWELL_DURATION = 30;

    // Giant variant values
    private static final double GIANT_IMPLOSION_RADIUS = 12.0;
    /**
     * Small creepers use 6 for both player and fruit damage.
     */
    private static final float GIANT_PLAYER_DAMAGE = 36.0f;
    private static final float GIANT_FRUIT_DAMAGE = 120.0f;

    /**
     * Set when the implosion fires so no later tick of the discarded entity runs the AI again.
     */
    private boolean hasExploded = false;
    /**
     * Fruit target reused between searches so the entity query does not run every tick.
     */
    private CursedFruitEntity cachedFruit = null;
    /**
     * Counts down only while the fruit-seeking branch runs; reset to 40 after each search.
     */
    private int fruitRescanCooldown = 0;

    public RiftCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both flags start false and must be defined here before any get or set on their
        // accessors.
        builder.define(CUSTOM_SWELLING, false);
        builder.define(BIG_VARIANT, false);
    }

    public boolean isBig() {
        return this.entityData.get(BIG_VARIANT);
    }

    /**
     * Writes the flag to both stores. Only true applies the giant stats: 100 max health healed to
     * full, speed 0.18, armor 8 when that attribute exists, and a hidden custom name. Passing
     * false clears the flags but leaves any earlier stats and name in place.
     */
    public void setBig(boolean big) {
        this.getPersistentData().putBoolean(BIG_FLAG, big);
        this.entityData.set(BIG_VARIANT, big);
        if (big) {
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0D);
            this.setHealth(100.0F);
            this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.18D);
            if (this.getAttribute(Attributes.ARMOR) != null) {
                this.getAttribute(Attributes.ARMOR).setBaseValue(8.0D);
            }
            this.setCustomName(Component.literal("§5§lFractured Rift Creeper"));
            this.setCustomNameVisible(false);
            // Re-reads dimensions so the doubled scale from getScale takes effect on the hitbox.
            this.refreshDimensions();
        }
    }

    @Override
    public float getScale() {
        return this.isBig() ? 2.0F : super.getScale();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adds 20 health, 0.26 speed and 20 follow range on top of the creeper defaults.
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide) {
            // Server side only: the synced value follows the persistent flag, and dimensions are
            // refreshed after a change.
            boolean nbtBig = this.getPersistentData().getBoolean(BIG_FLAG);
            boolean entityBig = this.entityData.get(BIG_VARIANT);
            if (nbtBig != entityBig) {
                this.entityData.set(BIG_VARIANT, nbtBig);
                this.refreshDimensions();
            }
        }

        if (this.level().isClientSide || hasExploded) {
            return;
        }

        // A small creeper chasing a live player goes for the player instead of cursed fruit
        LivingEntity currentTarget = this.getTarget();
        // A null target or a dead player counts as not chasing.
        boolean chasingPlayer = currentTarget instanceof Player player && player.isAlive();

        // Giant variant or no player target — seek cursed fruit
        if (this.isBig() || !chasingPlayer) {
            // The decrement is postfix, so the counter is tested before it drops. After a reset to
            // 40 the next search runs 41 ticks later, or sooner if the cached fruit is missing or
            // dead.
            if (fruitRescanCooldown-- <= 0 || cachedFruit == null || !cachedFruit.isAlive()) {
                fruitRescanCooldown = 40;
                // findFirst takes whichever fruit the query returns first, not necessarily the
                // closest, inside the bounding box grown by 80 blocks on each side.
                cachedFruit = this.level().getEntitiesOfClass(CursedFruitEntity.class,
                                this.getBoundingBox().inflate(80.0D)).stream().findFirst().orElse(null);
            }
            if (cachedFruit != null && cachedFruit.isAlive()) {
                // The path is re-issued every tick so it follows a moving fruit.
                this.getNavigation().moveTo(cachedFruit.getX(), cachedFruit.getY(), cachedFruit.getZ(), 1.0D);
                double distToFruit = this.distanceTo(cachedFruit);
                if (distToFruit < 3.5D) {
                    this.getNavigation().stop();
                    swellTime++;
                    this.entityData.set(CUSTOM_SWELLING, true);
                    // The fuse sound plays once, on the first fuse tick; the vanilla primed sound
                    // is used if the custom one isn't bound.
                    if (swellTime == 1) {
                        DeferredHolder<SoundEvent, SoundEvent> fuseHolder = MoarToolsCustomSounds.RIFT_FUSE;
                        this.level().playSound(null, this.blockPosition(),
                                fuseHolder.isBound() ? fuseHolder.get() : SoundEvents.CREEPER_PRIMED,
                                SoundSource.HOSTILE, 1.2F, 0.4F);
                    }
                    // Particles every fourth fuse tick.
                    if (swellTime % 4 == 0 && this.level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                                this.getX(), this.getY() + 1.0D, this.getZ(), 5, 0.5D, 0.7D, 0.5D, 0.02D);
                    }
                    if (swellTime >= SWELL_DURATION) {
                        hasExploded = true;
                        if (this.level() instanceof ServerLevel sl) {
                            triggerImplode(sl);
                        }
                        this.discard();
                    }
                    // Returning here skips the target logic below, so a creeper with a living
                    // fruit never fuses on a player, even one standing close.
                    return;
                } else {
                    // Out of fruit range the fuse decays and the tick also ends, without falling
                    // back to the target.
                    swellTime = Math.max(0, swellTime - 2);
                    if (swellTime == 0) {
                        this.entityData.set(CUSTOM_SWELLING, false);
                    }
                    return;
                }
            }
            // Without a fruit: fall through to normal target seek
        }

        // Reached by a small creeper chasing a live player, or by any creeper with no living
        // fruit; the target may be any LivingEntity.
        LivingEntity target = currentTarget;

        if (target != null && this.distanceTo(target) < 3.5D) {
            this.getNavigation().stop();
            swellTime++;
            this.entityData.set(CUSTOM_SWELLING, true);

            if (swellTime == 1) {
                DeferredHolder<SoundEvent, SoundEvent> fuseHolder = MoarToolsCustomSounds.RIFT_FUSE;
                this.level().playSound(null, this.blockPosition(),
                        fuseHolder.isBound() ? fuseHolder.get() : SoundEvents.CREEPER_PRIMED,
                        SoundSource.HOSTILE, 1.0F, 0.5F);
            }

            if (swellTime % 4 == 0 && this.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                        this.getX(), this.getY() + 1.0D, this.getZ(),
                        3, 0.3D, 0.5D, 0.3D, 0.02D);
            }

            // Same implode-then-discard order as the fruit branch; hasExploded is set first.
            if (swellTime >= SWELL_DURATION) {
                hasExploded = true;
                if (this.level() instanceof ServerLevel sl) {
                    triggerImplode(sl);
                }
                this.discard();
            }
        } else {
            // Example: swellTime 5 decays 5, 3, 1, 0, and only at 0 is the synced flag cleared.
            swellTime = Math.max(0, swellTime - 2);
            if (swellTime == 0) {
                this.entityData.set(CUSTOM_SWELLING, false);
            }
        }
    }

    /**
     * Plays sound and particles, then pulls every player within 12 blocks (giant) or 8 (small)
     * toward the creeper. The pull is scaled linearly by closeness and lifted by 0.30. Example:
     * small creeper, player 4 blocks away, strength = 1.5 * (1 - 4/8) = 0.75.
     */
    private void triggerImplode(ServerLevel sl) {
        // No block destruction
        sl.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, this.isBig() ? 2.5F : 1.5F, this.isBig() ? 0.65F : 2.0F);
        sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                this.getX(), this.getY() + 1.0D, this.getZ(), this.isBig() ? 120 : 60, this.isBig() ? 2.5D : 1.5D, this.isBig() ? 1.8D : 1.0D, this.isBig() ? 2.5D : 1.5D, 0.1D);
        sl.sendParticles(ParticleTypes.PORTAL,
                this.getX(), this.getY() + 1.0D, this.getZ(), 30, 0.5D, 0.5D, 0.5D, 0.3D);
        sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                this.getX(), this.getY(), this.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);

        // Pull + damage nearby players
        for (Player p : sl.players()) {
            // Uses straight-line distance to each player in this level, not the bounding box.
            double dist = p.distanceTo(this);
            double radius = this.isBig() ? GIANT_IMPLOSION_RADIUS : 8.0D;
            if (dist < radius) {
                var offset = this.position().subtract(p.position());
                // A player almost exactly at the centre has no usable direction, so the pull goes
                // straight up.
                var pull = offset.lengthSqr() > 0.0001D ? offset.normalize() : new Vec3(0.0D, 1.0D, 0.0D);
                double strength = (this.isBig() ? 3.2D : 1.5D) * (1.0D - dist / radius);
                p.setDeltaMovement(pull.x * strength, pull.y * strength + 0.30D, pull.z * strength);
                // The damage source names this creeper as the attacker.
                p.hurt(sl.damageSources().mobAttack(this), this.isBig() ? GIANT_PLAYER_DAMAGE : 6.0F);
            }
        }

        // Damage nearby cursed fruits
        float fruitDmg = this.isBig() ? GIANT_FRUIT_DAMAGE : 6.0F;
        // Fruit are found by a box grown 10 (giant) or 3 (small) blocks, unlike the spherical
        // player check.
        sl.getEntitiesOfClass(CursedFruitEntity.class,
                        this.getBoundingBox().inflate(this.isBig() ? 10.0D : 3.0D))
                .forEach(fruit -> fruit.hurt(sl.damageSources().mobAttack(this), fruitDmg));
    }

    public int getSwellDir() {
        // Returns 1 while the synced fuse flag is set and -1 otherwise, so clients can read fuse
        // direction.
        return this.entityData.get(CUSTOM_SWELLING) ? 1 : -1;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel sl, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(sl, source, recentlyHit);
        // 1-in-10 chance to drop endonium dust
        if (sl.getRandom().nextFloat() < 0.1F) {
            this.spawnAtLocation(new ItemStack(MoarToolsModItems.ENDONIUM_DUST.get(), 1));
        }
    }

    public boolean isSunBurnTick() { return false; }

    protected SoundEvent getHurtSound(DamageSource source) {
        // One of four hurt sounds is chosen by the shared sound helper.
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.RIFT_HURT1,
                MoarToolsCustomSounds.RIFT_HURT2,
                MoarToolsCustomSounds.RIFT_HURT3,
                MoarToolsCustomSounds.RIFT_HURT4
        );
    }

    protected SoundEvent getDeathSound() {
        DeferredHolder<SoundEvent, SoundEvent> deathHolder = MoarToolsCustomSounds.RIFT_DEATH;
        // Unlike the fuse sound there is no vanilla fallback; null is returned when the custom
        // sound isn't bound.
        return deathHolder.isBound() ? deathHolder.get() : null;
    }
}
