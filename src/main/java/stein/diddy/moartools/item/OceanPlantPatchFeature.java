/*
 * Scatters underwater plants around the feature origin during world generation. It makes 10 to 20
 * attempts, each at a random column within 7 blocks. Each attempt finds a water cell just above
 * sand, red sand, gravel or clay through oceanFloor. It then places an eelgrass column 40% of the
 * time, sea lettuce 30% and dulse 30%. Returns true when at least one block was placed.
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

public final class OceanPlantPatchFeature extends Feature<NoneFeatureConfiguration> {
    public OceanPlantPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int placed = 0;
        // nextInt(11) yields 0 to 10, so there are 10 to 20 attempts.
        int attempts = 10 + random.nextInt(11);
        for (int i = 0; i < attempts; i++) {
            int x = origin.getX() + random.nextIntBetweenInclusive(-7, 7);
            int z = origin.getZ() + random.nextIntBetweenInclusive(-7, 7);
            BlockPos plantPos = oceanFloor(level, x, z);
            if (plantPos == null || !isNaturalSoil(level.getBlockState(plantPos.below()))) continue;
            // choice 0–3 gives eelgrass, 4–6 sea lettuce and 7–9 dulse. Crops get an age from 2 to
            // 7 and are waterlogged to match the water cell they replace.
            int choice = random.nextInt(10);
            if (choice < 4) {
                placed += placeEelgrass(level, plantPos, random);
            } else {
                BlockState plant = (choice < 7 ? MoarToolsModBlocks.SEA_LETTUCE.get() : MoarToolsModBlocks.DULSE.get()).defaultBlockState().setValue(UnderwaterCropBlock.AGE, 2 + random.nextInt(6)).setValue(UnderwaterCropBlock.WATERLOGGED, true);
                level.setBlock(plantPos, plant, 2);
                placed++;
            }
        }
        return placed > 0;
    }

    /**
     * Wants 1 to 3 blocks but stops at the first non-water block above the base. Every segment but
     * the top is connected with age 0, and the top gets a random age from 0 to 7. For example,
     * wanting 3 with only 2 water blocks places 2: a connected bottom and an unconnected top.
     * Returns the number placed.
     */
    private int placeEelgrass(WorldGenLevel level, BlockPos base, RandomSource random) {
        int wantedHeight = 1 + random.nextInt(3);
        int actualHeight = 0;
        while (actualHeight < wantedHeight && level.getBlockState(base.above(actualHeight)).is(Blocks.WATER)) actualHeight++;
        if (actualHeight == 0) return 0;
        for (int y = 0; y < actualHeight; y++) {
            boolean connected = y < actualHeight - 1;
            BlockState state = MoarToolsModBlocks.EELGRASS.get().defaultBlockState()
                    .setValue(EelgrassBlock.CONNECTED, connected)
                    .setValue(EelgrassBlock.AGE, connected ? 0 : random.nextInt(8))
                    .setValue(EelgrassBlock.WATERLOGGED, true);
            level.setBlock(base.above(y), state, 2);
        }
        return actualHeight;
    }

    /**
     * Scans from 2 above the ocean-floor heightmap down to 3 below it and returns the highest
     * water cell that sits on natural soil, or null if none qualifies.
     */
    public static BlockPos oceanFloor(WorldGenLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        BlockPos pos = new BlockPos(x, y, z);
        for (int offset = 2; offset >= -3; offset--) {
            BlockPos candidate = pos.offset(0, offset, 0);
            if (level.getFluidState(candidate).getType() == Fluids.WATER && isNaturalSoil(level.getBlockState(candidate.below()))) return candidate;
        }
        return null;
    }

    public static boolean isNaturalSoil(BlockState state) {
        return state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL) || state.is(Blocks.CLAY);
    }
}
