/*
 * Spawns giant clams on the seabed of deep oceans and the abyssal trench around players. Every 40
 * ticks, for each living non-spectator server player with mob spawning on, populate counts nearby
 * living clams against a cap. It then walks square rings outward from the player, keeping columns
 * that isDeepOceanColumn accepts and finding a seabed spot with findSeabedWater. Clams are placed
 * one by one until the cap, the per-pass limit or the rings run out, and forcePopulate exposes the
 * same pass directly.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.item.GiantClamEntity;

@EventBusSubscriber(modid = "moar_tools")
public final class GiantClamNaturalSpawner {
    private static final ResourceKey<Biome>
            GLOWING_MUSHROOM_FOREST = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "glowing_mushroom_forest"));
    private static final ResourceKey<Biome>
            ABYSSAL_TRENCH = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "abyssal_trench"));
    /**
     * CHECK_INTERVAL is in player ticks; the caps bound living clams within the 64 by 72 by 64 box
     * around the player.
     */
    private static final int CHECK_INTERVAL = 40;
    private static final int DEEP_OCEAN_CAP = 4;
    private static final int ABYSSAL_TRENCH_CAP = 16;

    private GiantClamNaturalSpawner() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % CHECK_INTERVAL == 0
                && player.isAlive() && !player.isSpectator()
                && player.serverLevel().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
            populate(player);
        }
    }

    /** Runs one population pass right away, within the local cap; returns the number of clams spawned. */
    public static int forcePopulate(ServerPlayer player) {
        return populate(player);
    }

    private static int populate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The player's column at y 50 being glowing mushroom forest blocks the whole pass, even if
        // deep ocean is nearby.
        if (level.getBiome(new BlockPos(player.getBlockX(), 50, player.getBlockZ())).is(GLOWING_MUSHROOM_FOREST)) {
            return 0;
        }
        boolean trench = isTrenchColumn(level, player.getBlockX(), player.getBlockZ());
        // A trench player allows 16 nearby clams and up to 6 per pass; anywhere else the numbers
        // are 4 and 1.
        int cap = trench ? ABYSSAL_TRENCH_CAP : DEEP_OCEAN_CAP;
        int localLimit = trench ? 6 : 1;
        int nearby = level.getEntitiesOfClass(GiantClamEntity.class,
                player.getBoundingBox().inflate(64, 72, 64), Entity::isAlive).size();
        if (nearby >= cap) {
            return 0;
        }
        int created = 0;
        // Rings sit at 8, 16, up to 48 blocks, sampled on a 4-block grid, so nearer rings are
        // filled first.
        for (int radius = 8; radius <= 48; radius += 8) {
            for (int dx = -radius; dx <= radius; dx += 4) {
                for (int dz = -radius; dz <= radius; dz += 4) {
                    // Keeps only grid cells on the ring's edge. At radius 8, dx and dz take -8,
                    // -4, 0, 4, 8, and the 16 cells where either is plus or minus 8 remain.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int x = player.getBlockX() + dx;
                    int z = player.getBlockZ() + dz;
                    if (!isDeepOceanColumn(level, x, z)) {
                        continue;
                    }
                    BlockPos position = findSeabedWater(level, x, z);
                    // Rejects spots above y 45, trench spots above y -20, and any spot with a
                    // living clam within 7 blocks.
                    if (position == null || position.getY() > 45 || isTrenchColumn(level, x, z) && position.getY() > -20
                            || !level.getEntitiesOfClass(GiantClamEntity.class,
                            new AABB(position).inflate(7), Entity::isAlive).isEmpty()) {
                        continue;
                    }
                    GiantClamEntity clam = MoarToolsModEntities.GIANT_CLAM.get().create(level);
                    if (clam == null) {
                        return created;
                    }
                    // Placed 0.05 above the block's base, just clear of the floor.
                    clam.moveTo(position.getX() + 0.5, position.getY() + 0.05, position.getZ() + 0.5,
                            level.getRandom().nextFloat() * 360.0F, 0.0F);
                    if (!level.noCollision(clam, clam.getBoundingBox())) {
                        clam.discard();
                        continue;
                    }
                    clam.finalizeSpawn(level, level.getCurrentDifficultyAt(position), MobSpawnType.NATURAL, null);
                    if (level.addFreshEntity(clam)) {
                        created++;
                        // Stops as soon as the total nearby reaches the cap or this pass has made
                        // localLimit clams; a failed add does not count.
                        if (nearby + created >= cap || created >= localLimit) {
                            return created;
                        }
                    }
                }
            }
        }
        return created;
    }

    /**
     * Scans down from y 62 and returns the first spot with water in it and the two blocks above
     * and a floor whose top face is sturdy. The first unloaded position gives null.
     */
    private static BlockPos findSeabedWater(ServerLevel level, int x, int z) {
        for (int y = 62; y > level.getMinBuildHeight(); y--) {
            BlockPos position = new BlockPos(x, y, z);
            if (!level.hasChunkAt(position)) {
                return null;
            }
            BlockPos floor = position.below();
            if (level.getFluidState(position).is(FluidTags.WATER)
                    && level.getFluidState(position.above()).is(FluidTags.WATER)
                    && level.getFluidState(position.above(2)).is(FluidTags.WATER)
                    && level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
                return position;
            }
        }
        return null;
    }

    /**
     * A trench column is accepted at once; otherwise every fourth height from y -32 (or the build
     * floor if higher) to 64 is read. Glowing mushroom forest at any sampled height rejects the
     * column, trench accepts it, and any of the four deep ocean variants marks it as deep ocean.
     */
    private static boolean isDeepOceanColumn(ServerLevel level, int x, int z) {
        BlockPos surface = new BlockPos(x, 50, z);
        if (!level.hasChunkAt(surface)
                || level.getBiome(surface).is(GLOWING_MUSHROOM_FOREST)) {
            return false;
        }
        if (isTrenchColumn(level, x, z)) {
            return true;
        }
        boolean deepOcean = false;
        for (int y = Math.max(level.getMinBuildHeight(), -32); y <= 64; y += 4) {
            BlockPos position = new BlockPos(x, y, z);
            if (!level.hasChunkAt(position)) {
                return false;
            }
            Holder<Biome> biome =
                    level.getBiome(position);
            if (biome.is(GLOWING_MUSHROOM_FOREST)) {
                return false;
            }
            if (biome.is(ABYSSAL_TRENCH)) {
                return true;
            }
            deepOcean |= biome.is(Biomes.DEEP_OCEAN) || biome.is(Biomes.DEEP_COLD_OCEAN)
                    || biome.is(Biomes.DEEP_FROZEN_OCEAN) || biome.is(Biomes.DEEP_LUKEWARM_OCEAN);
        }
        return deepOcean;
    }

    /**
     * Reads four heights only, unlike the scan in isDeepOceanColumn, which steps every four
     * blocks.
     */
    private static boolean isTrenchColumn(ServerLevel level, int x, int z) {
        for (int y : new int[] { 50, 24, 0, -32 }) {
            if (level.getBiome(new BlockPos(x, y, z)).is(ABYSSAL_TRENCH)) {
                return true;
            }
        }
        return false;
    }
}
