// Plain stand-in for Minecraft 1.21.1's BlockTags: vanilla block tags with the members the mod relies on; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final String[] NEEDS_DIAMOND = {"obsidian", "crying_obsidian", "netherite_block", "respawn_anchor", "ancient_debris"};
    private static final String[] NEEDS_IRON = {"diamond_block", "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore", "emerald_block", "gold_block", "gold_ore", "deepslate_gold_ore", "raw_gold_block", "redstone_ore", "deepslate_redstone_ore"};
    /**
     * The mineable tags hold only part of the vanilla members. An unlisted block such as granite
     * is not in them here, though the game's tags include it.
     */
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.mc(Registries.BLOCK, "mineable/pickaxe", "stone", "cobblestone", "deepslate", "end_stone", "iron_ore", "diamond_ore", "amethyst_block", "budding_amethyst", "amethyst_cluster", "calcite", "pointed_dripstone", "spawner", "prismarine", "iron_block", "gold_block", "diamond_block", "emerald_block", "obsidian", "crying_obsidian", "netherite_block", "respawn_anchor", "ancient_debris");
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.mc(Registries.BLOCK, "mineable/axe", "oak_log", "spruce_log", "birch_log", "oak_planks", "chest", "crafting_table", "pumpkin", "melon", "mushroom_stem", "red_mushroom_block", "brown_mushroom_block");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.mc(Registries.BLOCK, "mineable/shovel", "dirt", "grass_block", "mycelium", "sand", "red_sand", "gravel", "clay", "soul_sand", "snow_block", "farmland", "dirt_path", "mud");
    public static final TagKey<Block> MINEABLE_WITH_HOE = TagKey.mc(Registries.BLOCK, "mineable/hoe", "hay_block", "sponge", "shroomlight", "nether_wart_block", "sculk", "moss_block", "oak_leaves", "spruce_leaves", "birch_leaves", "cherry_leaves");
    public static final TagKey<Block> LEAVES = TagKey.mc(Registries.BLOCK, "leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = TagKey.mc(Registries.BLOCK, "incorrect_for_netherite_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = TagKey.mc(Registries.BLOCK, "incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL = TagKey.mc(Registries.BLOCK, "incorrect_for_stone_tool", NEEDS_DIAMOND).add(NEEDS_IRON);
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = TagKey.mc(Registries.BLOCK, "incorrect_for_iron_tool", NEEDS_DIAMOND);
}
