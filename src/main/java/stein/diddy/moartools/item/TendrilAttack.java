/*
 * Runs one Devourer tendril spell as a small state machine that the owner drives by calling tick()
 * every server tick. While EXTENDING, it moves a tip forward every EXTEND_INTERVAL ticks, steers
 * toward the nearest player within 32 blocks, and leaves a TendrilSegmentEntity at each old tip
 * position. While RETRACTING, it removes the newest segment every RETRACT_INTERVAL ticks until
 * none remain, then reports DONE. Extension stops at a solid block, at MAX_SEGMENTS, or when the
 * tip touches a player, who is then mounted on a TendrilHookEntity. Touched golems and undead are
 * converted into allies and bosses are hurt, each at most once per attack; cancel() removes
 * leftover segments early.
 */
package stein.diddy.moartools.item;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * The Devourer's signature spell: extends tendril segments in a searching pattern.
 * On contact with a player, entangles them and begins retract.
 */
public class TendrilAttack {

    // Timing
    private static final int EXTEND_INTERVAL = 6;    // ticks between segment placements
    private static final int RETRACT_INTERVAL = 4;   // ticks between segment removals
    /**
     * At 6 ticks per step, a full-length tendril takes about 120 ticks to extend and about 80
     * ticks to retract.
     */
    private static final int MAX_SEGMENTS = 20;       // max tendril length

    // Movement
    private static final double SEGMENT_SPEED = 0.9;  // blocks per segment step
    /**
     * Each extend step adds 0.225 blocks (0.9 × 0.25) of pull toward the player to the direction,
     * before the direction is clamped back to a length of 0.9.
     */
    private static final double CURVE_STRENGTH = 0.25; // how strongly to bias toward player

    public enum Phase { EXTENDING, RETRACTING, DONE }

    private Phase phase = Phase.EXTENDING;
    private final TheDevourerEntity boss;
    private final ServerLevel level;
    /**
     * The newest segment sits at the head, because push adds there and peek and poll read from
     * there, so retraction removes segments starting at the tip.
     */
    private final Deque<TendrilSegmentEntity> segments = new ArrayDeque<>();
    /**
     * Counts down once per tick, and an action runs when it drops to 0 or below, so the starting
     * value of 0 makes the first tick act at once.
     */
    private int timer = 0;
    private Vec3 direction;     // current travel direction
    private Vec3 tipPos;        // current tip position
    private Player caughtPlayer = null;
    /**
     * Holds the UUIDs of creatures already converted or hurt in this attack, so a mob touched by
     * several tip positions in a row is handled only once.
     */
    private final Set<UUID> transformedOrDamaged = new HashSet<>();

    public TendrilAttack(TheDevourerEntity boss, ServerLevel level) {
        this.boss = boss;
        this.level = level;
        // Start at boss position + tip offset
        this.tipPos = boss.position().add(0, 1.5, 0);
        // Initial direction: toward nearest player or random
        Player target = level.getNearestPlayer(boss, 32);
        // Aims at a point 1 block above the nearest player's feet. The vector is unit length, and
        // when a player is in range the first tickExtend clamps it down to SEGMENT_SPEED; with no
        // player in range, each step stays 1 block long.
        if (target != null) {
            direction = target.position().add(0, 1, 0).subtract(tipPos).normalize();
        } else {
            double angle = level.random.nextDouble() * Math.PI * 2;
            direction = new Vec3(Math.cos(angle), 0, Math.sin(angle)).normalize();
        }
    }

    /** Alternative constructor with an explicit initial direction */
    public TendrilAttack(TheDevourerEntity boss, ServerLevel level, Vec3 initialDirection) {
        this.boss = boss;
        this.level = level;
        this.tipPos = boss.position().add(0, 1.5, 0);
        // This constructor scales the direction to SEGMENT_SPEED up front, so the first step is
        // 0.9 blocks even when no player is in range to steer toward.
        this.direction = initialDirection.normalize().scale(SEGMENT_SPEED);
    }

    /** Hook for subclasses, called when the tendril catches a player */
    protected void onPlayerHit(Player player, ServerLevel sl) {}

    public boolean isDone() { return phase == Phase.DONE; }

    /** Tick the attack. Returns true when done. */
    public boolean tick() {
        if (phase == Phase.DONE) return true;
        // After an extend step sets the timer to 6, the next ticks bring it to 5, 4, 3, 2 and 1
        // and return early; the sixth tick reaches 0 and acts.
        timer--;
        if (timer > 0) return false;

        if (phase == Phase.EXTENDING) {
            tickExtend();
        } else {
            tickRetract();
        }

        return phase == Phase.DONE;
    }

    private void tickExtend() {
        timer = EXTEND_INTERVAL;

        // Curve toward nearest player
        Player nearest = level.getNearestPlayer(boss, 32);
        if (nearest != null) {
            Vec3 toPlayer = nearest.position().add(0, 1, 0).subtract(tipPos);
            double dist = toPlayer.length();
            if (dist > 0.1) {
                // Example: with a direction of (0.9, 0, 0) and a player straight above, the sum is
                // (0.9, 0.225, 0), which has length ≈ 0.93, so it is rescaled to length 0.9 and
                // bends upward.
                Vec3 curve = toPlayer.normalize().scale(SEGMENT_SPEED * CURVE_STRENGTH);
                direction = direction.add(curve);
                if (direction.length() > SEGMENT_SPEED) {
                    direction = direction.normalize().scale(SEGMENT_SPEED);
                }
            }
        }

        // Move tip and check all player boxes, not only the nearest player
        Vec3 newTip = tipPos.add(direction);
        // A step that would enter a solid block ends extension without placing a segment there.
        if (level.getBlockState(BlockPos.containing(newTip)).isSolid()) {
            startRetracting();
            return;
        }

        // Creatures are converted before the player check, so a step that catches a player still
        // transforms the mobs at that same point.
        convertTouchedCreatures(newTip);

        for (Player player : level.players()) {
            // Only players closer than 32 blocks to the boss can be caught, the same range used
            // for steering.
            if (player.distanceTo(boss) >= 32) continue;
            if (player.getBoundingBox().inflate(0.5).contains(newTip)) {
                level.sendParticles(ParticleTypes.DRAGON_BREATH,
                        newTip.x, newTip.y, newTip.z, 20, 0.3, 0.3, 0.3, 0.05);

                TendrilHookEntity hook = new TendrilHookEntity(
                        MoarToolsModEntities.TENDRIL_HOOK.get(), level);
                hook.moveTo(player.getX(), player.getY(), player.getZ());
                hook.setBoss(boss);
                level.addFreshEntity(hook);
                // The true argument forces the mount. From then on, the hook's own ticks pull the
                // rider toward the boss, independent of this attack.
                player.startRiding(hook, true);

                // The subclass hook runs after the player is mounted and before retraction begins.
                onPlayerHit(player, level);
                startRetracting();
                return;
            }
        }

        // Place a segment at the current tip position
        int segType;
        // The first segment gets type 0. Later segments alternate by the count before insertion:
        // the second sees size 1 and gets type 1, the third sees size 2 and gets type 2.
        if (segments.isEmpty()) {
            segType = 0; // root
        } else {
            // Alternate eye segments
            segType = (segments.size() % 2 == 1) ? 1 : 2;
        }

        TendrilSegmentEntity seg = new TendrilSegmentEntity(
                MoarToolsModEntities.TENDRIL_SEGMENT.get(), level);
        // The segment goes at the old tip and points to the previous segment, or to the boss's tip
        // origin for the root, which forms the chain back toward the boss. tipPos advances to
        // newTip only afterwards.
        seg.moveTo(tipPos.x, tipPos.y, tipPos.z);
        seg.setSegmentType(segType);
        if (segments.isEmpty()) {
            seg.setNextPos(boss.position().add(0, 1.5, 0));
        } else {
            TendrilSegmentEntity prev = segments.peek();
            seg.setNextPos(prev.position());
        }
        level.addFreshEntity(seg);
        segments.push(seg);

        tipPos = newTip;
        level.sendParticles(ParticleTypes.PORTAL,
                newTip.x, newTip.y, newTip.z, 3, 0.1, 0.1, 0.1, 0.02);

        // The 20th placement ends extension at once.
        if (segments.size() >= MAX_SEGMENTS) {
            startRetracting();
        }
    }

    private void convertTouchedCreatures(Vec3 newTip) {
        // The contact box extends 0.9 blocks from the tip on each axis, about one step's length.
        AABB contact = new AABB(newTip, newTip).inflate(0.9);

        List<IronGolem> golems = level.getEntitiesOfClass(IronGolem.class, contact,
                candidate -> candidate.isAlive() && !(candidate instanceof ObsidianColossusEntity));
        for (IronGolem golem : golems) {
            // add returns false for a UUID already seen. A creature is marked before its
            // replacement is spawned, so if the spawn fails it is not retried during this attack.
            if (!transformedOrDamaged.add(golem.getUUID())) continue;
            ObsidianColossusEntity colossus = new ObsidianColossusEntity(
                    MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), level);
            colossus.moveTo(golem.getX(), golem.getY(), golem.getZ(), golem.getYRot(), golem.getXRot());
            colossus.finalizeSpawn(level, level.getCurrentDifficultyAt(golem.blockPosition()),
                    MobSpawnType.CONVERSION, null);
            // These persistent flags mark the colossus as a fortress and Devourer ally;
            // setPersistenceRequired keeps it from despawning.
            colossus.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
            colossus.getPersistentData().putBoolean("moar_tools:fortress_ally", true);
            colossus.getPersistentData().putBoolean("moar_tools:devourer_ally", true);
            colossus.setPersistenceRequired();
            // The golem is removed only if the colossus was actually added to the level.
            if (level.addFreshEntity(colossus)) {
                golem.discard();
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OBSIDIAN.defaultBlockState()),
                        colossus.getX(), colossus.getY() + 1.2, colossus.getZ(), 45, 0.7, 1.0, 0.7, 0.12);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                        colossus.getX(), colossus.getY() + 1.2, colossus.getZ(), 30, 0.6, 0.9, 0.6, 0.08);
                level.playSound(null, colossus.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR,
                        SoundSource.HOSTILE, 1.5F, 0.45F);
            }
        }

        // Excludes the casting boss and the already-converted Hollow and Voidbone types, so
        // converted mobs are not converted again.
        List<Mob> undead = level.getEntitiesOfClass(Mob.class, contact,
                mob -> mob.isAlive()
                        && mob != boss
                        && !(mob instanceof HollowEntity)
                        && !(mob instanceof VoidboneEntity)
                        && (mob instanceof Zombie
                        || mob instanceof AbstractSkeleton
                        || mob instanceof SkeletonPillagerEntity
                        || isBoss(mob)));
        for (Mob original : undead) {
            if (!transformedOrDamaged.add(original.getUUID())) continue;
            if (isBoss(original)) {
                // Example: a boss with 300 max health takes 60 damage, while one with 150 max
                // health takes the 40 minimum.
                float heavyDamage = Math.max(40.0F, original.getMaxHealth() * 0.20F);
                original.hurt(level.damageSources().mobAttack(boss), heavyDamage);
                level.sendParticles(ParticleTypes.SONIC_BOOM, original.getX(), original.getY() + original.getBbHeight() * 0.6,
                        original.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, original.getX(), original.getY() + original.getBbHeight() * 0.5,
                        original.getZ(), 35, 0.5, 0.8, 0.5, 0.1);
                level.playSound(null, original.blockPosition(), SoundEvents.WITHER_HURT, SoundSource.HOSTILE, 1.2F, 0.65F);
                continue;
            }

            // Zombies become Hollows; skeletons and skeleton pillagers become Voidbones.
            Mob converted = original instanceof Zombie
                    ? new HollowEntity(MoarToolsModEntities.HOLLOW.get(), level)
                    : new VoidboneEntity(MoarToolsModEntities.VOIDBONE.get(), level);
            converted.moveTo(original.getX(), original.getY(), original.getZ(),
                    original.getYRot(), original.getXRot());
            converted.finalizeSpawn(level, level.getCurrentDifficultyAt(original.blockPosition()),
                    MobSpawnType.CONVERSION, null);
            converted.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
            converted.getPersistentData().putBoolean("moar_tools:fortress_ally", true);
            converted.getPersistentData().putBoolean("moar_tools:devourer_ally", true);
            converted.setPersistenceRequired();
            if (original.hasCustomName()) {
                converted.setCustomName(original.getCustomName().copy());
                converted.setCustomNameVisible(original.isCustomNameVisible());
            }
            // Example: a zombie at 10 of 20 health gives a ratio of 0.5, so a converted mob with
            // 40 max health starts at 20. The max(1) keeps a zero max health from dividing by
            // zero.
            float healthRatio = original.getHealth() / Math.max(1.0F, original.getMaxHealth());
            if (level.addFreshEntity(converted)) {
                // Every slot is copied, including empty ones. Non-empty slots get a drop chance of
                // 0, so the transferred gear does not drop on death.
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    ItemStack equipment = original.getItemBySlot(slot);
                    converted.setItemSlot(slot, equipment.copy());
                    if (!equipment.isEmpty()) {
                        converted.setDropChance(slot, 0.0F);
                    }
                }
                converted.setHealth(Math.max(1.0F, converted.getMaxHealth() * healthRatio));
                original.discard();
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, converted.getX(), converted.getY() + converted.getBbHeight() * 0.55,
                        converted.getZ(), 30, 0.45, 0.7, 0.45, 0.07);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, converted.getX(), converted.getY() + converted.getBbHeight() * 0.55,
                        converted.getZ(), 30, 0.5, 0.7, 0.5, 0.08);
                level.playSound(null, converted.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                        SoundSource.HOSTILE, 1.0F, converted instanceof HollowEntity ? 0.75F : 1.15F);
            }
        }
    }

    /**
     * Counts as a boss if it has the dungeon-boss flag, is a Devourer or Wither, or has at least
     * 150 max health.
     */
    private static boolean isBoss(Mob mob) {
        return mob.getPersistentData().getBoolean("moar_tools:is_dungeon_boss")
                || mob instanceof TheDevourerEntity
                || mob instanceof WitherBoss
                || mob.getMaxHealth() >= 150.0F;
    }

    private void startRetracting() {
        phase = Phase.RETRACTING;
        // A timer of zero lets the very next tick remove the first segment.
        timer = 0; // retract quickly
    }

    private void tickRetract() {
        timer = RETRACT_INTERVAL;

        // DONE is set only on the interval after the last segment has been removed.
        if (segments.isEmpty()) {
            phase = Phase.DONE;
            return;
        }

        // Remove the tip segment
        TendrilSegmentEntity removed = segments.poll();
        // A segment that was already removed is just dropped from the deque.
        if (removed != null && removed.isAlive()) {
            level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    removed.getX(), removed.getY(), removed.getZ(),
                    4, 0.1, 0.1, 0.1, 0.03);
            removed.discard();
        }
    }

    /** Force-cleanup all segments */
    public void cancel() {
        // Removes every remaining segment and ends the attack immediately, whatever phase it was
        // in.
        for (TendrilSegmentEntity seg : segments) {
            if (seg.isAlive()) seg.discard();
        }
        segments.clear();
        phase = Phase.DONE;
    }
}
