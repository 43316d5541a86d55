package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.EnderManAngerEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Handles the End-themed fortress wave combat triggered when a Cursed Fruit
 * is placed on an End portal frame.
 *
 * Flow:
 * 1. Cache spawn markers around the frame and start a wave session
 * 2. Waves 1-5: increasing mob counts + elytra flyers + Rift Creepers
 * 3. Wave 6: The Devourer boss, which consumes the fruit
 * 4. The session ends when the fortress is cleared or the fruit is destroyed
 */
@EventBusSubscriber(modid = "moar_tools")
public class EndFortressWaveHandler {

    // ── Wave session tracking ──────────────────────────────────────────────
    private static final Map<UUID, List<BlockPos>> SPAWN_POINT_CACHE = new HashMap<>();

    /**
     * Active and just-finished sessions, keyed by the bait's UUID. onLevelTick removes a session
     * in the same tick that its tick() sets finished. startSession reads this map to allow only
     * one unfinished session per dimension id.
     */
    private static final Map<UUID, WaveSession> SESSIONS = new HashMap<>();

    /** Caches the spawn markers around the frame and starts a wave session. */
    public static void onBaitPlaced(ServerLevel level, CursedFruitEntity bait, BlockPos framePos) {
        List<BlockPos> spawnPoints = new ArrayList<>();
        // Scans a 41 x 21 x 41 box: 20 blocks each way horizontally, from 5 below to 15 above the
        // frame. A marker 21 blocks out or 6 below is not found.
        for (BlockPos bp : BlockPos.betweenClosed(framePos.offset(-20, -5, -20), framePos.offset(20, 15, 20))) {
            if (level.getBlockState(bp).is(MoarToolsModBlocks.SPAWN_MARKER.get())) {
                // immutable() is needed because betweenClosed hands out one mutable position that
                // it keeps moving.
                spawnPoints.add(bp.immutable());
            }
        }
        // Cached under the bait UUID before startSession runs, so the list is stored even when
        // startSession refuses a second session in the same dimension. spawnWave reads it later by
        // the same UUID.
        SPAWN_POINT_CACHE.put(bait.getUUID(), spawnPoints);
        startSession(level, bait, framePos);
    }

    public static void startSession(ServerLevel level, CursedFruitEntity bait, BlockPos center) {
        // The full dimension id, namespace included (for example "minecraft:the_end"), is what
        // sessions, PRE_WAVE_BLOCKS and the protection checks compare.
        String dim = level.dimension().location().toString();
        // Only one running session per dimension
        for (WaveSession s : SESSIONS.values()) {
            // A finished session that is still in the map does not block a new one.
            if (s.dimension.equals(dim) && !s.finished) return;
        }
        WaveSession session = new WaveSession(dim, bait.getUUID(), center);
        // Keyed by the same bait UUID as SPAWN_POINT_CACHE, so the two entries line up.
        SESSIONS.put(bait.getUUID(), session);
        // Wave 1 is announced now but spawns only once tick() has counted more than 60 ticks,
        // about three seconds at 20 ticks per second.
        announceWave(level, center, 1);
    }

    /**
     * State machine for one event. wave runs from 1 to 6, waveActive separates the pause before a
     * wave from the fight, and finished tells onLevelTick to drop the session.
     */
    static class WaveSession {
        final String dimension;
        final UUID   baitUUID;
        final BlockPos center;
        /**
         * Current wave number. Values 1 to 5 are mob waves, 6 is the boss wave, and reaching 7
         * ends the session.
         */
        int  wave               = 1;
        /**
         * Ticks since the last wave start or clear. It gates both the 60-tick pause and the
         * 200-tick stuck-mob rescue.
         */
        int  ticksSinceWaveStart = 0;
        boolean waveActive      = false;
        boolean finished        = false;
        /**
         * Set when The Devourer is spawned. From then on a missing fruit no longer ends the
         * session.
         */
        boolean bossSpawned     = false;
        int  mobsRemainingThisWave = 0;
        int  totalMobsThisWave  = 0;

        WaveSession(String dim, UUID baitUUID, BlockPos center) {
            this.dimension = dim;
            this.baitUUID  = baitUUID;
            this.center    = center;
        }

        void tick(ServerLevel level) {
            // Looks up the fruit among the level's loaded entities by UUID. The result is null if
            // the fruit has been removed or is not loaded.
            Entity bait = level.getEntities().get(baitUUID);
            // Without a living bait the session ends, unless the boss has already eaten it
            if ((bait == null || !bait.isAlive()) && !bossSpawned) {
                finished = true;
                return;
            }

            // Incremented before the early returns below, so the pause counter also runs while no
            // wave is active.
            ticksSinceWaveStart++;

            // Uses a box around the stored center once the fruit is gone, which is the normal case
            // after the boss consumes it. Reaching 200 blocks each way keeps fled or knocked-back
            // mobs in the count.
            AABB searchBox = bait != null
                ? bait.getBoundingBox().inflate(200) : new AABB(center).inflate(200);

            // Counts every live Mob with the fortress tag inside the box, including mod mobs
            // tagged by onEntityJoinLevel that this session did not spawn. The count is taken
            // before this tick's spawn, so a newly spawned wave is first counted on the next tick.
            long livingMobs = level.getEntitiesOfClass(Mob.class,
                searchBox, m -> m.getPersistentData().getBoolean("moar_tools:end_fortress_mob")
                    && m.isAlive()).size();

            // Wave start logic
            if (!waveActive) {
                // Spawns on the first tick where the counter is above 60. The CursedFruitEntity
                // pattern both checks the bait's type and binds it for spawnWave.
                if (ticksSinceWaveStart > 60 && wave <= 6 && bait instanceof CursedFruitEntity fruit) {
                    // For wave 6, getMobsForWave returns an empty list. If the fruit is still
                    // present here, spawnWave adds no mobs and the boss alone keeps the wave
                    // alive.
                    spawnWave(level, fruit);
                    waveActive          = true;
                    ticksSinceWaveStart = 0;
                    // Pre-wave block decay is scheduled only at the first wave's spawn.
                    if (wave == 1) breakPreWaveBlocks(level, center);
                } else if (bossSpawned) {
                    // Once the boss has eaten the fruit, the spawn branch above cannot match, so
                    // the wave is marked active here. The Devourer, spawned with the fortress tag,
                    // then keeps the count above zero until it dies.
                    waveActive = true;
                }
                // Returning here skips the glow, rescue and clear checks during the pause between
                // waves.
                return;
            }

            // Wave in progress — glow enemies when 3 or fewer remain
            if (waveActive && livingMobs > 0 && livingMobs <= 3) {
                // Recounts with the same filter and sets the glowing tag on the last one to three
                // mobs. Mobs that already glow are left alone.
                level.getEntitiesOfClass(Mob.class, searchBox,
                    m -> m.getPersistentData().getBoolean("moar_tools:end_fortress_mob") && m.isAlive())
                    .forEach(m -> { if (!m.isCurrentlyGlowing()) m.setGlowingTag(true); });
            }

            // Mob stuck rescue — every 10s move stuck mobs (no movement, no target) toward the fruit
            if (waveActive && ticksSinceWaveStart % 200 == 0
                    && bait instanceof CursedFruitEntity fruit) {
                // Runs when the counter is a multiple of 200, which is every 10 seconds at 20
                // ticks per second, and only while the fruit entity still exists.
                level.getEntitiesOfClass(Mob.class, searchBox,
                        m -> m.getPersistentData().getBoolean("moar_tools:end_fortress_mob")
                                && m.isAlive())
                        .forEach(mob -> {
                            // Check if mob is actually stuck (no movement and no target)
                            Vec3 vel = mob.getDeltaMovement();
                            // A squared horizontal speed below 0.001 means under about 0.03 blocks
                            // per tick. Vertical speed is ignored, so a mob moving only up or down
                            // can still count as stuck.
                            boolean stuck = (vel.x * vel.x + vel.z * vel.z) < 0.001
                                    && mob.getTarget() == null;
                            if (!stuck) return;
                            // Teleport up to 6 blocks toward the fruit
                            if (mob.distanceTo(fruit) > 4.0) {
                                // The direction is normalized in 3D but its Y part is dropped, so
                                // the horizontal step shrinks when the fruit is far above or
                                // below. For a mob 10 blocks away on the same level, dist is 6 and
                                // the mob lands 4 blocks from the fruit.
                                Vec3 dir =
                                        fruit.position().subtract(mob.position()).normalize();
                                double dist = Math.min(6.0, mob.distanceTo(fruit));
                                mob.teleportTo(
                                        mob.getX() + dir.x * dist,
                                        mob.getY(),
                                        mob.getZ() + dir.z * dist);
                            }
                        });
            }

            // A wave ends when no tagged mob is alive in the search box. The counter reset gives
            // the next wave the same 60-tick pause.
            if (waveActive && livingMobs == 0) {
                waveActive          = false;
                ticksSinceWaveStart = 0;
                wave++;
                // wave becomes 7 only when the boss wave had no living tagged mobs left.
                if (wave > 6) {
                    finished = true;
                    level.players().forEach(p -> p.displayClientMessage(
                        Component.literal("\u00a7a\u00a7l\u2726 The fortress has been cleared! \u2726"), false));
                } else {
                    if (wave <= 5) {
                        // Waves 2 to 5 are announced here, when the previous wave is cleared, and
                        // spawn 60 ticks later from the start branch.
                        announceWave(level, center, wave);
                    } else if (!bossSpawned && bait instanceof CursedFruitEntity fruit) {
                        // Set before spawnBoss so that the fruit being consumed does not end the
                        // session on the next tick. The boss appears at once, with no 60-tick
                        // pause.
                        bossSpawned = true;
                        spawnBoss(level, fruit);
                    }
                }
            }
        }

        /**
         * Filled lazily from SPAWN_POINT_CACHE on the first spawnWave call and reused for the rest
         * of the session.
         */
        List<BlockPos> spawnPoints = null;

        void spawnWave(ServerLevel level, CursedFruitEntity bait) {
            // The fruit's block position is the center of the fallback ring.
            BlockPos bc = bait.blockPosition();
            Random rand = new Random();

            // Load the cached spawn points once per session
            if (spawnPoints == null) {
                // An empty default sends every mob of the session to the ring fallback.
                spawnPoints = SPAWN_POINT_CACHE.getOrDefault(bait.getUUID(), new ArrayList<>());
            }

            // 1 big rift creeper on wave 5
            boolean spawnBigRift = (wave == 5);

            // Waves 4 and 5 designate which mob types get elytra
            elytraSpawns.clear();
            // getMobsForWave fills elytraSpawns as a side effect through addElytra. The clear()
            // just above must run first, or entries from earlier waves would carry over.
            List<EntityType<?>> mobs = getMobsForWave(wave);
            // Shuffling randomizes the spawn order, and with it which instance of a type gets the
            // elytra or the big-creeper role.
            Collections.shuffle(mobs, rand);
            // Copied so that removing entries while spawning leaves elytraSpawns unchanged.
            List<EntityType<?>> thisWaveElytra = new ArrayList<>(elytraSpawns);

            // Wave 5 lists two Rift Creepers. This budget makes only the first one in shuffled
            // order big.
            int bigRiftBudget = spawnBigRift ? 1 : 0;

            // Pick from spawn points first, fall back to a ring around the fruit
            for (EntityType<?> type : mobs) {
                // remove(Object) takes out one matching entry and returns true. With one HOLLOW in
                // the elytra list, only the first HOLLOW spawned gets wings; in wave 4 that is one
                // of four HOLLOW entries.
                boolean isElytraMob = thisWaveElytra.remove(type);
                BlockPos spawnPos;

                if (spawnPoints != null && !spawnPoints.isEmpty()) {
                    // Use a placed spawn waypoint
                    spawnPos = spawnPoints.get(rand.nextInt(spawnPoints.size()));
                } else {
                    // Fallback — spawn in ring around fruit
                    double angle = rand.nextDouble() * Math.PI * 2;
                    // Random radius of 8 to 14 blocks from the fruit, at the fruit's Y.
                    double dist  = 8 + rand.nextDouble() * 6;
                    spawnPos = BlockPos.containing(
                        bc.getX() + Math.cos(angle) * dist,
                        bc.getY(),
                        bc.getZ() + Math.sin(angle) * dist);
                }

                // create may return null, and such entries are skipped. The cast assumes each
                // listed type produces a Mob.
                Mob mob = (Mob) type.create(level);
                if (mob == null) continue;
                
                BlockPos safePos = spawnPos;
                // Spawn points in water keep their exact position. Elsewhere the mob is dropped
                // onto the nearest floor within 5 blocks below.
                if (!level.getFluidState(spawnPos).is(FluidTags.WATER)) {
                    for (int dy = 0; dy <= 5; dy++) {
                        BlockPos check = spawnPos.below(dy);
                        // Looks for a solid block with a non-solid block above it, trying the
                        // spawn block itself first. For a marker at y=64 over a floor at y=62,
                        // dy=2 matches and the mob stands at y=63. With no match within 5 blocks,
                        // the raw position is kept.
                        if (level.getBlockState(check).isSolid()
                                && !level.getBlockState(check.above()).isSolid()) {
                            safePos = check.above();
                            break;
                        }
                    }
                }
                
                // Centers the mob in its block and gives it a random yaw.
                mob.moveTo(safePos.getX() + 0.5, safePos.getY(), safePos.getZ() + 0.5,
                    (float)(rand.nextDouble() * 360), 0);
                    
                // finalizeSpawn with EVENT applies the type's normal spawn setup before the tags
                // and gear below, so equipment set later replaces what it picked.
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(safePos), MobSpawnType.EVENT, null);
                
                // end_fortress_mob is the tag tick() counts. fortress_ally makes
                // onFortressAllyAttack cancel damage between these mobs.
                mob.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
                mob.getPersistentData().putBoolean("moar_tools:fortress_ally", true);
                
                if (isElytraMob) {
                    // custom_weapon is the flag onEntityTick checks to hand this mob to
                    // EliteElytraFlightController each tick.
                    mob.getPersistentData().putBoolean("moar_tools:custom_weapon", true);
                    mob.setCanPickUpLoot(false);
                    // give elytra and sword
                    mob.setItemSlot(EquipmentSlot.CHEST,
                            new ItemStack(Items.ELYTRA));
                    mob.setItemSlot(EquipmentSlot.MAINHAND,
                            new ItemStack(Items.IRON_SWORD));
                    // A drop chance of zero keeps the elytra and sword from dropping on death.
                    mob.setDropChance(EquipmentSlot.CHEST, 0f);
                    mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
                    // Starts the flyer 5 blocks above its floor spot.
                    mob.moveTo(mob.getX(), mob.getY() + 5, mob.getZ(), mob.getYRot(), 0);
                }
                if (mob instanceof EnderMan enderman) {
                    enderman.getPersistentData().putBoolean("moar_tools:always_aggro", true);
                }
                // Big rift creeper tag
                if (mob instanceof RiftCreeperEntity rc && bigRiftBudget > 0) {
                    rc.setBig(true);
                    bigRiftBudget--;
                }

                // The fruit-attack goal is registered after the mob enters the level, at priority
                // 1, ahead of any goal with a larger number.
                level.addFreshEntity(mob);
                mob.goalSelector.addGoal(1, new AttackFruitGoal(mob));
                // Portal particles mark each spawn spot, 1 block above the floor position.
                level.sendParticles(ParticleTypes.PORTAL,
                    safePos.getX() + 0.5, safePos.getY() + 1, safePos.getZ() + 0.5,
                    10, 0.3, 0.5, 0.3, 0.05);
            }
        }

        /**
         * Builds the wave's roster: wave 1 has 5 mobs, waves 2 and 3 have 9 each, wave 4 has 13
         * and wave 5 has 19. Any other number, 6 included, gives an empty list. Elytra entries are
         * part of these counts and are also recorded in elytraSpawns.
         */
        List<EntityType<?>> getMobsForWave(int w) {
            List<EntityType<?>> list = new ArrayList<>();
            switch (w) {
                case 1 -> { add(list, EntityType.ENDERMAN, 3); add(list, MoarToolsModEntities.VOIDBONE.get(), 2); }
                case 2 -> { add(list, EntityType.ENDERMAN, 4); add(list, MoarToolsModEntities.VOIDBONE.get(), 3); add(list, MoarToolsModEntities.HOLLOW.get(), 2); }
                case 3 -> { add(list, EntityType.ENDERMAN, 4); add(list, MoarToolsModEntities.HOLLOW.get(), 3); add(list, MoarToolsModEntities.RIFT_CREEPER.get(), 2); }
                case 4 -> { add(list, EntityType.ENDERMAN, 5); add(list, MoarToolsModEntities.HOLLOW.get(), 3); add(list, MoarToolsModEntities.RIFT_CREEPER.get(), 2); add(list, MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(),   2); addElytra(list, MoarToolsModEntities.HOLLOW.get(), 1); }
                case 5 -> { add(list, EntityType.ENDERMAN, 6); add(list, MoarToolsModEntities.VOIDBONE.get(), 4); add(list, MoarToolsModEntities.HOLLOW.get(), 3); add(list, MoarToolsModEntities.RIFT_CREEPER.get(), 2); add(list, MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(),   2); addElytra(list, MoarToolsModEntities.HOLLOW.get(), 1); addElytra(list, MoarToolsModEntities.VOIDBONE.get(), 1); }
            }
            return list;
        }

        void add(List<EntityType<?>> list, EntityType<?> type, int count) {
            for (int i = 0; i < count; i++) list.add(type);
        }

        // Tracks which entries in the list should get elytra
        private final List<EntityType<?>> elytraSpawns = new ArrayList<>();

        /**
         * Adds each elytra entry to both lists, so an elytra mob is an extra spawn on top of its
         * type's plain entries. spawnWave later matches it by type, not by position.
         */
        void addElytra(List<EntityType<?>> mainList, EntityType<?> type, int count) {
            for (int i = 0; i < count; i++) {
                elytraSpawns.add(type);
                mainList.add(type);
            }
        }

        /**
         * Spawns The Devourer near the fruit and hands the fruit to it. The caller has already set
         * bossSpawned.
         */
        void spawnBoss(ServerLevel level, CursedFruitEntity bait) {
            BlockPos bc = bait.blockPosition();

            // Find a spot with enough open space for the boss
            BlockPos safeSpawn = findSafeBossSpawn(level, bc);

            // Built directly with its constructor rather than through the entity type's create.
            TheDevourerEntity devourer = new TheDevourerEntity(
                MoarToolsModEntities.THE_DEVOURER.get(), level);
            devourer.moveTo(
                safeSpawn.getX() + 0.5, safeSpawn.getY(),
                safeSpawn.getZ() + 0.5, 180f, 0);
            // Difficulty is read at the fruit's position, not at the chosen spawn spot.
            devourer.finalizeSpawn(level, level.getCurrentDifficultyAt(bc),
                MobSpawnType.EVENT, null);
            // Both tags are set so the boss counts as the wave-6 mob and is shielded from other
            // fortress allies.
            devourer.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
            devourer.getPersistentData().putBoolean("moar_tools:fortress_ally", true);
            level.addFreshEntity(devourer);
            // Called after the boss is in the world. tick() tolerates the fruit disappearing from
            // here on because bossSpawned is already true.
            bait.consume(level, devourer);

            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                bc.getX() + 0.5, bc.getY(), bc.getZ() + 0.5,
                40, 1.5, 0.5, 1.5, 0.1);
            level.playSound(null, bc, SoundEvents.ELDER_GUARDIAN_CURSE,
                SoundSource.HOSTILE, 2.0f, 0.5f);
        }

        /**
         * Finds a valid spawn position for the boss that is:
         * - Open enough for the boss (3x3x4 clear space)
         * - On solid ground
         */
        BlockPos findSafeBossSpawn(ServerLevel level, BlockPos frame) {
            // Try offsets around the frame
            int[][] offsets = {{0,1,5},{0,1,-5},{5,1,0},{-5,1,0},
                               {0,3,3},{0,3,-3},{3,3,0},{-3,3,0}};
            // Candidates are tried in order: first four spots 5 blocks out at frame height plus
            // one, then four spots 3 blocks out and 3 up. The first with clearance wins.
            for (int[] off : offsets) {
                BlockPos candidate = frame.offset(off[0], off[1], off[2]);
                if (hasClearance(level, candidate, 1, 4)) return candidate;
            }
            // Used without any clearance check when all eight candidates fail.
            return frame.above(5); // fallback
        }

        /**
         * Needs a solid block under the center and an empty collision shape in every block of a
         * (2r+1) x (2r+1) x heightY box from the center up. With r=1 and height 4 that is 36
         * blocks. Air and other collision-free blocks pass.
         */
        boolean hasClearance(ServerLevel level, BlockPos center,
                int radiusXZ, int heightY) {
            if (!level.getBlockState(center.below()).isSolid()) return false;
            for (int dx = -radiusXZ; dx <= radiusXZ; dx++) {
                for (int dz = -radiusXZ; dz <= radiusXZ; dz++) {
                    for (int dy = 0; dy < heightY; dy++) {
                        BlockPos check = center.offset(dx, dy, dz);
                        BlockState st =
                            level.getBlockState(check);
                        if (!st.getCollisionShape(level, check).isEmpty()) return false;
                    }
                }
            }
            return true;
        }
    }

    // ── Explosion handling ─────────────────────────────────────────────────
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // getAffectedBlocks is the list of blocks the explosion will destroy. Emptying it leaves
        // terrain intact, while the separate list of affected entities still takes damage.
        if (event.getExplosion()
                .getDirectSourceEntity() instanceof RiftCreeperEntity) {
            // Remove all blocks from explosion impact list
            event.getAffectedBlocks().clear();
        }
    }

    // ── Enderman special handling ──────────────────────────────────────────
    @SubscribeEvent
    public static void onEndermanAnger(EnderManAngerEvent event) {}

    @SubscribeEvent
    public static void onEndermanTeleportEvent(EntityTeleportEvent.EnderEntity event) {
        if (event.getEntity() instanceof EnderMan enderman) {
            // Only tagged endermen are limited. The check uses squared distance, so a target 10
            // blocks away gives 100, which is over 64, and is cancelled.
            if (enderman.getPersistentData().getBoolean("moar_tools:end_fortress_mob")) {
                // Prevent fortress endermen from teleporting far away
                double dist = event.getEntity().distanceToSqr(event.getTargetX(), event.getTargetY(), event.getTargetZ());
                if (dist > 64) event.setCanceled(true); // don't allow teleport > 8 blocks away
            }
        }
    }

    // ── Grief protection ───────────────────────────────────────────────────
    private static final Map<String, List<BlockPos>>
        PRE_WAVE_BLOCKS = new HashMap<>();
    /**
     * Radius used both for the cracked-frame search in isNearFortress and for
     * isInsideActiveFortress around a session center. PRE_WAVE_BLOCKS above holds placed positions
     * per dimension id until breakPreWaveBlocks takes them.
     */
    private static final int FORTRESS_PROTECT_RADIUS = 40;
    /**
     * Precomputed square (1600), so the checks compare squared distances without a square root.
     */
    private static final int FORTRESS_PROTECT_RADIUS_SQ = FORTRESS_PROTECT_RADIUS * FORTRESS_PROTECT_RADIUS;

    /** Block player block placement near a fortress or an active wave */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only server-side placements by a player are handled. Placements by other entities pass
        // through.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        String dim = level.dimension().location().toString();
        // Copied with immutable() because the position may be stored in PRE_WAVE_BLOCKS below.
        BlockPos placed = event.getPos().immutable();

        // Protect the fortress itself
        if (isNearFortress(level, placed)) {
            event.setCanceled(true);
            player.displayClientMessage(Component.literal("\u00a7c\u00a7lCannot build inside the fortress"), true);
            return;
        }

        // Protect active wave zones
        boolean nearActiveSession = SESSIONS.values().stream()
                .anyMatch(s -> s.dimension.equals(dim) && !s.finished
                        && s.center.distSqr(placed) < 900);
        // Within 30 blocks (900 squared) of an unfinished session in this dimension. This band is
        // narrower than the 40-block radius the other handlers use.
        if (nearActiveSession) {
            event.setCanceled(true);
            player.displayClientMessage(Component.literal(
                    "Cannot build during an active fortress wave"), true);
            return;
        }

        // Only track blocks placed in End or mod dimensions for decay
        if (dim.contains("end") || dim.contains("moar_tools")) {
            // Placements that pass both checks are remembered in dimensions whose id contains
            // "end" or "moar_tools", such as "minecraft:the_end". breakPreWaveBlocks later decays
            // those still standing within 30 blocks when wave 1 spawns. A position placed again
            // after breaking is listed twice.
            PRE_WAVE_BLOCKS.computeIfAbsent(dim, k -> new ArrayList<>()).add(placed);
        }
    }

    // ── Bucket protection near structures ──────────────────────────────────
    @SubscribeEvent
    public static void onBucketUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        var item = event.getItemStack().getItem();
        // Counts any BucketItem, plus the three named bucket items.
        boolean isBucket = item instanceof BucketItem
                || item == Items.WATER_BUCKET
                || item == Items.LAVA_BUCKET
                || item == Items.POWDER_SNOW_BUCKET;

        if (!isBucket) return;

        BlockPos clicked = event.getPos();
        // A bucket empties into the neighbouring block on the clicked face, so both that block and
        // the clicked block are checked.
        BlockPos face = clicked.relative(event.getFace());

        if (isNearFortress(level, clicked) || isNearFortress(level, face)
                || isInsideActiveFortress(level, clicked) || isInsideActiveFortress(level, face)) {
            event.setCanceled(true);
            // Reports FAIL as the interaction result for the cancelled click.
            event.setCancellationResult(InteractionResult.FAIL);
            player.displayClientMessage(Component.literal(
                    "\u00a7c\u00a7lCannot use buckets inside the fortress"), true);
        }
    }

    /** Block bucket placement via right-click-with-item (air/water targets) near fortress. */
    @SubscribeEvent
    public static void onBucketUseItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        var item = event.getItemStack().getItem();
        // Unlike onBucketUse, only BucketItem instances are checked here.
        boolean isBucket = item instanceof BucketItem;
        if (!isBucket) return;

        // Ray-trace to nearest block to check where they are aiming bucket content
        Vec3 eye = player.getEyePosition();
        // Traces 5 blocks along the view vector from the eyes. Fluids are ignored, so the hit is a
        // block outline behind any water.
        Vec3 end = eye.add(player.getViewVector(1.0f).scale(5.0));
        BlockHitResult hit = level.clip(
                new ClipContext(eye, end,
                        ClipContext.Block.OUTLINE,
                        ClipContext.Fluid.NONE, player));
        // If nothing is hit within 5 blocks, the use goes ahead.
        if (hit.getType() != HitResult.Type.BLOCK) return;

        BlockPos clicked = hit.getBlockPos();
        BlockPos face = clicked.relative(hit.getDirection());

        if (isNearFortress(level, clicked) || isNearFortress(level, face)
                || isInsideActiveFortress(level, clicked) || isInsideActiveFortress(level, face)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            player.displayClientMessage(Component.literal(
                    "Cannot place liquids inside the fortress"), true);
        }
    }

    /** Block fluids flowing/placed inside the fortress area. */
    @SubscribeEvent
    public static void onFluidPlace(BlockEvent.FluidPlaceBlockEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos placed = event.getPos();
        // Both the block the fluid spreads into and the fluid block it spreads from are tested, so
        // flow entering the zone from outside is also stopped.
        BlockPos source = event.getLiquidPos();

        if (isNearFortress(level, placed) || isNearFortress(level, source)
                || isInsideActiveFortress(level, placed) || isInsideActiveFortress(level, source)) {
            event.setCanceled(true);
        }
    }

    /**
     * Reads every block in an 81 x 21 x 81 box (137,781 states) around pos, looking for a cracked
     * End portal frame. A found frame must also be within 40 blocks in straight-line distance, so
     * box corners beyond that sphere are ignored. Vertical reach is only 10 blocks.
     */
    private static boolean isNearFortress(ServerLevel level, BlockPos pos) {
        // Check if a cracked end portal frame exists within fortress radius
        int r = FORTRESS_PROTECT_RADIUS;
        int rSq = FORTRESS_PROTECT_RADIUS_SQ;
        for (BlockPos bp : BlockPos.betweenClosed(
                pos.offset(-r, -10, -r), pos.offset(r, 10, r))) {
            if (level.getBlockState(bp).getBlock()
                    == MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get()) {
                if (bp.distSqr(pos) <= rSq) return true;
            }
        }
        return false;
    }

    // ── Grief protection via block break ───────────────────────────────────
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Creative players skip every check below, frames included.
        if (player.isCreative()) return; // creative can break anything
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        boolean isFrame = event.getState().getBlock()
                == MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get();
        // The frame itself is handled by isFrame, so the area checks are skipped for it.
        boolean inFortress = !isFrame && (isNearFortress(level, pos)
                || isInsideActiveFortress(level, pos));

        if (!isFrame && !inFortress) return;

        // Allow only if holding an Endonium pickaxe
        ItemStack held = player.getMainHandItem();
        // Only the main hand counts. An Endonium pickaxe there lets both frames and fortress
        // blocks break.
        boolean isEndoniumPickaxe = held.getItem()
                == MoarToolsModItems.ENDONIUM_PICKAXE.get();

        if (!isEndoniumPickaxe) {
            event.setCanceled(true);
            player.displayClientMessage(Component.literal(isFrame
                    ? "\u00a75\u00a7lOnly an Endonium pickaxe can break this frame"
                    : "\u00a75\u00a7lFortress walls resist \u2014 Endonium pickaxe required"), true);
        }
    }

    /**
     * True within 40 blocks of the center of any unfinished session in the same dimension, whether
     * or not a frame is nearby.
     */
    private static boolean isInsideActiveFortress(ServerLevel level, BlockPos pos) {
        String dim = level.dimension().location().toString();
        return SESSIONS.values().stream()
                .anyMatch(s -> s.dimension.equals(dim) && !s.finished
                        && s.center.distSqr(pos) <= FORTRESS_PROTECT_RADIUS_SQ);
    }

    /** Called when wave 1 starts — gradually remove pre-placed blocks near fortress */
    public static void breakPreWaveBlocks(ServerLevel level,
            BlockPos center) {
        String dim = level.dimension().location().toString();
        // remove() both fetches and clears the dimension's list, so each tracked placement is
        // handled by at most one wave start. Entries farther than 30 blocks are dropped without
        // decay.
        List<BlockPos> blocks = PRE_WAVE_BLOCKS.remove(dim);
        if (blocks == null || blocks.isEmpty()) return;

        // Spread removal over 6 seconds so it looks natural
        level.getServer().sendSystemMessage(
                Component.literal(
                        "[Wave] Breaking " + blocks.size() + " pre-placed blocks"));

        for (BlockPos pos : blocks) {
            // Positions that are already air are skipped. 900 is the 30-block squared radius,
            // matching onBlockPlace.
            if (center.distSqr(pos) < 900 && !level.getBlockState(pos).isAir()) {
                scheduleBlockDecay(level, pos);
            }
        }
    }

    // ── Block Decay Scheduler ──────────────────────────────────────────────
    // Key: server tick when to process, Value: list of [level, pos, action]
    // action: 0=smoke, 1=fire, 2=break

    private static final TreeMap<Long, List<Object[]>> DECAY_TASKS
            = new TreeMap<>();
    /**
     * Counts Overworld ticks only, as onLevelTick shows, so decay timing follows the Overworld. It
     * starts at 0 when the class loads.
     */
    private static long serverTick = 0;

    /**
     * Queues three stages for one block at fixed offsets from the current tick. A call at tick
     * 1000 schedules smoke at 1040, fire at 1080 and removal at 1120.
     */
    private static void scheduleBlockDecay(ServerLevel level,
            BlockPos pos) {
        // Stage 1: smoke at +2s
        // Stage 2: fire at +4s
        // Stage 3: break at +6s
        long now = serverTick;
        addDecay(now + 40,  level, pos, 0); // smoke
        addDecay(now + 80,  level, pos, 1); // fire
        addDecay(now + 120, level, pos, 2); // break
    }

    private static void addDecay(long tick, ServerLevel level,
            BlockPos pos, int action) {
        // Tasks with the same due tick share one list. Each entry is [level, pos, action], and
        // onLevelTick casts it back in that order.
        DECAY_TASKS.computeIfAbsent(tick, k -> new ArrayList<>())
                .add(new Object[]{level, pos, action});
    }

    // ── Entity join ────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onEntityJoinLevel(
            EntityJoinLevelEvent event) {
        // Tags these mod mob classes whenever they join a server level, however they got there.
        // Any of them inside a session's search box then counts toward its living total.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob instanceof HollowEntity
            || mob instanceof VoidboneEntity
            || mob instanceof RiftCreeperEntity
            || mob instanceof ObsidianColossusEntity
            || mob instanceof TheDevourerEntity
            || mob instanceof HuskVindicatorEntity
            || mob instanceof SkeletonPillagerEntity
            || mob instanceof ZombieEvokerEntity) {
            mob.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
        }
    }

    // ── Level tick: block decay and wave sessions ──────────────────────────
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs after each server level's tick, so it is called once per dimension per server tick.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Advance server tick
        if (level.dimension() == Level.OVERWORLD) {
            // Only the Overworld's pass advances the counter, so it rises by one per server tick
            // however many dimensions tick.
            serverTick++;
        }

        // Process block decay tasks
        while (!DECAY_TASKS.isEmpty() && DECAY_TASKS.firstKey() <= serverTick) {
            // The TreeMap keeps keys sorted, so polling the first entry drains due ticks oldest
            // first. The first level to tick after a task is due runs it, using the level stored
            // in the task.
            List<Object[]> tasks = DECAY_TASKS.pollFirstEntry().getValue();
            for (Object[] task : tasks) {
                ServerLevel l  = (ServerLevel) task[0];
                BlockPos p = (BlockPos) task[1];
                int action     = (int) task[2];
                // A block that is already air drops its remaining effects. A block broken early
                // gets no later smoke, fire or removal.
                if (l.getBlockState(p).isAir()) continue;
                switch (action) {
                    case 0 -> l.sendParticles(ParticleTypes.SMOKE,
                        p.getX()+0.5, p.getY()+0.5, p.getZ()+0.5, 10, 0.3, 0.3, 0.3, 0.02);
                    case 1 -> {
                        l.sendParticles(ParticleTypes.LARGE_SMOKE,
                            p.getX()+0.5, p.getY()+0.5, p.getZ()+0.5, 15, 0.3, 0.3, 0.3, 0.02);
                        l.playSound(null, p, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.5f, 1.5f);
                    }
                    case 2 -> {
                        l.sendParticles(ParticleTypes.EXPLOSION,
                            p.getX()+0.5, p.getY()+0.5, p.getZ()+0.5, 3, 0.2, 0.2, 0.2, 0);
                        l.playSound(null, p, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
                        // removeBlock replaces the block with air, or its fluid, without item
                        // drops. The false argument is the isMoving flag.
                        l.removeBlock(p, false);
                    }
                }
            }
        }

        // Wave sessions
        Iterator<Map.Entry<UUID, WaveSession>> it = SESSIONS.entrySet().iterator();
        // Sessions in other dimensions are skipped, so each session ticks once per server tick,
        // during its own dimension's pass.
        while (it.hasNext()) {
            Map.Entry<UUID, WaveSession> entry = it.next();
            WaveSession session = entry.getValue();
            if (!session.dimension.equals(level.dimension().location().toString())) continue;
            session.tick(level);
            // Removing through the iterator avoids a ConcurrentModificationException. A finished
            // session leaves the map in the same tick it ends.
            if (session.finished) it.remove();
        }
    }

    /**
     * Broadcasts to players in this level only and plays the raid horn at the given position. Any
     * wave above 5 gets the Devourer message and a lower pitch, 0.6 instead of 1.0.
     */
    private static void announceWave(ServerLevel level, BlockPos pos, int wave) {
        String msg = wave <= 5 ? "\u00a75\u00a7l\u2694 Wave " + wave + " incoming! \u2694"
                : "\u00a74\u00a7l\u2620 The Devourer rises from the portal! \u2620";
        level.players().forEach(p -> p.displayClientMessage(Component.literal(msg), false));
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 2.0f,
                wave <= 5 ? 1.0f : 0.6f);
    }

    // ── Entity tick: EliteElytraFlightController on elytra mobs ───────────
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Runs every server tick for each mob tagged custom_weapon, which spawnWave sets on elytra
        // mobs.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean("moar_tools:custom_weapon")) return;
        if (!(mob.level() instanceof ServerLevel sl)) return;
        EliteElytraFlightController.tick(mob, sl);
    }

    // ── Legacy elytra flight controller (unused) ──────────────────────────
    private static void legacyElytraFlightTick(EntityTickEvent.Post event) {
        // Drives an elytra mob by hand, with AI and gravity off. While no player is within 48
        // blocks it circles a point. Otherwise it runs a four-state attack loop whose state and
        // tick are kept in persistent data between calls.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean("moar_tools:custom_weapon")) return;
        if (!(mob.level() instanceof ServerLevel sl)) return;

        // AI and gravity are switched off so that the mob's position comes only from the move
        // calls below.
        mob.setNoAi(true);
        mob.setNoGravity(true);

        // setGliding is called per class because each of these two types has its own method.
        if (mob instanceof HollowEntity h) {
            h.setGliding(true);
        } else if (mob instanceof VoidboneEntity v) {
            v.setGliding(true);
        }

        Player nearest =
                sl.getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), 48, false);

        if (nearest == null) {
            // No player — circle at current position waiting
            // Start angle is derived from the UUID so mobs spread out
            if (!mob.getPersistentData().contains("moar_tools:idle_angle")) {
                // The start angle uses the low 8 bits of the UUID's least significant half, scaled
                // from 0..255 to 0..360. Bits of 128 give about 180.7 degrees.
                mob.getPersistentData().putDouble("moar_tools:idle_angle",
                        (mob.getUUID().getLeastSignificantBits() & 0xFF) / 255.0 * 360.0);
                mob.getPersistentData().putDouble("moar_tools:idle_cx", mob.getX());
                // The orbit center is 2 blocks above where the mob was when idling began.
                mob.getPersistentData().putDouble("moar_tools:idle_cy", mob.getY() + 2);
                mob.getPersistentData().putDouble("moar_tools:idle_cz", mob.getZ());
            }
            double idleAngle = mob.getPersistentData().getDouble("moar_tools:idle_angle");
            double cx = mob.getPersistentData().getDouble("moar_tools:idle_cx");
            double cy = mob.getPersistentData().getDouble("moar_tools:idle_cy");
            double cz = mob.getPersistentData().getDouble("moar_tools:idle_cz");
            // Advancing 1.5 degrees per tick completes one orbit in 240 ticks.
            idleAngle = (idleAngle + 1.5) % 360.0;
            mob.getPersistentData().putDouble("moar_tools:idle_angle", idleAngle);
            double rad = Math.toRadians(idleAngle);
            // The target point lies on a 5-block circle around the stored center.
            double tx = cx + Math.cos(rad) * 5.0;
            double tz = cz + Math.sin(rad) * 5.0;
            double dx = tx - mob.getX(), dy = cy - mob.getY(), dz = tz - mob.getZ();
            double len = Math.sqrt(dx*dx + dy*dy + dz*dz);
            // Within 0.1 blocks of the target, the mob neither moves nor turns this tick.
            if (len > 0.1) {
                double spd = 0.2;
                // Moves 0.2 blocks per tick horizontally toward the point, with the vertical part
                // damped to 30 percent. The delta movement is set to match.
                mob.move(MoverType.SELF,
                        new Vec3(dx/len*spd, dy/len*spd*0.3, dz/len*spd));
                mob.setDeltaMovement(dx/len*spd, dy*0.05, dz/len*spd);
                // atan2(-x, z) turns a direction into Minecraft yaw, where 0 faces +Z. The
                // previous-tick fields get the same value, so no rotation is interpolated.
                float yaw = (float) Math.toDegrees(Math.atan2(-dx/len, dz/len));
                mob.setYRot(yaw); mob.yRotO = yaw;
                mob.yHeadRot = yaw; mob.yHeadRotO = yaw;
            }
            setFlightPitch(mob, -15f);
            // Body yaw sways up to 5 degrees either way on a sine of the tick count.
            mob.yBodyRot = mob.getYRot() + (float)(Math.sin(mob.tickCount * 0.2) * 5.0);
            // fallDistance is reset each tick so no fall damage builds up while flying.
            mob.fallDistance = 0f;
            return;
        }

        // Clear idle angle when player appears
        mob.getPersistentData().remove("moar_tools:idle_angle");

        // ── 4-phase flight loop per circuit ────────────────────────────
        // Each mob has a unique approach angle so they come from different directions
        if (!mob.getPersistentData().contains("moar_tools:angle")) {
            // The approach angle uses the low 16 bits of the UUID scaled to 0..360 and is stored
            // once. Bits of 32768 give about 180 degrees.
            long bits = mob.getUUID().getLeastSignificantBits() & 0xFFFFL;
            mob.getPersistentData().putDouble("moar_tools:angle", bits / 65535.0 * 360.0);
        }
        double angle = mob.getPersistentData().getDouble("moar_tools:angle");
        // Missing keys read as 0, so a new flyer starts in the climb state with tick 1.
        int state = mob.getPersistentData().getInt("moar_tools:fly_state"); // 0=climb 1=swoop 2=fly_up 3=turn_start
        // The tick counter is incremented here and saved at the end. Each branch resets it to 0
        // when it changes state.
        int tick  = mob.getPersistentData().getInt("moar_tools:fly_tick") + 1;

        // Sets the nose pitch for each state. A negative X rotation tilts the nose up.
        switch (state) {
            case 0 -> setFlightPitch(mob, -35f);
            case 1 -> setFlightPitch(mob, -80f);
            case 2 -> setFlightPitch(mob, -60f);
            case 3 -> setFlightPitch(mob, -45f);
        }
        // Each mob attacks from its stored approach angle
        double rad = Math.toRadians(angle);
        double approachX = Math.cos(rad);
        double approachZ = Math.sin(rad);

        // The aim point is one block above the player's feet.
        double px = nearest.getX(), py = nearest.getY() + 1, pz = nearest.getZ();
        double dist = mob.distanceTo(nearest);

        switch (state) {
            case 0 -> {
                // Phase 0: get into a clear direction to the player, find clear altitude
                // Count open blocks directly above the player
                int clearance = 0;
                // Counts consecutive air blocks above the aim point, up to 8, stopping at the
                // first non-air block.
                for (int i = 1; i <= 8; i++) {
                    BlockPos above = BlockPos.containing(px, py + i, pz);
                    if (nearest.level().getBlockState(above).isAir()) clearance = i;
                    else break;
                }
                // The climb height is one below the open headroom, but at least 3. Six free blocks
                // give 5, two give 3.
                double targetHeight = Math.max(3, clearance - 1);
                // The dive's starting point sits 10 blocks out from the player along the approach
                // angle.
                double startX = px + approachX * 10;
                double startY = py + targetHeight;
                double startZ = pz + approachZ * 10;
                double dx = startX - mob.getX(), dy = startY - mob.getY(), dz = startZ - mob.getZ();
                double len = Math.sqrt(dx*dx + dy*dy + dz*dz);
                if (len > 0.3) {
                    // Speed caps at 0.35 and eases off within 5 blocks of the start point, since 5
                    // x 0.07 = 0.35. At 2 blocks away it is 0.14.
                    double spd = Math.min(0.35, len * 0.07);
                    mob.move(MoverType.SELF,
                            new Vec3(dx/len*spd, dy/len*spd, dz/len*spd));
                    mob.setDeltaMovement(dx/len*spd, dy/len*spd, dz/len*spd);
                    float targetYaw = (float) Math.toDegrees(Math.atan2(-dx/len, dz/len));
                    float curYaw = mob.getYRot();
                    float diff = targetYaw - curYaw;
                    while (diff > 180) diff -= 360; while (diff < -180) diff += 360;
                    // Turning 6 percent of the remaining yaw difference per tick, after wrapping
                    // it into -180..180, gives a slow curve.
                    float nyaw = curYaw + diff * 0.06f; // gradual turn
                    mob.setYRot(nyaw);
                    mob.yRotO = mob.getYRot();
                    mob.yHeadRot = nyaw; mob.yHeadRotO = nyaw;
                }
                mob.fallDistance = 0f;
                mob.yBodyRot = mob.getYRot() + (float)(Math.sin(tick * 0.3) * 8.0);
                // Starts the dive when within 2 blocks of the start point or after 100 ticks,
                // whichever comes first.
                if (len < 2.0 || tick > 100) { state = 1; tick = 0; }
            }
            case 1 -> {
                // Phase 1: swoop nose-down, attack, then lean into circle
                double dx = px - mob.getX(), dy = py - mob.getY(), dz = pz - mob.getZ();
                double len = Math.sqrt(dx*dx + dy*dy + dz*dz);
                // Accelerate over the course of the swoop
                double baseSpd = 0.3 + Math.min(0.8, tick * 0.01);
                // Firework boost that fades out after each launch
                double fwBoost = 0.0;
                // Base speed grows from 0.3 by 0.01 per tick up to 1.1 at tick 80. The rocket
                // boost uses the tick modulo 35.
                int fwAge = tick % 35;
                // A rocket entity is launched at ticks 35 and 70 of the swoop, from the mob's
                // position.
                if (fwAge == 0 && tick > 0) {
                    // Fire a firework every 35 ticks
                    FireworkRocketEntity firework =
                        new FireworkRocketEntity(
                            sl,
                            Items.FIREWORK_ROCKET.getDefaultInstance(),
                            mob,
                            mob.getX(),
                            mob.getY(),
                            mob.getZ(),
                            true
                        );
                    sl.addFreshEntity(firework);
                }
                // The boost falls linearly from 0.3 to nearly 0 over the 15 ticks after each
                // multiple of 35, including the start of the swoop. At tick 40, a base of 0.7 plus
                // a boost of 0.2 gives 0.9.
                if (fwAge < 15) fwBoost = 0.3 * (1.0 - fwAge / 15.0);
                final double spd = baseSpd + fwBoost;
                if (len > 0.1) {
                    Vec3 moveVec = new Vec3(dx/len*spd, dy/len*spd, dz/len*spd);
                    Vec3 nextPos = mob.position().add(moveVec);
                    BlockPos nextBlock = BlockPos.containing(nextPos);
                    // If the block of the next step is solid, the step is cut to 30 percent
                    // horizontally with a 0.4 lift, and the mob switches to pull-up.
                    if (sl.getBlockState(nextBlock).isSolid()) {
                        moveVec = new Vec3(dx/len*spd*0.3, 0.4, dz/len*spd*0.3);
                        state = 2; tick = 0;
                    }
                    mob.move(MoverType.SELF, moveVec);
                    mob.setDeltaMovement(moveVec);
                    float targetYaw = (float) Math.toDegrees(Math.atan2(-dx/len, dz/len));
                    float curYaw = mob.getYRot();
                    float diff = targetYaw - curYaw;
                    while (diff > 180) diff -= 360; while (diff < -180) diff += 360;
                    // Turns 15 percent of the wrapped yaw difference per tick, faster than during
                    // the climb.
                    float newYaw = curYaw + diff * 0.15f; // fast smooth turn
                    mob.setYRot(newYaw);
                    mob.yRotO = mob.getYRot();
                    mob.yHeadRot = mob.getYRot(); mob.yHeadRotO = mob.getYRot();
                }
                mob.fallDistance = 0f;
                mob.yBodyRot = mob.getYRot() + (float)(Math.sin(tick * 0.5) * 12.0);
                // Slash player on close approach
                if (dist < 2.5) {
                    // Deals 7 damage as a mob attack. The same distance check ends the swoop this
                    // tick, so one pass lands one hit.
                    nearest.hurt(sl.damageSources().mobAttack(mob), 7f);
                }
                // The swoop also ends if the mob has sunk more than 3 blocks below the aim point,
                // or after 80 ticks.
                if (dist < 2.5 || mob.getY() < py - 3 || tick > 80) { state = 2; tick = 0; }
            }
            case 2 -> {
                // Phase 2: pull up sharply, dissipating downward velocity into forward motion
                Vec3 cur = mob.getDeltaMovement();
                // Blend out downward velocity over 25 ticks
                double upBlend = Math.min(1.0, tick / 25.0);
                // Vertical speed blends linearly from the current value to 0.6 over 25 ticks. At
                // tick 10 with a current -0.5 it is -0.5 x 0.6 + 0.6 x 0.4 = -0.06.
                double newY = cur.y * (1.0 - upBlend) + 0.6 * upBlend;
                // Blend horizontal direction toward horizontal flight
                double hlen = Math.sqrt(cur.x*cur.x + cur.z*cur.z);
                // Keeps the current horizontal heading at a fixed 0.6. With almost no horizontal
                // motion, it heads along the negated approach vector instead.
                double nx = hlen > 0.01 ? (cur.x / hlen) * 0.6 : -approachX * 0.6;
                double nz = hlen > 0.01 ? (cur.z / hlen) * 0.6 : -approachZ * 0.6;
                // Decelerate over time (dissipate visual impact)
                double peakBlend = Math.min(1.0, tick / 30.0);
                // Horizontal speed eases from 0.9 at tick 0 down to 0.198 from tick 30 on (0.9 x
                // 0.22).
                double pullSpd = 0.9 * (1.0 - peakBlend * 0.78);
                // The actual step uses 40 percent of the vertical speed. The stored delta keeps
                // the full value for the next tick's blend.
                mob.move(MoverType.SELF,
                        new Vec3(nx * pullSpd, newY * 0.4, nz * pullSpd));
                mob.setDeltaMovement(nx * pullSpd, newY, nz * pullSpd);
                // Roll yaw toward outward momentum
                double spd = Math.max(0.01, Math.sqrt(nx*nx + newY*newY + nz*nz));
                float targetYaw = (float) Math.toDegrees(Math.atan2(-nx/spd, nz/spd));
                float diff = targetYaw - mob.getYRot();
                while (diff > 180) diff -= 360; while (diff < -180) diff += 360;
                mob.setYRot(mob.getYRot() + diff * 0.10f);
                mob.yRotO = mob.getYRot(); mob.yHeadRot = mob.getYRot(); mob.yHeadRotO = mob.getYRot();
                mob.fallDistance = 0f;
                mob.yBodyRot = mob.getYRot() + (float)(Math.sin(tick * 0.4) * 15.0);
                // Levels off after tick 30 once the mob is more than 4 blocks above the aim point,
                // or after 60 ticks regardless.
                if ((tick > 30 && mob.getY() > py + 4) || tick > 60) { state = 3; tick = 0; }
            }
            case 3 -> {
                // Phase 3: level flight in an arc around the player at current altitude
                double turnProgress = Math.min(1.0, tick / 40.0);
                // Over 40 ticks the target slides 180 degrees around an 8-block circle centered on
                // the player, starting at the approach angle. At tick 20 it is 90 degrees along.
                double newAngle = angle + turnProgress * 180.0;
                double tRad = Math.toRadians(newAngle);
                double targetX = px + Math.cos(tRad) * 8.0;
                double targetZ = pz + Math.sin(tRad) * 8.0;
                // Fly toward arc target while sinking slightly
                double dx = targetX - mob.getX();
                double dz = targetZ - mob.getZ();
                double len = Math.sqrt(dx*dx + dz*dz);
                double spd = 0.2;
                if (len > 0.1) {
                    // Speed is fixed at 0.2 horizontally, with a sink of 0.02 per tick.
                    mob.move(MoverType.SELF,
                            new Vec3(dx/len*spd, -0.02, dz/len*spd));
                    mob.setDeltaMovement(dx/len*spd, -0.02, dz/len*spd);
                    float targetYaw = (float) Math.toDegrees(Math.atan2(-dx/len, dz/len));
                    float curYaw = mob.getYRot();
                    float diff = targetYaw - curYaw;
                    while (diff > 180) diff -= 360; while (diff < -180) diff += 360;
                    float nyaw = curYaw + diff * 0.07f;
                    mob.setYRot(nyaw);
                    mob.yRotO = mob.getYRot();
                    mob.yHeadRot = nyaw; mob.yHeadRotO = nyaw;
                }
                mob.fallDistance = 0f;
                mob.yBodyRot = mob.getYRot() + (float)(Math.sin(tick * 0.2) * 6.0);
                if (tick >= 40) {
                    // Flipping the stored angle by 180 makes the next climb start from the
                    // opposite side of the player.
                    angle = (angle + 180) % 360;
                    mob.getPersistentData().putDouble("moar_tools:angle", angle);
                    state = 0; tick = 0;
                }
            }
        }

        // State and tick are written back so that the loop resumes on the next call.
        mob.getPersistentData().putInt("moar_tools:fly_state", state);
        mob.getPersistentData().putInt("moar_tools:fly_tick",  tick);
    }
    /**
     * Sets the previous pitch as well, so the change is not interpolated. Voidbone mobs also
     * receive the value through their own setter.
     */
    private static void setFlightPitch(Mob mob, float pitch) {
        mob.setXRot(pitch);
        mob.xRotO = pitch;
        if (mob instanceof VoidboneEntity v) v.setFlightPitch(pitch);
    }

    /**
     * Uses the same atan2(-dx, dz) yaw conversion as the flight code, applied at once with no
     * smoothing.
     */
    private static void setMobRotation(Mob mob, double dx, double dy, double dz) {
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        mob.setYRot(yaw); mob.yRotO = yaw;
        mob.yHeadRot = yaw; mob.yHeadRotO = yaw;
    }


    // ── Fortress ally protection ───────────────────────────────────────────

    @SubscribeEvent
    public static void onFortressAllyAttack(
            LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide) return;
        // getEntity is the damage source's causing entity, which can differ from the direct
        // source, such as a projectile.
        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Mob m)) return;
        // Only mobs spawned by a wave session carry fortress_ally. Tagged attackers can still hurt
        // players and untagged mobs.
        if (!m.getPersistentData().getBoolean("moar_tools:fortress_ally")) return;
        // Only cancel if attacking another fortress ally
        if (event.getEntity() instanceof Mob victim) {
            if (victim.getPersistentData().getBoolean("moar_tools:fortress_ally")) {
                event.setCanceled(true);
            }
        }
    }

    // ── Potion splash water → mob damage ──────────────────────────────────
    @SubscribeEvent
    public static void onPotionSplash(
            ProjectileImpactEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof ThrownPotion potion)) return;
        ItemStack stack = potion.getItem();
        // A splash or lingering potion with no effects in its contents counts as water. A missing
        // component falls back to EMPTY, which has no effects either.
        boolean isWater = (stack.is(Items.SPLASH_POTION)
                || stack.is(Items.LINGERING_POTION))
                && !stack.getOrDefault(DataComponents.POTION_CONTENTS,
                    PotionContents.EMPTY)
                    .getAllEffects().iterator().hasNext();
        if (!isWater) return;
        Vec3 pos = potion.position();
        // Searches a box reaching 4 blocks each way from the impact point, then keeps only mobs
        // that pass isEndMob.
        potion.level().getEntitiesOfClass(Mob.class,
                new AABB(pos, pos).inflate(4.0),
                mob -> isEndMob(mob))
                .forEach(mob -> {
                    double dist = mob.distanceTo(potion);
                    // Damage falls linearly from 10 at the impact to 0 at 4 blocks. A mob 1 block
                    // away takes 7.5, and box corners beyond 4 blocks give zero or less and are
                    // skipped.
                    float damage = (float)(10.0 * (1.0 - dist / 4.0));
                    if (damage > 0) {
                        // Uses the magic damage source. The casts to ServerLevel rely on the
                        // client-side return at the top of the handler.
                        mob.hurt(mob.level().damageSources().magic(), damage);
                        ((ServerLevel) mob.level())
                            .sendParticles(ParticleTypes.SPLASH,
                                mob.getX(), mob.getY() + 1.0, mob.getZ(),
                                15, 0.3, 0.3, 0.3, 0.1);
                        ((ServerLevel) mob.level())
                            .playSound(null, mob.blockPosition(),
                                SoundEvents.GENERIC_BURN,
                                SoundSource.HOSTILE, 1.0f, 0.6f);
                    }
                });
    }

    /**
     * Uses the same class list as onEntityJoinLevel. Vanilla endermen are not in it, so water
     * potions leave fortress endermen unharmed here.
     */
    private static boolean isEndMob(Mob mob) {
        return mob instanceof HollowEntity
            || mob instanceof VoidboneEntity
            || mob instanceof RiftCreeperEntity
            || mob instanceof ObsidianColossusEntity
            || mob instanceof TheDevourerEntity
            || mob instanceof HuskVindicatorEntity
            || mob instanceof SkeletonPillagerEntity
            || mob instanceof ZombieEvokerEntity;
    }
}
