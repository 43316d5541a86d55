/*
 * World-gen feature that makes 10 to 18 attempts within 8 blocks of the origin on x and z. Each
 * attempt looks for the highest still-water surface within 24 blocks below the worldgen surface
 * height. It puts a lotus in the air block above that water, then adds 1 to 3 roots through
 * LotusBlock.placeRoots. It reports success when at least one lotus was placed.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class LotusPatchFeature extends Feature<NoneFeatureConfiguration> {
    public LotusPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int placed = 0;

        // nextInt(9) yields 0 to 8, so count runs from 10 to 18 attempts.
        for (int i = 0, count = 10 + random.nextInt(9); i < count; i++) {
            int x = origin.getX() + random.nextIntBetweenInclusive(-8, 8);
            int z = origin.getZ() + random.nextIntBetweenInclusive(-8, 8);
            BlockPos lotusPos = findWaterSurface(level, x, z);
            // A null result means the column has no suitable surface in range. Such attempts, and
            // any landing on an occupied spot, are skipped without counting toward placed.
            if (lotusPos == null || !level.getBlockState(lotusPos).isAir()) {
                continue;
            }

            level.setBlock(lotusPos, MoarToolsModBlocks.LOTUS.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            LotusBlock.placeRoots(level, lotusPos, 1 + random.nextInt(3));
            placed++;
        }

        return placed > 0;
    }

    private static BlockPos findWaterSurface(WorldGenLevel level, int x, int z) {
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        // The scan covers up to 25 heights, from the heightmap top down to 24 blocks below it, and
        // never goes below the minimum build height.
        for (int y = top; y >= Math.max(level.getMinBuildHeight(), top - 24); y--) {
            BlockPos water = new BlockPos(x, y, z);
            // Flowing water is rejected; only source blocks can hold a lotus.
            if (level.getFluidState(water).getType() != Fluids.WATER || !level.getFluidState(water).isSource()) {
                continue;
            }

            BlockPos above = water.above();
            // The block above must hold no fluid and be air. The water itself must be a plain
            // water block or existing roots, so waterlogged blocks of other kinds don't count.
            if (level.getFluidState(above).isEmpty() && level.getBlockState(above).isAir()
                && (level.getBlockState(water).is(Blocks.WATER)
                || level.getBlockState(water).is(MoarToolsModBlocks.LOTUS_ROOTS.get()))) {
                return above;
            }
        }

        return null;
    }
}
