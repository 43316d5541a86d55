/*
 * Declares the mod's blocks as deferred entries in a moar_tools block register; each supplier
 * builds its block only when registration runs, so these field initializers create no blocks. Most
 * entries copy a vanilla block's properties with ofFullCopy and then override hardness, sound, map
 * color or light. The abyssal family shares one property helper. The two underwater crops are
 * given suppliers for their items instead of the items themselves.
 */
package stein.diddy.moartools.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.AmethystCreeperHeadBlock;
import stein.diddy.moartools.item.AmethystStalagmiteBlock;
import stein.diddy.moartools.item.BloodKelpBlock;
import stein.diddy.moartools.item.CrackedEndPortalFrameBlock;
import stein.diddy.moartools.item.EelgrassBlock;
import stein.diddy.moartools.item.GlowCoralBlock;
import stein.diddy.moartools.item.LotusBlock;
import stein.diddy.moartools.item.LotusRootsBlock;
import stein.diddy.moartools.item.SandFarmlandBlock;
import stein.diddy.moartools.item.SpawnMarkerBlock;
import stein.diddy.moartools.item.ThermalVentstoneBlock;
import stein.diddy.moartools.item.UnderwaterCropBlock;
import stein.diddy.moartools.item.WaveSpawnerBlock;

public class MoarToolsModBlocks {
	/**
	 * The holders below stay unbound until this register is attached to the mod event bus and its
	 * registration runs; calling get() before that fails.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("moar_tools");

	/**
	 * randomTicks makes the game send random ticks to this block, and noOcclusion stops it from
	 * hiding the faces of neighbouring blocks.
	 */
	public static final DeferredBlock<AmethystCreeperHeadBlock> AMETHYST_CREEPER_HEAD = REGISTRY.register("amethyst_creeper_head", () -> new AmethystCreeperHeadBlock(
			BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.5F).sound(SoundType.AMETHYST).noOcclusion().randomTicks()));

	/**
	 * Later calls override the values ofFullCopy copied. The light function ignores the state, so
	 * every state emits 4.
	 */
	public static final DeferredBlock<AmethystStalagmiteBlock> AMETHYST_STALAGMITE = REGISTRY.register("amethyst_stalagmite", () -> new AmethystStalagmiteBlock(
			BlockBehaviour.Properties.ofFullCopy(Blocks.POINTED_DRIPSTONE)
					.lightLevel(state -> 4) // Adds the light level functionality
					.mapColor(MapColor.COLOR_PURPLE)
					.sound(SoundType.AMETHYST)
	));

	/**
	 * requiresCorrectToolForDrops means breaking it without a suitable tool drops nothing.
	 */
	public static final DeferredBlock<WaveSpawnerBlock> WAVE_SPAWNER = REGISTRY.register("wave_spawner", () -> new WaveSpawnerBlock(
			BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(3.5F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()
	));

	/**
	 * strength(3.5F) sets both hardness and resistance to 3.5, replacing the unbreakable values
	 * copied from the vanilla frame, so this frame can be mined.
	 */
	public static final DeferredBlock<CrackedEndPortalFrameBlock> CRACKED_END_PORTAL_FRAME = REGISTRY.register("cracked_end_portal_frame", () -> new CrackedEndPortalFrameBlock(
			BlockBehaviour.Properties.ofFullCopy(Blocks.END_PORTAL_FRAME)
					.strength(3.5F).sound(SoundType.STONE)
	));

	/**
	 * No properties are passed here; the constructor reference decides them.
	 */
	public static final DeferredBlock<SpawnMarkerBlock> SPAWN_MARKER = REGISTRY.register("spawn_marker", SpawnMarkerBlock::new);

	/**
	 * The single-argument strength sets both hardness and blast resistance, here to 0.6.
	 */
	public static final DeferredBlock<SandFarmlandBlock> SAND_FARMLAND = REGISTRY.register("sand_farmland", () -> new SandFarmlandBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SAND).strength(0.6F).sound(SoundType.SAND)
	));

	public static final DeferredBlock<EelgrassBlock> EELGRASS = REGISTRY.register("eelgrass", () -> new EelgrassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WHEAT).noCollission().instabreak().randomTicks().sound(SoundType.CROP)));
	/**
	 * The item is passed as a lambda so it is looked up only when the block asks for it. Items
	 * register after blocks, so calling get() directly during block construction would fail.
	 */
	public static final DeferredBlock<UnderwaterCropBlock> SEA_LETTUCE = REGISTRY.register("sea_lettuce", () -> new UnderwaterCropBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WHEAT).noCollission().instabreak().randomTicks().sound(SoundType.CROP), () -> MoarToolsModItems.SEA_LETTUCE.get()));
	public static final DeferredBlock<UnderwaterCropBlock> DULSE = REGISTRY.register("dulse", () -> new UnderwaterCropBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WHEAT).noCollission().instabreak().randomTicks().sound(SoundType.CROP), () -> MoarToolsModItems.DULSE.get()));

	/**
	 * A full-cube light source; a level of 13 applies to every state.
	 */
	public static final DeferredBlock<Block> GLOW_MUSHROOM_BLOCK = REGISTRY.register("glow_mushroom_block", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.MUSHROOM_STEM).mapColor(MapColor.COLOR_CYAN).strength(0.4F).sound(SoundType.WOOD).lightLevel(state -> 13)));
	/**
	 * A plain Block copied from the red mushroom, with no collision and a light level of 13.
	 */
	public static final DeferredBlock<Block> GLOW_MUSHROOM_PLANT = REGISTRY.register("glow_mushroom_plant", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.RED_MUSHROOM).mapColor(MapColor.COLOR_CYAN).noCollission().noOcclusion().lightLevel(state -> 13)));

	public static final DeferredBlock<LotusBlock> LOTUS = REGISTRY.register("lotus", () -> new LotusBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LILY_PAD).mapColor(MapColor.PLANT).noOcclusion().instabreak().sound(SoundType.LILY_PAD)));
	public static final DeferredBlock<LotusRootsBlock> LOTUS_ROOTS = REGISTRY.register("lotus_roots", () -> new LotusRootsBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.HANGING_ROOTS).noCollission().noOcclusion().instabreak().sound(SoundType.ROOTS)));

	/**
	 * Each call builds a fresh copy of the properties, so the extra lightLevel or mapColor one
	 * caller sets does not leak into the others. strength(3.5F, 7.0F) gives hardness 3.5 and blast
	 * resistance 7.0.
	 */
	private static BlockBehaviour.Properties abyssalStoneProperties() {
		return BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE).mapColor(MapColor.COLOR_CYAN).strength(3.5F, 7.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops();
	}

	public static final DeferredBlock<Block> ABYSSAL_STONE = REGISTRY.register("abyssal_stone", () -> new Block(abyssalStoneProperties()));
	public static final DeferredBlock<Block> ABYSSAL_COBBLESTONE = REGISTRY.register("abyssal_cobblestone", () -> new Block(abyssalStoneProperties()));
	public static final DeferredBlock<Block> ABYSSAL_STONE_BRICKS = REGISTRY.register("abyssal_stone_bricks", () -> new Block(abyssalStoneProperties()));
	public static final DeferredBlock<Block> CRACKED_ABYSSAL_STONE_BRICKS = REGISTRY.register("cracked_abyssal_stone_bricks", () -> new Block(abyssalStoneProperties()));
	/**
	 * Same base as the plain bricks, plus a constant light level of 3.
	 */
	public static final DeferredBlock<Block> LICHEN_ABYSSAL_STONE_BRICKS = REGISTRY.register("lichen_abyssal_stone_bricks", () -> new Block(abyssalStoneProperties().lightLevel(state -> 3)));
	public static final DeferredBlock<Block> CHISELED_ABYSSAL_STONE_BRICKS = REGISTRY.register("chiseled_abyssal_stone_bricks", () -> new Block(abyssalStoneProperties()));
	public static final DeferredBlock<Block> SMOOTH_ABYSSAL_STONE = REGISTRY.register("smooth_abyssal_stone", () -> new Block(abyssalStoneProperties()));
	public static final DeferredBlock<Block> ABYSSAL_CRYSTAL_ORE = REGISTRY.register("abyssal_crystal_ore", () -> new Block(abyssalStoneProperties().lightLevel(state -> 5)));
	public static final DeferredBlock<Block> SULFUR_DEPOSIT = REGISTRY.register("sulfur_deposit", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE).mapColor(MapColor.COLOR_YELLOW).strength(2.2F, 4.0F).sound(SoundType.CALCITE).lightLevel(state -> 4).requiresCorrectToolForDrops()));
	/**
	 * This second mapColor call replaces the helper's cyan; the map color is the only difference
	 * from abyssal stone.
	 */
	public static final DeferredBlock<Block> VENTSTONE = REGISTRY.register("ventstone", () -> new Block(abyssalStoneProperties().mapColor(MapColor.COLOR_BLACK)));
	/**
	 * Starts from the abyssal base, overrides the color, and adds random ticks, a light level of 9
	 * and no occlusion of neighbouring faces.
	 */
	public static final DeferredBlock<ThermalVentstoneBlock> THERMAL_VENTSTONE = REGISTRY.register("thermal_ventstone", () -> new ThermalVentstoneBlock(abyssalStoneProperties().mapColor(MapColor.COLOR_ORANGE).randomTicks().lightLevel(state -> 9).noOcclusion()));
	public static final DeferredBlock<GlowCoralBlock> GLOW_CORAL = REGISTRY.register("glow_coral", () -> new GlowCoralBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TUBE_CORAL).mapColor(MapColor.COLOR_CYAN).noCollission().noOcclusion().lightLevel(state -> 8).sound(SoundType.WET_GRASS)));
	/**
	 * Copied from kelp, with no collision, random ticks and a constant light level of 3.
	 */
	public static final DeferredBlock<BloodKelpBlock> BLOOD_KELP = REGISTRY.register("blood_kelp", () -> new BloodKelpBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.KELP).noCollission().noOcclusion().randomTicks().lightLevel(state -> 3).sound(SoundType.WET_GRASS)));

	/**
	 * Hardness 6.0 with a blast resistance of 3,600,000, far above the 7.0 of the abyssal stones.
	 */
	public static final DeferredBlock<Block> ENDONIUM_ORE = REGISTRY.register("endonium_ore", () -> new Block(
			BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE)
					.mapColor(MapColor.SAND)
					.strength(6.0F, 3600000F)
					.sound(SoundType.STONE)
					.requiresCorrectToolForDrops()
	));
}
