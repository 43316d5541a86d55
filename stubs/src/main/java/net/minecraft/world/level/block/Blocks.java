// Plain stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the mod names, registered under their vanilla ids; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Only these vanilla blocks exist, and most are plain Block where the game builds a dedicated
 * subclass, so for example sand and gravel don't fall, wheat has no age, budding amethyst grows no
 * buds and the end portal frame has no facing or eye state.
 */
public class Blocks {
    public static final Block AIR = reg("air", new Block(p().replaceable().noCollission().air()));
    public static final Block STONE = reg("stone", new Block(p().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(p().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block ANDESITE = reg("andesite", new Block(p().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block DIRT = reg("dirt", new Block(p().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block FARMLAND = reg("farmland", new Block(p().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = reg("coarse_dirt", new Block(p().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block BEDROCK = reg("bedrock", new Block(p().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F)));
    public static final Block WATER = reg("water", new LiquidBlock(Fluids.WATER, p().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).liquid().sound(SoundType.EMPTY)));
    public static final Block LAVA = reg("lava", new LiquidBlock(Fluids.LAVA, p().mapColor(MapColor.FIRE).replaceable().noCollission().randomTicks().strength(100.0F).lightLevel(s -> 15).liquid().sound(SoundType.EMPTY)));
    public static final Block SAND = reg("sand", new Block(p().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = reg("red_sand", new Block(p().mapColor(MapColor.COLOR_ORANGE).strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = reg("gravel", new Block(p().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block SANDSTONE = reg("sandstone", new Block(p().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8F)));
    public static final Block OBSIDIAN = reg("obsidian", new Block(p().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(50.0F, 1200.0F)));
    public static final Block CHEST = reg("chest", new ChestBlock(p().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block WHEAT = reg("wheat", new Block(p().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.CROP)));
    public static final Block LILY_PAD = reg("lily_pad", new WaterlilyBlock(p().mapColor(MapColor.PLANT).instabreak().sound(SoundType.LILY_PAD).noOcclusion()));
    public static final Block RED_MUSHROOM = reg("red_mushroom", new Block(p().mapColor(MapColor.COLOR_RED).noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    public static final Block MUSHROOM_STEM = reg("mushroom_stem", new Block(p().mapColor(MapColor.WOOL).strength(0.2F).sound(SoundType.WOOD)));
    public static final Block CLAY = reg("clay", new Block(p().mapColor(MapColor.CLAY).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block END_PORTAL_FRAME = reg("end_portal_frame", new Block(p().mapColor(MapColor.COLOR_GREEN).lightLevel(s -> 1).strength(-1.0F, 3600000.0F)));
    public static final Block END_STONE = reg("end_stone", new Block(p().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3.0F, 9.0F)));
    public static final Block PURPUR_PILLAR = reg("purpur_pillar", new Block(p().mapColor(MapColor.COLOR_MAGENTA).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block KELP = reg("kelp", new Block(p().mapColor(MapColor.WATER).noCollission().randomTicks().instabreak().sound(SoundType.WET_GRASS)));
    public static final Block TUBE_CORAL = reg("tube_coral", new Block(p().mapColor(MapColor.COLOR_BLUE).noCollission().instabreak().sound(SoundType.WET_GRASS)));
    public static final Block SOUL_LANTERN = reg("soul_lantern", new Block(p().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 10).noOcclusion()));
    public static final Block AMETHYST_BLOCK = reg("amethyst_block", new Block(p().mapColor(MapColor.COLOR_PURPLE).strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops()));
    public static final Block BUDDING_AMETHYST = reg("budding_amethyst", new Block(p().mapColor(MapColor.COLOR_PURPLE).randomTicks().strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops()));
    public static final Block AMETHYST_CLUSTER = reg("amethyst_cluster", cluster(5));
    public static final Block LARGE_AMETHYST_BUD = reg("large_amethyst_bud", cluster(4));
    public static final Block MEDIUM_AMETHYST_BUD = reg("medium_amethyst_bud", cluster(2));
    public static final Block SMALL_AMETHYST_BUD = reg("small_amethyst_bud", cluster(1));
    public static final Block CALCITE = reg("calcite", new Block(p().mapColor(MapColor.TERRACOTTA_WHITE).sound(SoundType.CALCITE).requiresCorrectToolForDrops().strength(0.75F)));
    public static final Block POINTED_DRIPSTONE = reg("pointed_dripstone", new PointedDripstoneBlock(p().mapColor(MapColor.TERRACOTTA_BROWN).noOcclusion().sound(SoundType.POINTED_DRIPSTONE).randomTicks().strength(1.5F, 3.0F)));
    public static final Block HANGING_ROOTS = reg("hanging_roots", new Block(p().mapColor(MapColor.DIRT).replaceable().noCollission().instabreak().sound(SoundType.HANGING_ROOTS)));
    public static final Block DEEPSLATE = reg("deepslate", new Block(p().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE)));
    public static final Block SMOOTH_BASALT = reg("smooth_basalt", new Block(p().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().sound(SoundType.BASALT).strength(1.25F, 4.2F)));

    public static final Block POWDER_SNOW = reg("powder_snow", new Block(p().mapColor(MapColor.SNOW).strength(0.25F).sound(SoundType.POWDER_SNOW).noOcclusion()));
    public static final Block EMERALD_BLOCK = reg("emerald_block", new Block(p().mapColor(MapColor.EMERALD).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));

    private static Properties p() { return Properties.of(); }
    /**
     * The game's cluster blocks also take a height and offset that shape their hitbox per facing;
     * this constructor takes only properties.
     */
    private static Block cluster(int light) {
        return new AmethystClusterBlock(p().mapColor(MapColor.COLOR_PURPLE).noOcclusion().sound(SoundType.AMETHYST_CLUSTER).strength(1.5F).lightLevel(s -> light));
    }
    private static Block reg(String id, Block b) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), b); }
}
