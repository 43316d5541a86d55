/*
 * World generation places a small forest of giant glow mushrooms on deep ocean floors. The origin
 * column must first pass the same deep-water test used for each mushroom. After that, 10 to 15
 * random columns around the chunk centre each get a mushroom if the stem and every cap cell are
 * water. When at least one mushroom is placed, seabed crops and eelgrass are scattered around the
 * origin, and the return value reports whether any mushroom was placed.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class GlowingMushroomForestFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * A mushroom needs its floor at or below y 46 with at least 12 water blocks above it.
     */
    private static final int MIN_OPEN_WATER_DEPTH = 12;
    private static final int MAX_FLOOR_Y = 46;

    public GlowingMushroomForestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int mushrooms = 0;

        BlockPos centerFloor = findOceanFloor(level, origin.getX(), origin.getZ());
        if (centerFloor == null || !isDeepOpenOcean(level, centerFloor)) {
            return false;
        }

        // Between 10 and 15 attempts.
        int count = 10 + random.nextInt(6);
        for (int i = 0; i < count; i++) {
            // Around the chunk's centre, so that stems and caps stay within the neighbouring chunks
            int x = (origin.getX() & ~15) + 8 + random.nextIntBetweenInclusive(-16, 16);
            int z = (origin.getZ() & ~15) + 8 + random.nextIntBetweenInclusive(-16, 16);
            BlockPos base = findOceanFloor(level, x, z);
            if (base == null || !isDeepOpenOcean(level, base)) {
                continue;
            }
            // Water depth is counted up to 40 blocks.
            int availableHeight = waterDepthAbove(level, base);
            // The height is capped at 25 and leaves one water block above the top. A depth of 20
            // gives a cap of 19; a depth of 12 gives 11 and the column is skipped, so at least 13
            // water blocks are needed.
            int maxHeight = Math.min(25, availableHeight - 1);
            if (maxHeight < MIN_OPEN_WATER_DEPTH) {
                continue;
            }
            // If maxHeight is 12 to 15, minHeight equals it and the height is fixed (14 gives 14);
            // otherwise the height ranges from 16 to maxHeight.
            int minHeight = Math.min(16, maxHeight);
            int height = minHeight + random.nextInt(maxHeight - minHeight + 1);
            // Cap radius is 5 to 7.
            int radius = 5 + random.nextInt(3);
            if (!hasWaterForMushroom(level, base, height, radius)) {
                continue;
            }

            placeMushroom(level, base, height, radius, random);
            mushrooms++;
        }

        if (mushrooms > 0) {
            placeForestFloorPlants(level, origin, random);
        }
        return mushrooms > 0;
    }

    private boolean isDeepOpenOcean(WorldGenLevel level, BlockPos base) {
        if (base.getY() > MAX_FLOOR_Y) {
            return false;
        }
        // Checks the floor block and the 11 blocks above it, which makes 12 in total.
        for (int y = base.getY(); y < base.getY() + MIN_OPEN_WATER_DEPTH; y++) {
            if (level.getFluidState(new BlockPos(base.getX(), y, base.getZ())).getType() != Fluids.WATER) {
                return false;
            }
        }
        return true;
    }

    private int waterDepthAbove(WorldGenLevel level, BlockPos base) {
        int depth = 0;
        while (depth < 40 && level.getFluidState(base.above(depth)).getType() == Fluids.WATER) {
            depth++;
        }
        return depth;
    }

    private BlockPos findOceanFloor(WorldGenLevel level, int x, int z) {
        // From the heightmap value, the search runs from 2 above to 4 below and takes the first
        // water block that sits on a non-air, non-water, non-bedrock block. It returns null if
        // none is found.
        int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        BlockPos origin = new BlockPos(x, y, z);
        for (int offset = 2; offset >= -4; offset--) {
            BlockPos candidate = origin.offset(0, offset, 0);
            BlockState below = level.getBlockState(candidate.below());
            if (level.getFluidState(candidate).getType() == Fluids.WATER
                    && !below.isAir()
                    && below.getFluidState().getType() != Fluids.WATER
                    && !below.is(Blocks.BEDROCK)) {
                return candidate;
            }
        }
        return null;
    }

    private boolean hasWaterForMushroom(WorldGenLevel level, BlockPos base, int height, int radius) {
        for (int y = 0; y < height; y++) {
            if (level.getFluidState(base.above(y)).getType() != Fluids.WATER) {
                return false;
            }
        }

        // Cap layers sit at the top and 3 and 6 blocks lower, and each shrinks by 1 down to a
        // minimum of 3. Height 20 with radius 6 gives layers at +19 (r6), +16 (r5) and +13 (r4).
        int[] layerOffsets = {height - 1, height - 4, height - 7};
        for (int layer = 0; layer < layerOffsets.length; layer++) {
            int layerRadius = Math.max(3, radius - layer);
            for (int x = -layerRadius; x <= layerRadius; x++) {
                for (int z = -layerRadius; z <= layerRadius; z++) {
                    if (insideFlatCap(x, z, layerRadius)
                            && level.getFluidState(base.offset(x, layerOffsets[layer], z)).getType() != Fluids.WATER) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void placeMushroom(WorldGenLevel level, BlockPos base, int height, int radius, RandomSource random) {
        BlockState stem = Blocks.MUSHROOM_STEM.defaultBlockState();
        // Flag 2 sends the change to clients without neighbour updates.
        for (int y = 0; y < height; y++) {
            level.setBlock(base.above(y), stem, 2);
        }

        int[] layerOffsets = {height - 1, height - 4, height - 7};
        for (int layer = 0; layer < layerOffsets.length; layer++) {
            int layerRadius = Math.max(3, radius - layer);
            for (int x = -layerRadius; x <= layerRadius; x++) {
                for (int z = -layerRadius; z <= layerRadius; z++) {
                    if (!insideFlatCap(x, z, layerRadius)) {
                        continue;
                    }
                    BlockPos pos = base.offset(x, layerOffsets[layer], z);
                    // The stem is placed first, so cap cells on the centre column are no longer
                    // water and stay stem; cells already taken by another mushroom are kept too.
                    if (level.getFluidState(pos).getType() == Fluids.WATER) {
                        level.setBlock(pos, MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get().defaultBlockState(), 2);
                    }
                }
            }
        }
    }

    // Square cap with the corners cut off
    private boolean insideFlatCap(int x, int z, int radius) {
        int ax = Math.abs(x);
        int az = Math.abs(z);
        // For radius 5 the sum limit is 8, so (5, 3) is inside while (5, 4) and (5, 5) are cut.
        // Radius 3 also loses exactly three cells per corner.
        return ax <= radius && az <= radius && ax + az <= radius * 2 - 2;
    }

    private void placeForestFloorPlants(WorldGenLevel level, BlockPos origin, RandomSource random) {
        // 55 tries within 15 blocks of the origin rather than the chunk centre.
        for (int i = 0; i < 55; i++) {
            int x = origin.getX() + random.nextIntBetweenInclusive(-15, 15);
            int z = origin.getZ() + random.nextIntBetweenInclusive(-15, 15);
            BlockPos pos = OceanPlantPatchFeature.oceanFloor(level, x, z);
            // A column is skipped when the helper finds no floor or the block below fails
            // isNaturalSoil.
            if (pos == null || !OceanPlantPatchFeature.isNaturalSoil(level.getBlockState(pos.below()))) {
                continue;
            }
            // Half of the tries place dulse or sea lettuce at an even split, aged 4 to 7; the rest
            // place eelgrass aged 0 to 7. All are waterlogged.
            if (random.nextBoolean()) {
                BlockState crop = random.nextBoolean() ? MoarToolsModBlocks.DULSE.get().defaultBlockState()
                        : MoarToolsModBlocks.SEA_LETTUCE.get().defaultBlockState();
                crop = crop.setValue(UnderwaterCropBlock.AGE, 4 + random.nextInt(4))
                        .setValue(UnderwaterCropBlock.WATERLOGGED, true);
                level.setBlock(pos, crop, 2);
            } else {
                BlockState eelgrass = MoarToolsModBlocks.EELGRASS.get().defaultBlockState()
                        .setValue(EelgrassBlock.AGE, random.nextInt(8))
                        .setValue(EelgrassBlock.WATERLOGGED, true);
                level.setBlock(pos, eelgrass, 2);
            }
        }
    }
}
