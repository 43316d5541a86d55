/*
 * Carves a noise-warped, layered amethyst geode around the centre of the chunk that holds the
 * placement origin, then decorates it and adds an entrance and a side nest. place runs a fixed
 * sequence of passes over a cube of half-width 22 blocks. The shells come first, then buds, skulls
 * and amethyst stalagmites that attach only to blocks the earlier passes left, then the entrance
 * tunnel. After that comes a smaller unwarped nest sphere with its own connecting tunnel,
 * stalagmites, lanterns, skulls and a loot chest. Every pass reads back block states written by
 * the earlier ones, so reordering them changes what spawns, and all randomness, including the
 * seeds of the two noise fields, comes from the context's random source.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;
import net.minecraft.world.level.storage.loot.LootTable;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public class AmethystGeodeCaveFeature extends Feature<NoneFeatureConfiguration> {

    // Layer radii
    private static final double R_AIR = 12.0;
    /**
     * These are compared against the warped distance in pass 1: hollow up to 12, inner amethyst
     * 12–14, outer amethyst 14–16, calcite to 17.5 and smooth basalt to 19.5. Cells beyond that
     * are left as they were.
     */
    private static final double R_AMETHYST_I = 14.0;
    private static final double R_AMETHYST_O = 16.0;
    private static final double R_CALCITE = 17.5;
    private static final double R_BASALT = 19.5;

    // Noise parameters
    private static final double NOISE_STRENGTH = 4.0;
    /**
     * Scales block offsets into noise space, so one unit of noise input spans 12.5 blocks and the
     * warp changes gradually across the shells. NOISE_STRENGTH weights the first field and 0.4 of
     * it weights the second, a combined weight of 5.6.
     */
    private static final double NOISE_SCALE = 0.08;

    // Nest parameters
    private static final double NEST_R_AIR = 3.5;
    /**
     * Nest layers use plain Euclidean distance from the nest centre with no warp. The basalt layer
     * runs to NEST_R_CALCITE plus 2.0, computed inside place.
     */
    private static final double NEST_R_AMETHYST = 4.8;
    private static final double NEST_R_CALCITE = 5.8;

    // Max placement radius
    private static final int SAFE_HORIZONTAL_RADIUS = 22;

    /**
     * Loot table moar_tools:chests/amethyst_nest, attached to the nest chest in pass 7.
     */
    private static final ResourceKey<LootTable> NEST_LOOT = ResourceKey.create(
            Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("moar_tools", "chests/amethyst_nest")
    );

    /**
     * Passes the codec to Feature; the feature takes no configuration.
     */
    public AmethystGeodeCaveFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();

        // Align to the 16x16 chunk grid, centred in the chunk
        BlockPos rawOrigin = ctx.origin();
        // Clearing the low four bits snaps each axis to the chunk's minimum corner and adding 8
        // centres it, e.g. x = -5 gives -16 + 8 = -8. Y is kept, so every origin in one chunk at
        // the same height yields the same centre.
        BlockPos origin = new BlockPos(
                (rawOrigin.getX() & ~0xF) + 8,
                rawOrigin.getY(),
                (rawOrigin.getZ() & ~0xF) + 8
        );

        RandomSource rand = ctx.random();

        // Both fields build their tables from the context random, so the same placement seed
        // reproduces the same shape. noiseB is sampled at shifted coordinates and weighted at 40%.
        ImprovedNoise noiseA = new ImprovedNoise(rand);
        ImprovedNoise noiseB = new ImprovedNoise(rand);

        // Used for all three axes, so each full scan visits 45 × 45 × 45 = 91,125 cells and
        // reaches 22 blocks from the centre, which is 14 blocks into each neighbouring chunk.
        int maxR = SAFE_HORIZONTAL_RADIUS;

        // =====================================================================
        // PASS 1: Geode shells
        // =====================================================================
        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dy = -maxR; dy <= maxR; dy++) {
                for (int dz = -maxR; dz <= maxR; dz++) {

                    BlockPos pos = origin.offset(dx, dy, dz);
                    // Cells at or below the minimum build height are left untouched, so the lowest
                    // layer is never carved.
                    if (pos.getY() <= level.getMinBuildHeight()) continue;

                    // Plain Euclidean distance in block offsets, e.g. (3, 4, 12) gives sqrt(9 + 16
                    // + 144) = 13.
                    double baseDist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    double nx = dx * NOISE_SCALE;
                    double ny = dy * NOISE_SCALE;
                    double nz = dz * NOISE_SCALE;
                    double warp = noiseA.noise(nx, ny, nz) * NOISE_STRENGTH
                            + noiseB.noise(nx + 31.5, ny + 17.3, nz + 8.9) * (NOISE_STRENGTH * 0.4);

                    // A positive warp pushes a cell into an outer layer and a negative one pulls
                    // it inward. The offset (3, 4, 12) with a warp of 1.5 has dist 14.5 and lands
                    // in the outer amethyst band.
                    double dist = baseDist + warp;

                    BlockState cur = level.getBlockState(pos);
                    // Bedrock is never replaced, so the geode cannot punch through the world
                    // floor.
                    if (cur.is(Blocks.BEDROCK)) continue;

                    // The bands are tested from the inside out, so each cell takes only the first
                    // band its warped distance falls in.
                    if (dist <= R_AIR) {
                        // Flag 2 sends the change to clients without triggering neighbour updates;
                        // every write in this feature uses it.
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);

                    } else if (dist <= R_AMETHYST_I) {
                        // The inner band is 40% budding amethyst while the outer band uses 8.3%,
                        // so most growth sources sit next to the hollow.
                        boolean budding = rand.nextFloat() < 0.40f;
                        level.setBlock(pos,
                                budding ? Blocks.BUDDING_AMETHYST.defaultBlockState()
                                        : Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);

                    } else if (dist <= R_AMETHYST_O) {
                        boolean budding = rand.nextFloat() < 0.083f;
                        level.setBlock(pos,
                                budding ? Blocks.BUDDING_AMETHYST.defaultBlockState()
                                        : Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);

                    } else if (dist <= R_CALCITE) {
                        level.setBlock(pos, Blocks.CALCITE.defaultBlockState(), 2);

                    } else if (dist <= R_BASALT) {
                        level.setBlock(pos, Blocks.SMOOTH_BASALT.defaultBlockState(), 2);
                    }
                }
            }
        }

        // =====================================================================
        // PASS 2: Crystal clusters on amethyst faces
        // =====================================================================
        Direction[] dirs = Direction.values();
        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dy = -maxR; dy <= maxR; dy++) {
                for (int dz = -maxR; dz <= maxR; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    // Scans every amethyst or budding amethyst block in the cube, including ones
                    // that were there before this feature ran.
                    if (!state.is(Blocks.AMETHYST_BLOCK) && !state.is(Blocks.BUDDING_AMETHYST))
                        continue;

                    for (Direction dir : dirs) {
                        BlockPos neighbor = pos.relative(dir);
                        // Only faces opening onto air get a bud. Buds placed earlier in the scan
                        // are no longer air, so a cell shared by two amethyst faces holds at most
                        // one bud.
                        if (!level.getBlockState(neighbor).isAir()) continue;
                        if (rand.nextFloat() < 0.30f) {
                            // The bud faces away from the block it grows from, and WATERLOGGED is
                            // set false explicitly.
                            BlockState crystal = chooseCrystal(rand)
                                    .setValue(BlockStateProperties.FACING, dir)
                                    .setValue(BlockStateProperties.WATERLOGGED, false);
                            level.setBlock(neighbor, crystal, 2);
                        }
                    }
                }
            }
        }

        // =====================================================================
        // PASS 3: Creeper skulls on budding amethyst caps
        // =====================================================================
        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dy = -maxR; dy <= maxR; dy++) {
                for (int dz = -maxR; dz <= maxR; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    // Runs after pass 2, so skulls go only on budding amethyst whose top face did
                    // not receive a bud, and 6% of those spots get one.
                    if (!level.getBlockState(pos).is(Blocks.BUDDING_AMETHYST)) continue;
                    BlockPos above = pos.above();
                    if (!level.getBlockState(above).isAir()) continue;
                    if (rand.nextFloat() < 0.06f) {
                        placeSkullOnFace(level, above, Direction.UP, rand);
                    }
                }
            }
        }

        // =====================================================================
        // PASS 4: Stalagmites / stalactites
        // =====================================================================
        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dz = -maxR; dz <= maxR; dz++) {
                // dy is the innermost loop and counts upward, so once a stalagmite fills cells
                // above its base, those cells are no longer air when the scan reaches them.
                for (int dy = -maxR; dy <= maxR; dy++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (!level.getBlockState(pos).isAir()) continue;

                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Uses the unwarped distance, so only cells within 14 blocks of the centre are
                    // considered, whatever the warp did.
                    if (dist > R_AMETHYST_I) continue;

                    BlockPos below = pos.below();
                    BlockPos above = pos.above();
                    BlockState belowState = level.getBlockState(below);
                    BlockState aboveState = level.getBlockState(above);

                    boolean onFloor = belowState.is(Blocks.AMETHYST_BLOCK)
                            || belowState.is(Blocks.BUDDING_AMETHYST);
                    boolean onCeiling = aboveState.is(Blocks.AMETHYST_BLOCK)
                            || aboveState.is(Blocks.BUDDING_AMETHYST);

                    // The floor roll comes first, so a cell with amethyst both below and above
                    // gets its ceiling roll only after the floor roll fails.
                    if (onFloor && rand.nextFloat() < 0.18f) {
                        placeStalagmiteColumn(level, pos, true, rand);
                    } else if (onCeiling && rand.nextFloat() < 0.12f) {
                        placeStalagmiteColumn(level, pos, false, rand);
                    }
                }
            }
        }

        // =====================================================================
        // PASS 5: Main cave entrance tunnel
        // =====================================================================
        Direction tunnelDir = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
        // From the last cell of the warped hollow out through the warped shell
        int tunnelStart = 0;
        while (tunnelStart < maxR && canReplaceOrSeal(level, origin.relative(tunnelDir, tunnelStart + 1))) tunnelStart++;
        // Trace: with open cells at 1–11, shell at 12–18 and stone at 19, the first loop stops at
        // tunnelStart = 11 and this loop stops at tunnelLength = 8. Slices 11 to 18 are then
        // carved, from the last open cell through the basalt. Buds and stalagmites count as open,
        // because canReplaceOrSeal rejects only bedrock and the four shell blocks.
        int tunnelLength = 1;
        while (tunnelStart + tunnelLength <= maxR
                && !canReplaceOrSeal(level, origin.relative(tunnelDir, tunnelStart + tunnelLength))) tunnelLength++;

        for (int i = 0; i < tunnelLength; i++) {
            // A length of 8 gives t = 0, 0.125 and 0.25 for the first three slices, which take the
            // wider 3 by 2 half-size; from the fourth slice on, the tunnel narrows to 2 by 1.
            double t = (double) i / tunnelLength;
            int hw = t < 0.3 ? 3 : 2;
            int hh = t < 0.3 ? 2 : 1;

            BlockPos center = origin.relative(tunnelDir, i + tunnelStart);

            for (int side = -hw; side <= hw; side++) {
                for (int vert = -hh; vert <= hh; vert++) {
                    // Elliptical cross-section, where the 0.01 keeps the top and bottom cells of
                    // the centre column inside. For hw 3 and hh 2, (3, 0) gives exactly 1 and
                    // stays, (2, 1) gives 0.69, and (1, 2) gives 1.11 and is skipped.
                    double ovalCheck = (double)(side * side) / (hw * hw)
                            + (vert * vert) / ((double)(hh * hh) + 0.01);
                    if (ovalCheck > 1.0) continue;

                    // (stepZ, 0, -stepX) is the horizontal perpendicular of the tunnel direction,
                    // e.g. north (0, 0, -1) gives an X offset of -side.
                    BlockPos tp = center.offset(
                            tunnelDir.getStepZ() * side,
                            vert,
                            -tunnelDir.getStepX() * side
                    );
                    if (level.getBlockState(tp).is(Blocks.BEDROCK)) continue;
                    level.setBlock(tp, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // =====================================================================
        // PASS 6: Side nest, clockwise of the entrance tunnel
        // =====================================================================
        Direction nestDir = tunnelDir.getClockWise();
        // The nest centre lies 14 blocks out, clockwise of the tunnel, at the inner amethyst
        // radius of the main geode.
        BlockPos nestOrigin = origin.relative(nestDir, 14);

        double nestRBasalt = NEST_R_CALCITE + 2.0;
        // 5.8 + 2.0 = 7.8 for the basalt radius, and ceil(7.8) + 1 = 9 for the scan half-width.
        int nestMaxR = (int) Math.ceil(nestRBasalt) + 1;

        for (int dx = -nestMaxR; dx <= nestMaxR; dx++) {
            for (int dy = -nestMaxR; dy <= nestMaxR; dy++) {
                for (int dz = -nestMaxR; dz <= nestMaxR; dz++) {
                    BlockPos pos = nestOrigin.offset(dx, dy, dz);
                    if (pos.getY() <= level.getMinBuildHeight()) continue;

                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    BlockState cur = level.getBlockState(pos);
                    if (cur.is(Blocks.BEDROCK)) continue;

                    // Same inside-out banding as pass 1, but unwarped and with 50% budding. The
                    // basalt reaches to 14 − 7.8 = 6.2 blocks from the geode centre, so the nest
                    // overwrites part of the main hollow and its decorations, and the connecting
                    // tunnel then reopens a path.
                    if (dist <= NEST_R_AIR) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                    } else if (dist <= NEST_R_AMETHYST) {
                        boolean budding = rand.nextFloat() < 0.50f;
                        level.setBlock(pos,
                                budding ? Blocks.BUDDING_AMETHYST.defaultBlockState()
                                        : Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);
                    } else if (dist <= NEST_R_CALCITE) {
                        level.setBlock(pos, Blocks.CALCITE.defaultBlockState(), 2);
                    } else if (dist <= nestRBasalt) {
                        level.setBlock(pos, Blocks.SMOOTH_BASALT.defaultBlockState(), 2);
                    }
                }
            }
        }

        // Modest tunnel connecting nest to the geode centre
        int connectLength = 14; // reaches the nest centre, 14 blocks out
        // Slices run from the geode centre to 13 blocks out, which is inside the nest's hollow
        // that begins 10.5 blocks out (14 − 3.5).
        for (int i = 0; i < connectLength; i++) {
            double t = (double) i / connectLength;
            // Slices 0–2 and 12–13 (t below 0.15 or above 0.85) use half-size 2, and the rest use
            // 1.
            int hw = (t < 0.15 || t > 0.85) ? 2 : 1;
            int hh = (t < 0.15 || t > 0.85) ? 2 : 1;

            BlockPos center = origin.relative(nestDir, i);

            for (int side = -hw; side <= hw; side++) {
                for (int vert = -hh; vert <= hh; vert++) {
                    // With the 0.01 on both axes, half-size 1 carves a plus of 5 cells, and
                    // half-size 2 keeps offsets with side² + vert² ≤ 4.01, a 13-cell disc.
                    double ovalCheck = (double)(side * side) / (hw * hw + 0.01)
                            + (vert * vert) / (hh * hh + 0.01);
                    if (ovalCheck > 1.0) continue;
                    BlockPos tp = center.offset(
                            nestDir.getStepZ() * side,
                            vert,
                            -nestDir.getStepX() * side
                    );
                    if (level.getBlockState(tp).is(Blocks.BEDROCK)) continue;
                    level.setBlock(tp, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // =====================================================================
        // PASS 7: Decorate nest interior
        // =====================================================================
        for (int dx = -nestMaxR; dx <= nestMaxR; dx++) {
            for (int dz = -nestMaxR; dz <= nestMaxR; dz++) {
                for (int dy = -nestMaxR; dy <= nestMaxR; dy++) {
                    BlockPos pos = nestOrigin.offset(dx, dy, dz);
                    // Covers every air cell in the nest's cube, which also includes stretches of
                    // the connecting tunnel and of the main hollow. The odds are higher here (35%
                    // floor, 25% ceiling) than in pass 4.
                    if (!level.getBlockState(pos).isAir()) continue;

                    BlockPos below = pos.below();
                    BlockPos above = pos.above();
                    BlockState belowState = level.getBlockState(below);
                    BlockState aboveState = level.getBlockState(above);

                    boolean onFloor = belowState.is(Blocks.AMETHYST_BLOCK)
                            || belowState.is(Blocks.BUDDING_AMETHYST);
                    boolean onCeiling = aboveState.is(Blocks.AMETHYST_BLOCK)
                            || aboveState.is(Blocks.BUDDING_AMETHYST);

                    if (onFloor && rand.nextFloat() < 0.35f) {
                        placeStalagmiteColumn(level, pos, true, rand);
                    } else if (onCeiling && rand.nextFloat() < 0.25f) {
                        placeStalagmiteColumn(level, pos, false, rand);
                    }
                }
            }
        }

        // Soul lanterns — place on amethyst floor using explicit offsets
        int lanternCount = 2 + rand.nextInt(2);
        // Aims for 2 or 3 lanterns with at most 40 attempts; an attempt whose column has no usable
        // floor is simply used up.
        int placedLanterns = 0;
        for (int attempt = 0; attempt < 40 && placedLanterns < lanternCount; attempt++) {
            // Random XZ within nest sphere, then scan up for a floor
            int lx = rand.nextIntBetweenInclusive(-3, 3);
            int lz = rand.nextIntBetweenInclusive(-3, 3);
            // Find floor by scanning up from the bottom of the nest to its centre
            for (int ly = -(nestMaxR); ly <= 0; ly++) {
                // Scanning from 9 below the nest centre upward picks the lowest amethyst with two
                // free cells above it.
                BlockPos floor = nestOrigin.offset(lx, ly, lz);
                BlockPos above = floor.above();
                BlockPos top = floor.above(2);
                BlockState floorState = level.getBlockState(floor);
                if ((floorState.is(Blocks.AMETHYST_BLOCK) || floorState.is(Blocks.BUDDING_AMETHYST))
                        && level.getBlockState(above).isAir()
                        && level.getBlockState(top).isAir()) {
                    // The lantern stands on a plain amethyst pedestal, which is why two air cells
                    // are required.
                    level.setBlock(above, Blocks.AMETHYST_BLOCK.defaultBlockState(), 2);
                    level.setBlock(top, Blocks.SOUL_LANTERN.defaultBlockState(), 2);
                    placedLanterns++;
                    break;
                }
            }
        }

        // Runs after the lanterns, so pedestals, being plain amethyst, never get skulls; 20% of
        // exposed budding blocks in the nest cube do.
        for (int dx = -nestMaxR; dx <= nestMaxR; dx++) {
            for (int dy = -nestMaxR; dy <= nestMaxR; dy++) {
                for (int dz = -nestMaxR; dz <= nestMaxR; dz++) {
                    BlockPos pos = nestOrigin.offset(dx, dy, dz);
                    if (!level.getBlockState(pos).is(Blocks.BUDDING_AMETHYST)) continue;
                    BlockPos above = pos.above();
                    if (!level.getBlockState(above).isAir()) continue;
                    if (rand.nextFloat() < 0.20f) {
                        placeSkullOnFace(level, above, Direction.UP, rand);
                    }
                }
            }
        }

        // Chest on amethyst floor within nest — place on top of floor block at ±2 range
        for (int attempt = 0; attempt < 30; attempt++) {
            // Uses columns within 2 blocks of the nest centre horizontally. There are up to 30
            // tries, each scanning upward for the lowest amethyst or budding block with air above.
            int cx = rand.nextIntBetweenInclusive(-2, 2);
            int cz = rand.nextIntBetweenInclusive(-2, 2);
            // scan up to find a floor
            for (int cy = -nestMaxR; cy <= 0; cy++) {
                BlockPos floor = nestOrigin.offset(cx, cy, cz);
                BlockPos chestPos = floor.above();
                if (!(level.getBlockState(floor).is(Blocks.AMETHYST_BLOCK)
                        || level.getBlockState(floor).is(Blocks.BUDDING_AMETHYST))) continue;
                if (!level.getBlockState(chestPos).isAir()) continue;
                // The first spot found gets the chest. Stalagmites, lanterns and skulls placed
                // earlier fill air and rule those spots out.
                level.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), 2);
                BlockEntity be = level.getBlockEntity(chestPos);
                if (be instanceof RandomizableContainerBlockEntity chest) {
                    // Stores the table and a random seed on the chest's block entity for use when
                    // it is filled.
                    chest.setLootTable(NEST_LOOT, rand.nextLong());
                }
                // Pushes the attempt counter to its limit so the outer loop ends after this break.
                attempt = 30; // break outer loop
                break;
            }
        }

        // Returns true whether or not a chest or any lanterns were placed.
        return true;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void placeSkullOnFace(WorldGenLevel level, BlockPos pos, Direction attachDir, RandomSource rand) {
        // Downward faces are ignored; in this file the method is only called with UP.
        if (attachDir == Direction.DOWN) return;
        // On top of a block the head takes a random one of the 16 rotation steps, while the
        // horizontal cases map to fixed steps 8, 12, 0 and 4.
        int rotation = attachDir == Direction.UP
                ? rand.nextInt(16)
                : switch (attachDir) {
            case NORTH -> 8;
            case EAST  -> 12;
            case SOUTH -> 0;
            case WEST  -> 4;
            default    -> 0;
        };
        BlockState skullState = MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()
                .defaultBlockState()
                .setValue(SkullBlock.ROTATION, rotation);
        level.setBlock(pos, skullState, 2);
    }

    private void placeStalagmiteColumn(WorldGenLevel level, BlockPos basePos, boolean pointingUp, RandomSource rand) {
        // Height is 1 to 3.
        int height = 1 + rand.nextInt(3);
        Direction tipDir = pointingUp ? Direction.UP : Direction.DOWN;

        // If any cell of the intended column is not air, nothing is placed, so columns never
        // overlap buds, skulls or each other.
        for (int i = 0; i < height; i++) {
            BlockPos check = basePos.relative(tipDir, i);
            if (!level.getBlockState(check).isAir()) return;
        }

        for (int i = 0; i < height; i++) {
            BlockPos p = basePos.relative(tipDir, i);
            DripstoneThickness thickness;
            // Counting from the block the column stands on or hangs from, height 1 is a lone TIP,
            // height 2 is BASE then TIP, and height 3 is BASE, MIDDLE, TIP.
            if (height == 1) {
                thickness = DripstoneThickness.TIP;
            } else if (i == 0) {
                thickness = DripstoneThickness.BASE;
            } else if (i == height - 1) {
                thickness = DripstoneThickness.TIP;
            } else if (height == 3 && i == 1) {
                thickness = DripstoneThickness.MIDDLE;
            } else {
                thickness = DripstoneThickness.FRUSTUM;
            }

            // VERTICAL_DIRECTION is the tip direction: UP for stalagmites, and DOWN for
            // stalactites hanging from basePos.
            BlockState state = MoarToolsModBlocks.AMETHYST_STALAGMITE.get()
                    .defaultBlockState()
                    .setValue(BlockStateProperties.VERTICAL_DIRECTION, tipDir)
                    .setValue(BlockStateProperties.DRIPSTONE_THICKNESS, thickness)
                    .setValue(BlockStateProperties.WATERLOGGED, false);
            level.setBlock(p, state, 2);
        }
    }

    /**
     * True for any block other than bedrock, air and the four shell blocks.
     */
    private boolean canReplace(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.is(Blocks.BEDROCK) && !state.isAir()
                && !state.is(Blocks.AMETHYST_BLOCK) && !state.is(Blocks.BUDDING_AMETHYST)
                && !state.is(Blocks.CALCITE) && !state.is(Blocks.SMOOTH_BASALT);
    }

    /**
     * Same test as canReplace except that air also passes. The tunnel scan therefore treats hollow
     * cells, buds and stalagmites as open and stops only at shell blocks or bedrock.
     */
    private boolean canReplaceOrSeal(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.is(Blocks.BEDROCK) && !state.is(Blocks.AMETHYST_BLOCK)
                && !state.is(Blocks.BUDDING_AMETHYST) && !state.is(Blocks.CALCITE)
                && !state.is(Blocks.SMOOTH_BASALT);
    }

    private BlockState chooseCrystal(RandomSource rand) {
        // Roll 0–3 gives a small bud (40%), 4–6 a medium bud (30%), 7–8 a large bud (20%) and 9 a
        // full cluster (10%).
        int roll = rand.nextInt(10);
        if (roll < 4) return Blocks.SMALL_AMETHYST_BUD.defaultBlockState();
        if (roll < 7) return Blocks.MEDIUM_AMETHYST_BUD.defaultBlockState();
        if (roll < 9) return Blocks.LARGE_AMETHYST_BUD.defaultBlockState();
        return Blocks.AMETHYST_CLUSTER.defaultBlockState();
    }
}
