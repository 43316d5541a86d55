/*
 * A floating ritual target with its own health pool that either gets eaten by a Devourer or
 * destroyed by mobs. It has no physics or gravity. Each server tick it sets a boss bar to health
 * out of 300 and shows that bar to players within 64 blocks. Every 10 ticks it emits particles,
 * and each tick it looks for a TheDevourerEntity near it. A Devourer in phase 1 triggers
 * consume(), which advances that boss to phase 2 and removes the fruit. Only damage whose source
 * entity is a Mob lowers health, and reaching zero runs destroyFail(). Position and health go into
 * the save tag.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The ritual object for the End Fortress.
 *
 * On placement, this entity floats above the Cracked End Portal Frame.
 * It is rendered as the Cursed Fruit item (via CursedFruitRenderer)
 * and shows a boss bar to nearby players.
 *
 * Outcomes:
 *  CONSUME  - Devourer (in phase 1) reaches it and eats it, entering phase 2.
 *  DESTROY  - Mobs deplete its health. Wither death sound, fortress mobs
 *             nearby are removed, ritual fails.
 */
public class CursedFruitEntity extends Entity {
    /**
     * Set by the placing item to the block above the frame; saved and restored as three ints under
     * ox, oy and oz.
     */
    private BlockPos ownerPos = BlockPos.ZERO;
    /**
     * Once true, tick and hurt do nothing, so the fruit cannot be eaten twice or take damage while
     * being removed.
     */
    private boolean consumed  = false;
    /**
     * Lowered only by mob-caused damage in hurt; the boss bar shows health / MAX_HEALTH, so 150
     * displays as 0.5.
     */
    private float health      = MAX_HEALTH;

    private static final float MAX_HEALTH = 300.0F;

    /**
     * Created only on the server side, so it stays null on the client; every use checks for null
     * first.
     */
    private ServerBossEvent bossBar;

    public CursedFruitEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With physics and gravity off, the fruit stays where moveTo placed it instead of falling
        // onto the frame.
        this.noPhysics = true;
        this.setNoGravity(true);
        if (!level.isClientSide) {
            bossBar = new ServerBossEvent(
                Component.literal("§dCursed Fruit"),
                BossEvent.BossBarColor.PINK,
                BossEvent.BossBarOverlay.PROGRESS);
        }
    }

    public void setOwnerPos(BlockPos pos) { this.ownerPos = pos; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        if (consumed) return;
        // Boss bar, particles and Devourer detection are all server work; the cast below holds
        // because the client returns here.
        if (level().isClientSide) return;

        ServerLevel sl = (ServerLevel) level();

        if (bossBar != null) {
            bossBar.setProgress(health / MAX_HEALTH);
            for (ServerPlayer p : sl.players()) {
                // Membership is checked again every tick, so players who walk past 64 blocks lose
                // the bar and those who return get it back.
                if (p.distanceTo(this) < 64) bossBar.addPlayer(p);
                else bossBar.removePlayer(p);
            }
        }

        // Portal particles
        if (tickCount % 10 == 0)
            sl.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY(), getZ(),
                3, 0.2, 0.2, 0.2, 0.05);

        // Devourer eats it
        sl.getEntitiesOfClass(TheDevourerEntity.class, getBoundingBox().inflate(2))
            .stream().findFirst().ifPresent(boss -> {
                // Only the first Devourer found within the bounding box grown by 2 blocks is
                // checked, and only phase 1 leads to consumption.
                if (boss.getPhase() == 1) consume(sl, boss);
            });
    }

    public void consume(ServerLevel level, TheDevourerEntity boss) {
        // Set first so any tick or hurt that runs before discard takes effect is ignored.
        consumed = true;
        if (bossBar != null) bossBar.removeAllPlayers();
        level.playSound(null, blockPosition(), SoundEvents.GENERIC_EAT,
            SoundSource.HOSTILE, 2F, 0.5F);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(), getZ(),
            30, 0.5, 0.5, 0.5, 0.1);
        // The boss changes phase before the fruit is discarded, while the fruit's position is
        // still valid for the sound and particles above.
        boss.enterPhase2();
        discard();
    }

    /** Called when the fruit's health runs out - ritual fails. */
    public void destroyFail(ServerLevel level) {
        // Clearing the bar first keeps players from seeing a stale bar from a discarded entity.
        if (bossBar != null) bossBar.removeAllPlayers();
        level.playSound(null, blockPosition(), SoundEvents.WITHER_DEATH,
            SoundSource.HOSTILE, 2F, 1F);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(),
            1, 0, 0, 0, 0);
        // Sent to every player in the level, not only those near the fruit.
        level.players().forEach(p -> p.displayClientMessage(
            Component.literal("§4§l✗ The Cursed Fruit was destroyed! The ritual failed! ✗"), false));
        // Mobs within 128 blocks whose persistent data has the end fortress flag set to true are
        // discarded without dying, which also means they drop no loot.
        level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(128),
            m -> m.getPersistentData().getBoolean("moar_tools:end_fortress_mob"))
            .forEach(Entity::discard);
        discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Returning false reports the damage as not applied; a consumed fruit and the client side
        // both ignore hits.
        if (consumed || level().isClientSide) return false;
        // Only damage caused by mobs counts against the fruit.
        if (!(source.getEntity() instanceof Mob)) return false;
        // Example: at 300 health, a mob hit of 7 leaves 293 and shows crit particles, while a hit
        // that brings health to 0 or below triggers failure.
        health -= amount;
        if (health <= 0) {
            if (level() instanceof ServerLevel sl) destroyFail(sl);
        } else {
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.CRIT, getX(), getY() + 0.5, getZ(), 5, 0.2, 0.2, 0.2, 0.1);
            }
        }
        // Any mob-caused hit counts as applied, including the one that destroys the fruit.
        return true;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Tracking adds the bar as soon as the client loads the entity, before the next tick
        // applies the 64-block rule.
        if (bossBar != null) bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (bossBar != null) bossBar.removePlayer(player);
    }

    /**
     * Pickable lets players and mobs target and hit it; not pushable keeps collisions from moving
     * it off the frame.
     */
    @Override public boolean isPickable() { return true; }
    @Override public boolean isPushable() { return false; }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Reads back the same keys that addAdditionalSaveData writes.
        ownerPos = new BlockPos(tag.getInt("ox"), tag.getInt("oy"), tag.getInt("oz"));
        health = tag.getFloat("health");
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("ox", ownerPos.getX());
        tag.putInt("oy", ownerPos.getY());
        tag.putInt("oz", ownerPos.getZ());
        tag.putFloat("health", health);
    }

    /**
     * Health is not clamped, so after the final hit this can be negative.
     */
    public float getHealth() { return health; }
    public float getMaxHealth() { return MAX_HEALTH; }
}
