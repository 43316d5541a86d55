/*
 * Carves deep, terraced trenches into the ocean floor of chunks where a coarse biome sample finds
 * the abyssal_trench biome, then decorates the new floor. place walks all 256 columns: it finds
 * the existing sea floor, scales a striped strength field by distance from the biome edge, maps
 * strength to a stepped target depth, rebuilds the rock below and floods the cut. Floor blocks,
 * rubble, coral, kelp, ore, vents and sulfur are placed as each column is carved. Cliff ledges and
 * ribs are queued as seeds and built after every column, so later water refills cannot erase them.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class AbyssalTrenchFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Biome key that isTrench tests at several heights.
     */
    private static final ResourceKey<Biome> ABYSSAL_TRENCH = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));
    /**
     * Fixed rather than read from the level: the floor search and every water refill start one
     * block below it.
     */
    private static final int SEA_LEVEL = 63;
    /**
     * Deepest allowed trench floor and the bottom of the wall-rock rebuild; depth budgets are
     * measured down to it.
     */
    private static final int MIN_TRENCH_Y = -60;

    public AbyssalTrenchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // Clearing the low four bits snaps to the chunk's minimum corner, negatives included: -1 &
        // ~15 gives -16.
        int minX = context.origin().getX() & ~15;
        int minZ = context.origin().getZ() & ~15;
        boolean changed = false;
        List<CliffSeed> cliffSeeds = new ArrayList<>();

        ChunkPos chunkPos = new ChunkPos(minX >> 4, minZ >> 4);
        // Any structure reference in this chunk cancels the whole feature, so nothing in it is
        // carved.
        if (level.getChunk(chunkPos.x, chunkPos.z).hasAnyStructureReferences()) {
            return false;
        }

        /*
         * Sample a coarse grid across the chunk; the chunk is carved only if
         * any sample lies in the trench biome at one of the checked heights.
         */
        boolean trenchChunk = false;
        // sx and sz take 1, 5, 9 and 13, giving 16 samples; the outer condition ends the x loop
        // after the inner break finds a hit.
        for (int sx = 1; sx < 16 && !trenchChunk; sx += 4) {
            for (int sz = 1; sz < 16; sz += 4) {
                if (isTrench(level, minX + sx, minZ + sz)) {
                    trenchChunk = true;
                    break;
                }
            }
        }
        if (!trenchChunk) {
            return false;
        }

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int x = minX + localX;
                int z = minZ + localZ;
                int originalFloor = findOceanFloor(level, x, z);
                // No water-over-solid boundary below sea level, as in a dry land column, so this
                // column is skipped.
                if (originalFloor == Integer.MIN_VALUE) continue;

                BlockState originalSurface = level.getBlockState(new BlockPos(x, originalFloor, z));
                // A fade of 0 at the biome border keeps a quarter of the raw strength; e.g. fade
                // 0.4 gives a multiplier of 0.55, and fade 1 keeps it all.
                double edgeFade = biomeEdgeFade(level, x, z);
                double strength = trenchStrength(x, z) * (0.25D + edgeFade * 0.75D);
                int targetFloor = targetFloorY(originalFloor, strength, x, z);
                // targetFloorY never returns a height above originalFloor, so this branch means no
                // cut.
                if (targetFloor >= originalFloor) {
                    /* The floor is kept; only the water column above it is refilled. */
                    for (int y = SEA_LEVEL - 1; y > originalFloor; y--) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);
                    }
                    changed = true;
                    continue;
                }

                /*
                 * Rebuild the column from the old floor downwards as wall rock (bedrock is kept),
                 * then flood it down to the new floor.
                 */
                for (int y = originalFloor; y >= MIN_TRENCH_Y; y--) {
                    BlockPos wall = new BlockPos(x, y, z);
                    if (!level.getBlockState(wall).is(Blocks.BEDROCK)) {
                        level.setBlock(wall, wallStateForDepth(x, y, z), 2);
                    }
                }

                for (int y = SEA_LEVEL - 1; y > originalFloor; y--) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);
                }
                // Together with the loop above, this leaves water down to targetFloor + 1, so only
                // the new floor block remains to be set.
                for (int y = SEA_LEVEL - 1; y > targetFloor; y--) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);
                }

                BlockPos floor = new BlockPos(x, targetFloor, z);
                placeNaturalFloor(level, floor, originalSurface, random);
                // The seed keeps this column's strength and a value drawn now, so each formation
                // later runs on its own generator.
                cliffSeeds.add(new CliffSeed(floor, strength, x, z, random.nextLong()));
                // Rubble needs a floor at or below Y 0; coral and kelp also reject a target above
                // Y 0 themselves.
                if (floor.getY() <= 0) {
                    placeRubble(level, floor.above(), random);
                }
                if (floor.getY() <= 0) {
                    placeCoral(level, floor.above(), random);
                }
                placeBloodKelp(level, floor.above(), random);
                // Deep floors get a 1-in-30 crystal ore 2 to 7 blocks down, half the time with a
                // second one beside it.
                if (floor.getY() <= -32 && random.nextInt(30) == 0) {
                    int oreDepth = 2 + random.nextInt(6);
                    level.setBlock(floor.below(oreDepth), MoarToolsModBlocks.ABYSSAL_CRYSTAL_ORE.get().defaultBlockState(), 2);
                    if (random.nextBoolean()) {
                        level.setBlock(floor.below(oreDepth).relative(randomHorizontal(random)), MoarToolsModBlocks.ABYSSAL_CRYSTAL_ORE.get().defaultBlockState(), 2);
                    }
                }
                // Rare vent field, laid flat in this column's floor plane.
                if (floor.getY() <= -28 && random.nextInt(300) == 0) {
                    placeVentField(level, floor, random);
                }
                // Sulfur 2 to 5 blocks down, 1 in 260, at any carved depth.
                if (random.nextInt(260) == 0) {
                    level.setBlock(floor.below(2 + random.nextInt(4)), MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState(), 2);
                }
                changed = true;
            }
        }
        // Built only after the chunk is carved, because a later column's water refill would
        // overwrite ledges and ribs reaching into it.
        for (CliffSeed seed : cliffSeeds) {
            placeCliffFormation(level, seed.floor(), seed.strength(), seed.x(), seed.z(), RandomSource.create(seed.seed()));
        }
        return changed;
    }

    private static int findOceanFloor(WorldGenLevel level, int x, int z) {
        // Returns the first solid block found under water scanning down, so the topmost boundary
        // wins; it never looks below one block above the build bottom.
        for (int y = SEA_LEVEL - 1; y > level.getMinBuildHeight() + 1; y--) {
            BlockPos water = new BlockPos(x, y, z);
            BlockPos below = water.below();
            // Waterlogged blocks report water fluid, so they are passed over and the search
            // continues to the solid block beneath.
            if (level.getFluidState(water).getType() == Fluids.WATER
                    && level.getFluidState(below).getType() != Fluids.WATER
                    && !level.getBlockState(below).isAir()) {
                return below.getY();
            }
        }
        return Integer.MIN_VALUE;
    }

    private static double trenchStrength(int x, int z) {
        // The phase grows about 0.048 per block along x plus slow sine wobble, so, ignoring the
        // smaller terms, |sin| repeats about every 65 blocks in x, laying out parallel channels.
        double centerline = x * 0.048D + z * 0.010D
                + Math.sin(z * 0.012D) * 0.42D
                + Math.sin((x + z) * 0.0045D + 1.7D) * 0.18D;
        double lateralDistance = Math.abs(Math.sin(centerline));
        double deepCore = 0.42D;
        double outerShoulder = 0.84D;
        if (lateralDistance <= deepCore) return 1.0D;
        // Up to 0.42 the column is channel core at full strength; from 0.42 to 0.84 a smoothstep
        // falls to 0, e.g. 0.63 gives channel 0.5 and strength 0.5.
        double channel = 1.0D - Mth.clamp((lateralDistance - deepCore) / (outerShoulder - deepCore), 0.0D, 1.0D);
        return channel * channel * (3.0D - 2.0D * channel);
    }

    private static int targetFloorY(int originalFloor, double strength, int x, int z) {
        // Weak columns stay at their original floor height.
        if (strength < 0.10D) return originalFloor;
        int maximumDepth = originalFloor - MIN_TRENCH_Y;
        // The sine and cosine terms shift strength by at most 0.03, so terrace edges are not
        // straight lines.
        double rugged = Mth.clamp(strength + Math.sin(x * 0.17D + z * 0.07D) * 0.018D + Math.cos(z * 0.13D - x * 0.04D) * 0.012D, 0.0D, 1.0D);
        double depthFactor;
        // Factors jump at 0.18, 0.40 and 0.66 (0.10 to 0.28, 0.36 to 0.53, 0.62 to 0.81), cutting
        // flat terraces with steps between them; placeCliffFormation looks for strengths near
        // these same breakpoints.
        if (rugged < 0.18D) {
            depthFactor = rugged / 0.18D * 0.10D;
        } else if (rugged < 0.40D) {
            depthFactor = 0.28D + (rugged - 0.18D) / 0.22D * 0.08D;
        } else if (rugged < 0.66D) {
            depthFactor = 0.53D + (rugged - 0.40D) / 0.26D * 0.09D;
        } else {
            depthFactor = 0.81D + (rugged - 0.66D) / 0.34D * 0.19D;
        }
        // Example: floor 40 gives a budget of 100; rugged 0.5 yields 0.53 + 0.10/0.26 × 0.09 ≈
        // 0.565, depth 56 and target -16, while rugged 1.0 reaches -60.
        int depth = (int) Math.round(maximumDepth * depthFactor);
        return Mth.clamp(originalFloor - depth, MIN_TRENCH_Y, originalFloor);
    }

    private static double biomeEdgeFade(WorldGenLevel level, int x, int z) {
        // Probes the four axis neighbours at 2, 4 up to 12 blocks; the first ring leaving the
        // biome sets the fade, e.g. a miss at 6 gives 0.4, a miss at 2 gives 0.
        for (int distance = 2; distance <= 12; distance += 2) {
            if (!isTrench(level, x + distance, z)
                    || !isTrench(level, x - distance, z)
                    || !isTrench(level, x, z + distance)
                    || !isTrench(level, x, z - distance)) {
                return Mth.clamp((distance - 2) / 10.0D, 0.0D, 1.0D);
            }
        }
        return 1.0D;
    }

    private static boolean isTrench(WorldGenLevel level, int x, int z) {
        // Biomes can differ with height, so a column counts if any of four sample heights lies in
        // the trench.
        return level.getBiome(new BlockPos(x, 50, z)).is(ABYSSAL_TRENCH)
                || level.getBiome(new BlockPos(x, 24, z)).is(ABYSSAL_TRENCH)
                || level.getBiome(new BlockPos(x, 0, z)).is(ABYSSAL_TRENCH)
                || level.getBiome(new BlockPos(x, -32, z)).is(ABYSSAL_TRENCH);
    }

    private static void placeNaturalFloor(WorldGenLevel level, BlockPos floor, BlockState originalSurface, RandomSource random) {
        // The abyssal chance rises from 0 at Y 18 to 1 at Y -22; e.g. Y -2 gives 0.5.
        double abyssBlend = Mth.clamp((18.0D - floor.getY()) / 40.0D, 0.0D, 1.0D);
        float roll = random.nextFloat();
        if (random.nextDouble() < abyssBlend) {
            // roll is drawn before the blend test and splits the abyssal set: about 1.2%
            // ventstone, 20.8% cobblestone, 6% smooth stone, the rest abyssal stone.
            if (roll < 0.012F) level.setBlock(floor, MoarToolsModBlocks.VENTSTONE.get().defaultBlockState(), 2);
            else if (roll < 0.22F) level.setBlock(floor, MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState(), 2);
            else if (roll < 0.28F) level.setBlock(floor, MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get().defaultBlockState(), 2);
            else level.setBlock(floor, MoarToolsModBlocks.ABYSSAL_STONE.get().defaultBlockState(), 2);
        } else {
            level.setBlock(floor, copyableUpperFloor(originalSurface), 2);
        }
    }

    private static BlockState copyableUpperFloor(BlockState original) {
        // The old surface is kept only if it is one of these seven floor blocks; anything else
        // becomes stone.
        if (original.is(Blocks.SAND) || original.is(Blocks.GRAVEL) || original.is(Blocks.CLAY)
                || original.is(Blocks.STONE) || original.is(Blocks.DEEPSLATE)
                || original.is(Blocks.DIRT) || original.is(Blocks.COARSE_DIRT)) {
            return original;
        }
        return Blocks.STONE.defaultBlockState();
    }

    private static BlockState wallStateForDepth(int x, int y, int z) {
        // Blend runs from 0 at Y 16 to 1 at Y -22.
        double abyssBlend = Mth.clamp((16.0D - y) / 38.0D, 0.0D, 1.0D);
        // A coordinate hash makes the choice depend only on position, so walls, ledges and ribs at
        // one spot agree; products may wrap, and floorMod keeps the result in 0 to 999.
        int hash = Math.floorMod((x * 73428767) ^ (y * 912931) ^ (z * 438289), 1000);
        double roll = hash / 1000.0D;
        if (roll < abyssBlend) return hash % 7 == 0 ? MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState() : MoarToolsModBlocks.ABYSSAL_STONE.get().defaultBlockState();
        // Above the blend about one in five hashes gives sandstone, then multiples of 7 give
        // andesite.
        if (hash % 5 == 0) return Blocks.SANDSTONE.defaultBlockState();
        if (hash % 7 == 0) return Blocks.ANDESITE.defaultBlockState();
        return Blocks.STONE.defaultBlockState();
    }

    private static void placeRubble(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // One call in 24 makes a pile, and only when the spot above the floor holds water.
        if (random.nextInt(24) != 0 || level.getFluidState(pos).getType() != Fluids.WATER) return;
        int radius = 1 + random.nextInt(2);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Disc of radius 1 or 2 with about a quarter of its cells skipped; stones go only
                // into water.
                if (dx * dx + dz * dz > radius * radius || random.nextInt(4) == 0) continue;
                BlockPos rock = pos.offset(dx, 0, dz);
                if (level.getFluidState(rock).getType() != Fluids.WATER) continue;
                level.setBlock(rock, (random.nextInt(4) == 0 ? MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get() : MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get()).defaultBlockState(), 2);
                if (dx == 0 && dz == 0 && random.nextInt(3) == 0 && level.getFluidState(rock.above()).getType() == Fluids.WATER) {
                    level.setBlock(rock.above(), MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState(), 2);
                }
            }
        }
    }
    private static void placeCliffFormation(WorldGenLevel level, BlockPos floor, double strength, int x, int z, RandomSource random) {
        double[] drops = {0.18D, 0.40D, 0.66D};
        // Finds the nearest depth breakpoint; e.g. strength 0.37 is 0.03 from 0.40, inside the
        // 0.055 window and on its shallow side, so it may become a ledge.
        double nearestDrop = drops[0];
        double nearestDistance = Math.abs(strength - nearestDrop);
        for (int i = 1; i < drops.length; i++) {
            double distance = Math.abs(strength - drops[i]);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestDrop = drops[i];
            }
        }
        if (nearestDistance > 0.055D) return;

        // Inward points toward the stronger, deeper side of the channel; sideways runs along the
        // step.
        Direction inward = inwardDirection(x, z);
        Direction sideways = inward.getClockWise();

        // Shallow side: a 1-in-9 ledge 6 to 10 long and 2 to 4 wide per side, jutting inward one
        // block above this floor; the last three rows lose a block per side and the last two have
        // more gaps.
        if (strength <= nearestDrop && random.nextInt(9) == 0) {
            int length = 6 + random.nextInt(5);
            int halfWidth = 2 + random.nextInt(3);
            for (int forward = 1; forward <= length; forward++) {
                int taper = forward > length - 3 ? 1 : 0;
                for (int side = -halfWidth + taper; side <= halfWidth - taper; side++) {
                    if (random.nextInt(forward > length - 2 ? 3 : 10) == 0) continue;
                    BlockPos ledge = floor.relative(inward, forward).relative(sideways, side).above();
                    if (isStructureProtected(level, ledge) || level.getFluidState(ledge).getType() != Fluids.WATER) continue;
                    level.setBlock(ledge, wallStateForDepth(ledge.getX(), ledge.getY(), ledge.getZ()), 2);
                    // About half the ledge blocks, except on the final row, get a second block
                    // beneath.
                    if (forward <= length - 1 && random.nextBoolean()) {
                        BlockPos underside = ledge.below();
                        if (!isStructureProtected(level, underside) && level.getFluidState(underside).getType() == Fluids.WATER) {
                            level.setBlock(underside, wallStateForDepth(underside.getX(), underside.getY(), underside.getZ()), 2);
                        }
                    }
                    // The centre of the middle row gets coral and kelp rolls on top of the ledge.
                    if (forward == length / 2 && side == 0) {
                        BlockPos top = ledge.above();
                        placeCoral(level, top, random);
                        placeBloodKelp(level, top, random);
                    }
                }
            }
        }

        // Deep side: a 1-in-9 rib along the step face, 7 to 15 tall at the centre, about two
        // shorter per sideways step, at least 2; each column stops at the first non-water or
        // structure-chunk block.
        if (strength > nearestDrop && random.nextInt(9) == 0) {
            int height = 7 + random.nextInt(9);
            int width = 2 + random.nextInt(3);
            for (int side = -width; side <= width; side++) {
                int columnHeight = Math.max(2, height - Math.abs(side) * 2 - random.nextInt(2));
                BlockPos base = floor.relative(sideways, side).above();
                for (int up = 0; up < columnHeight; up++) {
                    BlockPos rib = base.above(up);
                    if (isStructureProtected(level, rib) || level.getFluidState(rib).getType() != Fluids.WATER) break;
                    level.setBlock(rib, wallStateForDepth(rib.getX(), rib.getY(), rib.getZ()), 2);
                }
            }
        }
    }

    private static Direction inwardDirection(int x, int z) {
        // Picks the neighbour two blocks away with the highest strength; ties keep the earlier
        // direction, so inside the full-strength core the first direction is always chosen.
        Direction best = Direction.NORTH;
        double bestStrength = -1.0D;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            double candidate = trenchStrength(x + direction.getStepX() * 2, z + direction.getStepZ() * 2);
            if (candidate > bestStrength) {
                bestStrength = candidate;
                best = direction;
            }
        }
        return best;
    }

    private static boolean isStructureProtected(WorldGenLevel level, BlockPos pos) {
        // Checks the chunk of the target position, since formations can reach past the chunk being
        // carved.
        return level.getChunk(pos.getX() >> 4, pos.getZ() >> 4).hasAnyStructureReferences();
    }

    private static void placeCoral(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // One call in five, in water; hue is a random 0 to 4 and the block is waterlogged.
        if (pos.getY() > 0 || random.nextInt(5) != 0 || level.getFluidState(pos).getType() != Fluids.WATER) return;
        level.setBlock(pos, MoarToolsModBlocks.GLOW_CORAL.get().defaultBlockState().setValue(GlowCoralBlock.HUE, random.nextInt(5)).setValue(GlowCoralBlock.WATERLOGGED, true), 2);
    }

    private static void placeBloodKelp(WorldGenLevel level, BlockPos pos, RandomSource random) {
        if (pos.getY() > 0 || random.nextInt(6) != 0 || level.getFluidState(pos).getType() != Fluids.WATER) return;
        // Stalk of 10 to 28 segments, ended at the first non-water block; only the planned last
        // segment is flagged TOP, so a shortened stalk has no segment flagged.
        int height = 10 + random.nextInt(19);
        for (int i = 0; i < height; i++) {
            BlockPos segment = pos.above(i);
            if (level.getFluidState(segment).getType() != Fluids.WATER) break;
            level.setBlock(segment, MoarToolsModBlocks.BLOOD_KELP.get().defaultBlockState().setValue(BloodKelpBlock.TOP, i == height - 1).setValue(BloodKelpBlock.WATERLOGGED, true), 2);
        }
    }

    private static void placeVentField(WorldGenLevel level, BlockPos center, RandomSource random) {
        int radius = 3;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Distance gives one thermal vent block at the centre, 8 sulfur at 1 and √2, and a
                // band up to 3.15 where four in five cells become ventstone or cobblestone; cells
                // at √10 and beyond stay unchanged.
                double distance = Math.sqrt(dx * dx + dz * dz);
                BlockPos patch = center.offset(dx, 0, dz);
                if (distance <= 0.75D) {
                    level.setBlock(patch, MoarToolsModBlocks.THERMAL_VENTSTONE.get().defaultBlockState().setValue(ThermalVentstoneBlock.WATERLOGGED, true), 2);
                } else if (distance <= 1.75D) {
                    level.setBlock(patch, MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState(), 2);
                } else if (distance <= 3.15D && random.nextInt(5) != 0) {
                    level.setBlock(patch, (random.nextInt(4) == 0 ? MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get() : MoarToolsModBlocks.VENTSTONE.get()).defaultBlockState(), 2);
                }
            }
        }
        // A sulfur block 1 or 2 below the centre.
        level.setBlock(center.below(1 + random.nextInt(2)), MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState(), 2);
    }

    private static Direction randomHorizontal(RandomSource random) {
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }

    /**
     * Per-column data carried from carving to the deferred cliff pass.
     */
    private record CliffSeed(BlockPos floor, double strength, int x, int z, long seed) {
    }
}
