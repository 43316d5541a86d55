/*
 * Registers two TerraBlender overworld regions. Each keeps the vanilla overworld climate layout
 * but replaces the deep, deep cold, deep frozen and deep lukewarm oceans with a single mod biome.
 * The glowing mushroom forest region has weight 1 and the abyssal trench region has weight 4, so
 * the trench region gets the larger share of weight between them.
 */
package stein.diddy.moartools.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

public final class MoarToolsBiomeRegion extends Region {
	private final ResourceKey<Biome> replacement;

	private MoarToolsBiomeRegion(String name, int weight, ResourceKey<Biome> replacement) {
		// Region ids use the mod namespace and the given name.
		super(ResourceLocation.fromNamespaceAndPath("moar_tools", name), RegionType.OVERWORLD, weight);
		this.replacement = replacement;
	}

	/**
	 * Must run before world generation so that TerraBlender picks up both regions.
	 */
	public static void register() {
		Regions.register(new MoarToolsBiomeRegion(
				"glowing_mushroom_deep_ocean", 1, MoarToolsBiomes.GLOWING_MUSHROOM_FOREST));
		Regions.register(new MoarToolsBiomeRegion(
				"abyssal_trench_deep_ocean", 4, MoarToolsBiomes.ABYSSAL_TRENCH));
	}

	@Override
	public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
		this.addModifiedVanillaOverworldBiomes(mapper, builder -> {
			// Regular deep warm ocean is not in this list, so it is left in place.
			builder.replaceBiome(Biomes.DEEP_OCEAN, this.replacement);
			builder.replaceBiome(Biomes.DEEP_COLD_OCEAN, this.replacement);
			builder.replaceBiome(Biomes.DEEP_FROZEN_OCEAN, this.replacement);
			builder.replaceBiome(Biomes.DEEP_LUKEWARM_OCEAN, this.replacement);
		});
	}
}
