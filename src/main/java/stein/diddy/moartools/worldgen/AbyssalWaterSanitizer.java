/*
 * Turns air into water inside abyssal trench columns, using two independent triggers. Every loaded
 * server chunk queues its 256 columns into a shared work queue that the server tick drains at 32
 * columns per tick. Separately, every fourth player tick sweeps four x-stripes of a 33 by 33
 * square around each player. Both paths test a column with isTrenchColumn and then fill it with
 * fillAirColumn.
 */
package stein.diddy.moartools.worldgen;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "moar_tools")
public final class AbyssalWaterSanitizer {
    private static final ResourceKey<Biome> TRENCH = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench")
    );
    /**
     * Half-width of the square swept around each player; the square is RADIUS * 2 + 1 = 33 blocks
     * wide.
     */
    private static final int RADIUS = 16;
    /**
     * Upper bound on columns waiting in REPAIR_QUEUE, shared by all dimensions; chunks loaded
     * while it is full are never queued.
     */
    private static final int MAX_QUEUED_COLUMNS = 32768;
    private static final ConcurrentLinkedQueue<ColumnJob> REPAIR_QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Tracks the queue length on its own, because ConcurrentLinkedQueue.size() walks the whole
     * queue.
     */
    private static final AtomicInteger QUEUED_COLUMNS = new AtomicInteger();

    private AbyssalWaterSanitizer() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)
                || QUEUED_COLUMNS.get() >= MAX_QUEUED_COLUMNS) {
            return;
        }
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                // Increments first and rolls back on overflow, so the counter never stays above
                // the cap; a chunk that hits the cap partway has only its earlier columns queued.
                if (QUEUED_COLUMNS.incrementAndGet() > MAX_QUEUED_COLUMNS) {
                    QUEUED_COLUMNS.decrementAndGet();
                    return;
                }
                REPAIR_QUEUE.add(new ColumnJob(level.dimension(), minX + dx, minZ + dz));
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // At most 32 columns per server tick; an empty queue ends the pass early.
        for (int i = 0; i < 32; i++) {
            ColumnJob job = REPAIR_QUEUE.poll();
            if (job == null) {
                return;
            }
            // Decremented as soon as a job is taken, so jobs skipped below for a missing level, an
            // unloaded chunk or a non-trench column also free their slot.
            QUEUED_COLUMNS.decrementAndGet();
            ServerLevel level = event.getServer().getLevel(job.dimension());
            if (level == null) {
                continue;
            }
            BlockPos probe = new BlockPos(job.x(), 0, job.z());
            if (!level.hasChunkAt(probe) || !isTrenchColumn(level, job.x(), job.z())) {
                continue;
            }
            fillAirColumn(level, job.x(), job.z());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 4 != 0) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // Each pass handles four x-stripes, cycling through the square of RADIUS around the player.
        int offset = ((player.tickCount / 4) * 4) % (RADIUS * 2 + 1) - RADIUS;
        for (int dx = 0; dx < 4; dx++) {
            int currentX = offset + dx;
            // The largest offset is 16, which would give x up to 19; subtracting 33 wraps 17 to 19
            // back to -16 to -14.
            if (currentX > RADIUS) {
                currentX -= (RADIUS * 2 + 1);
            }
            int x = player.getBlockX() + currentX;
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                int z = player.getBlockZ() + dz;
                if (isTrenchColumn(level, x, z)) {
                    fillAirColumn(level, x, z);
                }
            }
        }
    }

    private static void fillAirColumn(ServerLevel level, int x, int z) {
        // Replaces every loaded air block in the column, from y -59 up to y 62, with water.
        for (int y = Math.max(level.getMinBuildHeight(), -59); y <= 62; y++) {
            BlockPos position = new BlockPos(x, y, z);
            if (level.hasChunkAt(position) && level.getBlockState(position).isAir()) {
                level.setBlockAndUpdate(position, Blocks.WATER.defaultBlockState());
            }
        }
    }

    private static boolean isTrenchColumn(ServerLevel level, int x, int z) {
        // A column counts as trench if any of these five heights reads the trench biome, since
        // biomes can vary with height.
        for (int y : new int[]{50, 24, 0, -32, -56}) {
            if (level.getBiome(new BlockPos(x, y, z)).is(TRENCH)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A queued column, kept with its dimension key so the tick handler can find the right level.
     */
    private record ColumnJob(ResourceKey<Level> dimension, int x, int z) {
    }
}
