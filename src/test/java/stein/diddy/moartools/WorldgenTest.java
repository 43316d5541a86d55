/*
 * Tests world generation and spawning on the shared host level. Features are placed with fixed
 * seeds, periodic player checks are fired by setting tickCount, and random ticks are sped up
 * through the gamerule. Each test builds its terrain and biome cells in a fresh TestWorld area.
 * Most tests finish by setting the biome back to plains or filling their columns with air, since
 * all areas share one level and later passes, such as the trench water filling, still act on
 * earlier areas. The random-ticking gamerule is always restored to 3 in a finally block.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.client.VentPlumeParticle;
import stein.diddy.moartools.init.*;
import stein.diddy.moartools.item.*;
import stein.diddy.moartools.worldgen.MoarToolsBiomes;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

// Issue 15: biomes, world-gen features, the trench's water and mobs, natural spawners, ocean plants, trench blocks and
// the client's fog, colours and vent plume, driven from the mod's start through the stand-in host's game paths.
class WorldgenTest {
    private static final ResourceKey<Biome> TRENCH = MoarToolsBiomes.ABYSSAL_TRENCH;

    /**
     * The chunk generator argument is null, so a feature placed this way must not read it. A fixed
     * seed gives the same result on every run, and the feature's return value is passed through.
     */
    private static boolean place(TestWorld w, Feature<NoneFeatureConfiguration> feature, BlockPos origin, long seed) {
        return feature.place(new FeaturePlaceContext<>(Optional.empty(), w.level, null, RandomSource.create(seed), origin, NoneFeatureConfiguration.INSTANCE));
    }

    private static int count(TestWorld w, BlockPos from, BlockPos to, Block block) {
        int n = 0;
        // The box is inclusive on both corners, so a cube of n along each axis counts n³
        // positions.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) if (w.level.getBlockState(pos).is(block)) n++;
        return n;
    }

    // Runs the player's periodic check now: the next player tick is the given interval's multiple
    private static void playerTickAt(TestWorld w, int interval) {
        // The next tick raises tickCount to the interval itself. For example, with 80 it goes from
        // 79 to 80, a multiple of 80, and also of 40.
        w.player.tickCount = interval - 1;
        w.tick(1);
    }

    // The given state in the given layers over the half ring (x >= 0) of the given radii around the origin
    private static void halfRing(TestWorld w, int rMin, int rMax, int y0, int y1, BlockState state) {
        // Comparing squared distances avoids a square root. Only x ≥ 0 is filled, and y and z are
        // absolute, with the area's z at 0.
        for (int x = 0; x <= rMax; x++)
            for (int z = -rMax; z <= rMax; z++)
                if (x * x + z * z >= rMin * rMin && x * x + z * z <= rMax * rMax)
                    w.fill(new BlockPos(w.origin.getX() + x, y0, z), new BlockPos(w.origin.getX() + x, y1, z), state);
    }

    // A trench cell (the 4x4 columns at the origin) walled in stone from y -60 to 63, holding the given state inside
    private static void trenchShaft(TestWorld w, BlockState inside) {
        w.biome(TRENCH, 2);
        // Stone from y 4 to 63 around the cell, leaving room for the inner fill from y 5 to 62.
        w.fill(w.at(-1, -124, -1), w.at(4, -1, 4), Blocks.STONE.defaultBlockState());
        w.fill(w.at(0, -123, 0), w.at(3, -2, 3), inside);
    }

    // Trench cells (the 4x4 columns from each corner): the state from y -60 to 62 and round each cell at y 0-6
    private static void trenchCells(TestWorld w, List<BlockPos> corners, ResourceKey<Biome> biome, BlockState state) {
        for (BlockPos c : corners) {
            // Only one biome cell per corner is set, the one holding y 50.
            w.level.setBiome(c.offset(0, -14, 0), w.level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(biome));
            // A 6x6 band of the state from y 0 to 6 around each 4x4 cell.
            w.fill(c.offset(-1, -64, -1), c.offset(4, -58, 4), state);
            // Filling from y -60 to 62 in the cell's columns; with stone, this leaves no air in
            // those columns.
            w.fill(c.offset(0, -124, 0), c.offset(3, -2, 3), state);
        }
    }

    // Runs the trench spawner's pass up to the given times, until a blood eel comes, clearing the spawned mobs after each
    private static List<EntityType<?>> trenchPassesUntilEel(TestWorld w, int passes) {
        List<EntityType<?>> spawned = new ArrayList<>();
        // Random ticking is switched off for the passes, and set back to 3 in finally even if a
        // pass throws.
        GameRules.IntegerValue speed = w.level.getGameRules().getRule(GameRules.RULE_RANDOMTICKING);
        speed.set(0, w.host.server()); // not needed here, and each random tick walks all blocks of the level
        try {
            // Stops at the first pass that spawns an eel, or after the given number of passes.
            for (int i = 0; i < passes && !spawned.contains(MoarToolsModEntities.BLOOD_EEL.get()); i++) {
                playerTickAt(w, 80);
                for (Mob mob : w.level.getEntitiesOfClass(Mob.class, w.player.getBoundingBox().inflate(64), Entity::isAlive)) {
                    spawned.add(mob.getType());
                    // Each spawned mob is discarded, so the spawn cap never fills and every pass
                    // can add more.
                    mob.discard();
                }
            }
        } finally { speed.set(3, w.host.server()); }
        return spawned;
    }

    private static void randomTicks(TestWorld w, int ticks) {
        GameRules.IntegerValue speed = w.level.getGameRules().getRule(GameRules.RULE_RANDOMTICKING);
        // 4096 random ticks per section per tick make growth that normally takes minutes happen in
        // a few hundred ticks.
        speed.set(4096, w.host.server());
        try { w.tick(ticks); } finally { speed.set(3, w.host.server()); }
    }

    @Test
    void biomeRegionsReplaceTheDeepOceans() {
        TestWorld w = new TestWorld();
        List<Region> regions = Regions.get(RegionType.OVERWORLD);
        // List equality also fixes the order; index 0 is taken below to be the glowing mushroom
        // forest's region.
        assertEquals(List.of("moar_tools:glowing_mushroom_deep_ocean", "moar_tools:abyssal_trench_deep_ocean"), regions.stream().map(r -> r.getName().toString()).toList());
        Map<ResourceKey<Biome>, Set<ResourceKey<Biome>>> shown = new HashMap<>();
        for (Region region : regions) {
            Set<ResourceKey<Biome>> biomes = new HashSet<>();
            region.addBiomes(w.level.registryAccess().registryOrThrow(Registries.BIOME), point -> biomes.add(point.getSecond()));
            // A region is mapped to its biome by its index in the list; any other region maps to
            // the trench.
            shown.put(region == regions.get(0) ? MoarToolsBiomes.GLOWING_MUSHROOM_FOREST : TRENCH, biomes);
        }
        for (ResourceKey<Biome> replaced : shown.keySet()) {
            assertTrue(shown.get(replaced).contains(replaced));
            assertTrue(shown.get(replaced).contains(Biomes.PLAINS));
            // No deep ocean biome may appear in either region's list; each region must list its
            // own biome and plains.
            for (ResourceKey<Biome> deep : List.of(Biomes.DEEP_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.DEEP_FROZEN_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN))
                assertFalse(shown.get(replaced).contains(deep));
        }
    }

    @Test
    void abyssalTrenchCarvesAndDecoratesTheSeabed() {
        TestWorld w = new TestWorld();
        w.biome(TRENCH, 96);
        // A sand floor at y 39 under 24 water layers, in a strip 80 long on x and 2 wide on z.
        w.fill(w.at(0, -25, 0), w.at(79, -25, 1), Blocks.SAND.defaultBlockState());
        w.fill(w.at(0, -1, 0), w.at(79, -24, 1), Blocks.WATER.defaultBlockState());
        // Five origins 16 blocks apart cover five chunks along the strip, all with seed 6, and
        // each placement must report success.
        for (int chunk = 0; chunk < 5; chunk++) assertTrue(place(w, MoarToolsModFeatures.ABYSSAL_TRENCH.get(), w.at(16 * chunk, 0, 0), 6L));
        Set<Integer> hues = new HashSet<>();
        int kelp = 0, deep = 0;
        // Absolute y from -60 to 62, across the whole strip.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(w.origin.getX(), -60, 0), new BlockPos(w.origin.getX() + 79, 62, 1))) {
            BlockState s = w.level.getBlockState(pos);
            if (s.is(MoarToolsModBlocks.GLOW_CORAL.get()) && s.getValue(GlowCoralBlock.WATERLOGGED)) hues.add(s.getValue(GlowCoralBlock.HUE));
            if (s.is(MoarToolsModBlocks.BLOOD_KELP.get())) kelp++;
            // Counts water below y 0 resting on abyssal stone, which shows the trench was carved
            // downward.
            if (pos.getY() < 0 && s.is(Blocks.WATER) && w.level.getBlockState(pos.below()).is(MoarToolsModBlocks.ABYSSAL_STONE.get())) deep++;
        }
        // Needs more than 10 carved cells, more than 10 kelp blocks and at least two coral hues
        // among the waterlogged coral.
        assertTrue(deep > 10 && kelp > 10 && hues.size() > 1, "carved " + deep + ", kelp " + kelp + ", hues " + hues);
        w.biome(Biomes.PLAINS, 96);
        // Clearing to air after the biome goes back to plains keeps the trench water filling from
        // acting on this strip later.
        w.fill(w.at(0, -124, 0), w.at(79, -1, 1), Blocks.AIR.defaultBlockState());
    }

    @Test
    void oceanPlantLotusAndMushroomForestFeatures() {
        TestWorld w = new TestWorld();
        w.water(8, 5);
        // Water from y 59 to 63 on sand at y 58; the count box below covers the bottom three water
        // layers.
        assertTrue(place(w, MoarToolsModFeatures.OCEAN_PLANT_PATCH.get(), w.origin, 3L));
        BlockPos a = w.at(-8, -5, -8), b = w.at(8, -3, 8);
        int eelgrass = count(w, a, b, MoarToolsModBlocks.EELGRASS.get()), lettuce = count(w, a, b, MoarToolsModBlocks.SEA_LETTUCE.get()), dulse = count(w, a, b, MoarToolsModBlocks.DULSE.get());
        assertTrue(eelgrass > 0 && lettuce > 0 && dulse > 0);

        TestWorld pond = new TestWorld();
        pond.water(8, 3);
        // In the 3-deep pond the lotus must float at y 64, each with roots in the water block
        // beneath.
        assertTrue(place(pond, MoarToolsModFeatures.LOTUS_PATCH.get(), pond.origin, 3L));
        int lotuses = 0;
        for (BlockPos pos : BlockPos.betweenClosed(pond.at(-8, 0, -8), pond.at(8, 0, 8)))
            if (pond.level.getBlockState(pos).is(MoarToolsModBlocks.LOTUS.get())) {
                lotuses++;
                assertTrue(pond.level.getBlockState(pos.below()).is(MoarToolsModBlocks.LOTUS_ROOTS.get()));
            }
        assertTrue(lotuses > 0);

        TestWorld deep = new TestWorld();
        // 26 layers deep and radius 12, enough room for the forest's stems and caps.
        deep.water(12, 26);
        assertTrue(place(deep, MoarToolsModFeatures.GLOWING_MUSHROOM_FOREST.get(), deep.origin, 3L));
        BlockPos c = deep.at(-12, -26, -12), d = deep.at(12, -1, 12);
        int stems = count(deep, c, d, Blocks.MUSHROOM_STEM), caps = count(deep, c, d, MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get());
        int plants = count(deep, c, d, MoarToolsModBlocks.EELGRASS.get()) + count(deep, c, d, MoarToolsModBlocks.SEA_LETTUCE.get()) + count(deep, c, d, MoarToolsModBlocks.DULSE.get());
        // At least 16 stem blocks, at least one cap block and at least one ocean plant.
        assertTrue(stems >= 16 && caps > 0 && plants > 0);
        deep.fill(c, d, Blocks.AIR.defaultBlockState());

        // from an origin on its chunk's corner the caps stay within the next chunks, where a feature may write
        TestWorld edge = new TestWorld();
        // The origin's x is a multiple of 2000 and so of 16, and its z is 0, so the origin is a
        // chunk's minimum corner.
        edge.water(23, 26);
        // Every cap must stay at x and z no less than the origin's minus 16, so none reaches two
        // chunks back.
        assertTrue(place(edge, MoarToolsModFeatures.GLOWING_MUSHROOM_FOREST.get(), edge.origin, 3L));
        BlockPos e = edge.at(-23, -26, -23), f = edge.at(23, -1, 23);
        for (BlockPos pos : BlockPos.betweenClosed(e, f))
            if (edge.level.getBlockState(pos).is(MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get()))
                assertTrue(pos.getX() >= edge.origin.getX() - 16 && pos.getZ() >= edge.origin.getZ() - 16, pos.toString());
        edge.fill(e, f, Blocks.AIR.defaultBlockState());
    }

    @Test
    void trenchMobSpawnerFillsUpToItsCap() {
        TestWorld w = new TestWorld();
        w.biome(TRENCH, 64);
        // A water half ring 24 to 64 blocks out in layers y 0 to 3; the rest of the area holds no
        // water.
        halfRing(w, 24, 64, 0, 3, Blocks.WATER.defaultBlockState());
        // Fourteen glow squids near the player count toward the cap before the spawner runs.
        for (int i = 0; i < 14; i++) w.spawn(EntityType.GLOW_SQUID, 0, 0, 2);
        playerTickAt(w, 80);
        // Mobs more than 20 blocks from the player are the ones the pass spawned; there are
        // exactly two.
        List<Mob> spawned = w.level.getEntitiesOfClass(Mob.class, w.player.getBoundingBox().inflate(96, 64, 96), m -> m.distanceTo(w.player) > 20);
        assertEquals(2, spawned.size());
        for (Mob mob : spawned) {
            assertTrue(Set.of(EntityType.DROWNED, EntityType.GLOW_SQUID, MoarToolsModEntities.ABYSSAL_ANGLER.get(), MoarToolsModEntities.BLOOD_EEL.get()).contains(mob.getType()));
            // Every spawned mob is at y 2.5, inside the water layers.
            assertTrue(mob.isInWater() && mob.getY() == 2.5);
            if (mob instanceof Drowned) assertTrue(mob.getItemBySlot(EquipmentSlot.CHEST).is(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()));
        }
        playerTickAt(w, 160);
        // A second pass leaves the total at 16 mobs: the 14 squids plus the first pass's 2.
        assertEquals(16, w.level.getEntitiesOfClass(Mob.class, w.player.getBoundingBox().inflate(96, 64, 96), m -> true).size());
        w.biome(Biomes.PLAINS, 64);
        // Air over the area's columns from y -59 to 62 removes the water ring before the biome
        // returns to plains.
        w.fill(w.at(-64, -123, -64), w.at(64, -2, 64), Blocks.AIR.defaultBlockState());
    }

    @Test
    void bloodEelsSpawnOnlyNearBloodKelp() {
        TestWorld w = new TestWorld();
        List<BlockPos> cells = new ArrayList<>(List.of(w.origin)); // the player's cell, then a ring of sealed pools 22-30 out
        // The ring of cells centred about the player's cell keeps cells whose centres are 22 to 30
        // blocks from it.
        for (int x = -32; x <= 32; x += 4)
            for (int z = -32; z <= 32; z += 4)
                if (Math.abs(Math.hypot(x + 1, z + 1) - 26) <= 4) cells.add(w.at(x, 0, z));
        trenchCells(w, cells, TRENCH, Blocks.STONE.defaultBlockState()); // no air in trench columns: the water sanitizer would fill it
        // Each ring cell gets water from y 1 to 5, sealed by the stone band from y 0 to 6.
        for (BlockPos c : cells.subList(1, cells.size())) w.fill(c.offset(0, -63, 0), c.offset(3, -59, 3), Blocks.WATER.defaultBlockState());
        // A pass adds at most 2 mobs (about 1.9 here), each an eel 1 in 50 with kelp near: 400 passes miss one with p ~ 2e-7
        List<EntityType<?>> without = trenchPassesUntilEel(w, 400);
        // More than 600 mobs over 400 passes with no eel gives about 1.5 or more per pass, so the
        // check is not met by spawning nothing.
        assertTrue(without.size() > 600 && !without.contains(MoarToolsModEntities.BLOOD_EEL.get()), without.size() + " mobs");
        // One blood kelp at y 1 in each ring pool.
        for (BlockPos c : cells.subList(1, cells.size())) w.level.setBlock(c.offset(1, -63, 1), MoarToolsModBlocks.BLOOD_KELP.get().defaultBlockState(), 3);
        assertTrue(trenchPassesUntilEel(w, 400).contains(MoarToolsModEntities.BLOOD_EEL.get()));
        // Air refills every cell and its band, and the biome goes back to plains.
        trenchCells(w, cells, Biomes.PLAINS, Blocks.AIR.defaultBlockState());
    }

    @Test
    void trenchWaterFillsAirOnChunkLoadAndAroundPlayers() {
        StandInHost.boot().tick(1100); // lets the repair queue of earlier chunk loads run out
        TestWorld w = new TestWorld();
        // The shaft is walled in stone and left full of air inside.
        trenchShaft(w, Blocks.AIR.defaultBlockState());
        // The player is 200 blocks away, so only the chunk-load filling can reach the shaft.
        w.player.teleportTo(w.origin.getX() + 200.5, 64, 0.5);
        // Up to 120 waits of 10 ticks, ending once the bottom cell at y 4 is water.
        for (int i = 0; i < 120 && !w.level.getBlockState(w.at(1, -123, 1)).is(Blocks.WATER); i++) w.tick(10);
        // 4 × 4 columns times 122 layers (y 5 to 62) must all be water.
        assertEquals(16 * 122, count(w, w.at(0, -123, 0), w.at(3, -2, 3), Blocks.WATER));
        w.fill(w.at(0, -21, 0), w.at(3, -11, 3), Blocks.STONE.defaultBlockState());
        // A sealed 9-layer air pocket, y 44 to 52, inside a stone plug.
        w.fill(w.at(0, -20, 0), w.at(3, -12, 3), Blocks.AIR.defaultBlockState());
        w.tick(40);
        // With the player still 200 blocks away, 40 ticks leave the pocket as air.
        assertTrue(w.level.getBlockState(w.at(2, -15, 2)).isAir());
        w.player.teleportTo(w.origin.getX() + 0.5, 64, 0.5);
        w.tick(40);
        // With the player back at the shaft, 40 ticks fill all 4 × 4 × 9 = 144 pocket blocks.
        assertEquals(16 * 9, count(w, w.at(0, -20, 0), w.at(3, -12, 3), Blocks.WATER));
        // Only the biome is reset; the water stays, as it is not air.
        w.biome(Biomes.PLAINS, 2);
    }

    @Test
    void trenchDrownedGetsThePrismarineKitOnce() {
        TestWorld w = new TestWorld();
        // Only the trench biome cell column at the origin is set.
        w.biome(TRENCH, 2);
        Drowned drowned = w.spawn(EntityType.DROWNED, 0, 0, 0);
        assertTrue(drowned.getItemBySlot(EquipmentSlot.HEAD).is(MoarToolsModItems.PRISMARINE_HELMET.get()));
        assertTrue(drowned.getItemBySlot(EquipmentSlot.FEET).is(MoarToolsModItems.PRISMARINE_BOOTS.get()));
        ItemStack weapon = drowned.getItemBySlot(EquipmentSlot.MAINHAND);
        assertTrue(weapon.is(Items.TRIDENT) || weapon.is(MoarToolsModItems.PRISMARINE_SWORD.get()));
        CompoundTag saved = new CompoundTag();
        drowned.save(saved);
        drowned.discard();
        // The reloaded drowned is created from the saved tag and added anew.
        Drowned reloaded = EntityType.DROWNED.create(w.level);
        reloaded.load(saved);
        w.level.addFreshEntity(reloaded);
        // After reload and add, the head slot is empty.
        assertTrue(reloaded.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        // A drowned 10 blocks along x, outside the trench column, spawns with an empty head slot.
        assertTrue(w.spawn(EntityType.DROWNED, 10, 0, 0).getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        w.biome(Biomes.PLAINS, 2);
    }

    @Test
    void giantClamsSpawnOnTheDeepSeabedUpToTheCap() {
        TestWorld w = new TestWorld();
        w.biome(Biomes.DEEP_OCEAN, 20);
        // Three sealed pockets on the deep seabed, at y 44, each 3x3 and 3 layers of water on
        // sand.
        List<BlockPos> spots = List.of(w.at(-8, -20, 0), w.at(8, -20, 0), w.at(0, -20, 16));
        for (BlockPos spot : spots) {
            w.fill(spot.offset(-2, -1, -2), spot.offset(2, 2, 2), Blocks.STONE.defaultBlockState());
            w.fill(spot.offset(-1, -1, -1), spot.offset(1, -1, 1), Blocks.SAND.defaultBlockState());
            w.fill(spot.offset(-1, 0, -1), spot.offset(1, 2, 1), Blocks.WATER.defaultBlockState());
        }
        // Two clams already exist 30 blocks out, and count toward the cap.
        w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), -30, 0, -30);
        w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), -30, 0, 30);
        // Passes at ticks 40, 80 and 120.
        for (int pass = 1; pass <= 3; pass++) playerTickAt(w, 40 * pass);
        // Spots 0 and 1 get one clam each and spot 2 none, so the cap stops at 4 clams including
        // the two placed ones.
        for (int i = 0; i < 3; i++)
            assertEquals(i < 2 ? 1 : 0, w.level.getEntitiesOfClass(GiantClamEntity.class, new net.minecraft.world.phys.AABB(spots.get(i)).inflate(2), Entity::isAlive).size(), "spot " + i);
        assertEquals(4, w.level.getEntitiesOfClass(GiantClamEntity.class, w.player.getBoundingBox().inflate(64), Entity::isAlive).size());
    }

    @Test
    void giantClamsSpawnInTheTrenchOnlyBelowMinus20() {
        TestWorld w = new TestWorld();
        w.biome(TRENCH, 12);
        // Each entry is {x offset, absolute z, absolute y}. The y values are -22, -31, -40, -49,
        // -58 and -10, so only the last is above -20.
        int[][] spots = {{-8, 0, -22}, {8, 0, -31}, {0, -8, -40}, {0, 8, -49}, {-8, -8, -58}, {8, 8, -10}};
        for (int[] s : spots) {
            // Sand one below each spot, with three water blocks above it.
            w.level.setBlock(new BlockPos(w.origin.getX() + s[0], s[2] - 1, s[1]), Blocks.SAND.defaultBlockState(), 3);
            w.fill(new BlockPos(w.origin.getX() + s[0], s[2], s[1]), new BlockPos(w.origin.getX() + s[0], s[2] + 2, s[1]), Blocks.WATER.defaultBlockState());
        }
        playerTickAt(w, 40);
        List<GiantClamEntity> clams = w.level.getEntitiesOfClass(GiantClamEntity.class, w.player.getBoundingBox().inflate(64, 128, 64), Entity::isAlive);
        // Five clams: one for each spot below y -20, none at y -10.
        assertEquals(5, clams.size());
        for (GiantClamEntity clam : clams) assertTrue(clam.getY() < -20 && clam.isInWater(), clam.toString());
        w.biome(Biomes.PLAINS, 12);
    }

    @Test
    void glowingMooshroomsSpawnInTheForestWaterUpToTheCap() {
        TestWorld w = new TestWorld();
        w.biome(MoarToolsBiomes.GLOWING_MUSHROOM_FOREST, 2);
        w.water(8, 8);
        // Each 200-tick pass adds two, then one, then one, then none: the count stops at 4.
        int[] expected = {2, 3, 4, 4};
        for (int pass = 0; pass < 4; pass++) {
            playerTickAt(w, 200 * (pass + 1));
            List<GlowingMooshroomEntity> mooshrooms = w.level.getEntitiesOfClass(GlowingMooshroomEntity.class, w.player.getBoundingBox().inflate(80), Entity::isAlive);
            // All mooshrooms counted must be in the water.
            assertEquals(expected[pass], mooshrooms.size());
            for (GlowingMooshroomEntity m : mooshrooms) assertTrue(m.isInWater(), m.toString());
        }
    }

    @Test
    void zombieDolphinsSpawnInOceansSomeWithADrownedRider() {
        TestWorld w = new TestWorld();
        w.biome(Biomes.DEEP_OCEAN, 36);
        for (int x = -36; x <= 36; x++)
            for (int z = -36; z <= 36; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d < 31 || d > 36) continue;
                // Stone walls from y 39 to 43 between 31 and 36 blocks out, with water from y 40
                // to 42 in the 32 to 35 band.
                boolean water = d >= 32 && d <= 35;
                w.fill(w.at(x, -25, z), w.at(x, -21, z), Blocks.STONE.defaultBlockState());
                if (water) w.fill(w.at(x, -24, z), w.at(x, -22, z), Blocks.WATER.defaultBlockState());
            }
        Entity rider = null;
        int dolphins = 0;
        for (int i = 0; i < 500 && rider == null; i++) {
            // Each pass resets tickCount to 599, so every pass fires the 600-tick check.
            playerTickAt(w, 600);
            for (ZombieDolphinEntity dolphin : w.level.getEntitiesOfClass(ZombieDolphinEntity.class, w.player.getBoundingBox().inflate(128), Entity::isAlive)) {
                dolphins++;
                assertTrue(dolphin.isInWater());
                rider = dolphin.getFirstPassenger();
                // Removing the rider and dolphin keeps the cap from filling for later passes.
                for (Entity e : dolphin.getPassengers()) e.discard();
                dolphin.discard();
            }
        }
        // The loop ends when the last dolphin checked in a pass carries a passenger, which must be
        // a drowned.
        assertInstanceOf(Drowned.class, rider);
    }

    @Test
    void sandFarmlandGrowsOceanPlants() {
        TestWorld w = new TestWorld();
        w.water(3, 5);
        // farm and farm2 are the pool's sand floor at y 58 under water. `dry` is sand at y 64 on
        // the area's stone floor.
        BlockPos farm = w.at(0, -6, 0), farm2 = w.at(2, -6, 0), dry = w.at(6, 0, 6);
        w.level.setBlock(dry, Blocks.SAND.defaultBlockState(), 3);
        // The hoe turns only the sand under water into sand farmland; the dry sand stays.
        for (BlockPos sand : List.of(farm, farm2, dry)) w.useOn(new ItemStack(Items.IRON_HOE), sand, Direction.UP);
        assertTrue(w.level.getBlockState(farm).is(MoarToolsModBlocks.SAND_FARMLAND.get()) && w.level.getBlockState(farm2).is(MoarToolsModBlocks.SAND_FARMLAND.get()));
        assertTrue(w.level.getBlockState(dry).is(Blocks.SAND));
        w.useOn(new ItemStack(MoarToolsModItems.EELGRASS.get()), farm, Direction.UP);
        w.useOn(new ItemStack(MoarToolsModItems.SEA_LETTUCE.get()), farm2, Direction.UP);
        assertTrue(w.level.getBlockState(farm.above()).is(MoarToolsModBlocks.EELGRASS.get()));
        // 300 ticks at 4096 random ticks per section.
        randomTicks(w, 300);
        // Eelgrass grows exactly 3 tall in the 5 water layers above the farmland.
        assertEquals(3, count(w, farm.above(), farm.above(5), MoarToolsModBlocks.EELGRASS.get()));
        // The sea lettuce reaches AGE 7.
        assertEquals(7, w.level.getBlockState(farm2.above()).getValue(UnderwaterCropBlock.AGE));

        w.player.getFoodData().setFoodLevel(10);
        ItemStack dulse = w.hold(new ItemStack(MoarToolsModItems.DULSE.get(), 2));
        // Eating dulse takes no more than 40 ticks; it raises food above 10 and uses one of the
        // two.
        w.player.gameMode.useItem(w.player, w.level, dulse, InteractionHand.MAIN_HAND);
        w.tick(40);
        assertTrue(w.player.getFoodData().getFoodLevel() > 10 && w.player.getMainHandItem().getCount() == 1);

        w.level.setBlock(w.at(-1, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        // Using the lotus on the east face of the stone places it at the origin, at y 64 above the
        // pool's top water layer.
        w.useOn(new ItemStack(MoarToolsModItems.LOTUS.get()), w.at(-1, 0, 0), Direction.EAST);
        assertTrue(w.level.getBlockState(w.at(0, 0, 0)).is(MoarToolsModBlocks.LOTUS.get()));
        // The lotus's roots replace the water block beneath it.
        assertTrue(w.level.getBlockState(w.at(0, -1, 0)).is(MoarToolsModBlocks.LOTUS_ROOTS.get()));
    }

    @Test
    void bloodKelpGrowsAndThermalVentsPlume() {
        TestWorld w = new TestWorld();
        w.water(3, 6);
        // Water from y 58 to 63, with the sand floor at 57 under both plant spots.
        BlockPos floor = w.at(0, -7, 0), ventFloor = w.at(2, -7, 2);
        w.useOn(new ItemStack(MoarToolsModItems.BLOOD_KELP.get()), floor, Direction.UP);
        w.useOn(new ItemStack(MoarToolsModItems.THERMAL_VENTSTONE.get()), ventFloor, Direction.UP);
        // Clearing the particles means any plume found below comes from the random ticks.
        w.level.particles.clear();
        randomTicks(w, 12);
        // The kelp fills exactly the 6 water layers; y 64, above the water, stays free.
        assertEquals(6, count(w, floor.above(), floor.above(7), MoarToolsModBlocks.BLOOD_KELP.get()));
        assertTrue(w.level.getBlockState(floor.above(6)).getValue(BloodKelpBlock.TOP));
        assertFalse(w.level.getBlockState(floor.above(5)).getValue(BloodKelpBlock.TOP));
        BlockPos vent = ventFloor.above();
        // The plume is sent from the vent's top centre, with a count of at least 2.
        assertTrue(w.level.particles.stream().anyMatch(p -> p.options() == MoarToolsModParticles.VENT_PLUME.get() && p.x() == vent.getX() + 0.5 && p.y() == vent.getY() + 1.0 && p.count() >= 2));
        // on dry land blood kelp is refused and glow coral holds no water; in water it does
        BlockPos dry = w.at(6, -1, 6), wet = w.at(-2, -7, -2);
        // `dry` is the area's stone floor at y 63 beside the pool, where blood kelp is refused.
        w.useOn(new ItemStack(MoarToolsModItems.BLOOD_KELP.get()), dry, Direction.UP);
        assertTrue(w.level.getBlockState(dry.above()).isAir());
        w.useOn(new ItemStack(MoarToolsModItems.GLOW_CORAL.get()), dry, Direction.UP);
        w.useOn(new ItemStack(MoarToolsModItems.GLOW_CORAL.get()), wet, Direction.UP);
        // Coral placed on dry ground holds no fluid; coral placed in the pool is waterlogged.
        assertTrue(w.level.getBlockState(dry.above()).is(MoarToolsModBlocks.GLOW_CORAL.get()) && w.level.getFluidState(dry.above()).isEmpty());
        assertTrue(w.level.getFluidState(wet.above()).is(FluidTags.WATER));
    }

    @Test
    void clientDepthFogCoralColoursAndVentPlume() {
        TestWorld w = new TestWorld();
        trenchShaft(w, Blocks.WATER.defaultBlockState());
        // One tick lets the client side see the player's position before the frame.
        w.tick(1);
        ClientHooksStandIn.frame(0.0F);
        assertFalse(ClientHooksStandIn.lastFog.isCanceled());
        // At the surface, the fog is left alone and the red channel equals the default.
        assertEquals(ClientHooksStandIn.fogRed, ClientHooksStandIn.lastFogColor.getRed());
        // y -16 is inside the water shaft, within the 4x4 cell.
        w.player.teleportTo(w.origin.getX() + 1.5, -16, 1.5);
        w.tick(1);
        ClientHooksStandIn.frame(0.0F);
        // Deep in the trench, the fog is cancelled and its far plane drops below half the default;
        // blue drops below half too.
        assertTrue(ClientHooksStandIn.lastFog.isCanceled() && ClientHooksStandIn.lastFog.getFarPlaneDistance() < ClientHooksStandIn.fogFar * 0.5F);
        assertTrue(ClientHooksStandIn.lastFogColor.getBlue() < ClientHooksStandIn.fogBlue * 0.5F);

        Minecraft mc = Minecraft.getInstance();
        Set<Integer> colours = new HashSet<>();
        for (int hue = 0; hue < 5; hue++)
            colours.add(mc.getBlockColors().getColor(MoarToolsModBlocks.GLOW_CORAL.get().defaultBlockState().setValue(GlowCoralBlock.HUE, hue), mc.level, w.origin, 0));
        // Five hues give five distinct colours, none of them -1.
        assertEquals(5, colours.size());
        assertFalse(colours.contains(-1));

        // The vent sits at y -36 in the shaft's water.
        w.level.setBlock(w.at(1, -100, 1), MoarToolsModBlocks.THERMAL_VENTSTONE.get().defaultBlockState(), 3);
        // One tick of sped-up random ticks is enough for the client's particle engine to hold a
        // VentPlumeParticle.
        randomTicks(w, 1);
        assertTrue(mc.particleEngine.particles.stream().anyMatch(p -> p instanceof VentPlumeParticle));
        w.biome(Biomes.PLAINS, 2);
    }
}
