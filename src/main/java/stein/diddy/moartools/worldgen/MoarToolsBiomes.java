/*
 * Holds the resource keys for the mod's two biomes. These are used as replacement targets by
 * MoarToolsBiomeRegion.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class MoarToolsBiomes {
	/**
	 * Points to moar_tools:glowing_mushroom_forest.
	 */
	public static final ResourceKey<Biome> GLOWING_MUSHROOM_FOREST =
			ResourceKey.create(Registries.BIOME,
					ResourceLocation.fromNamespaceAndPath("moar_tools", "glowing_mushroom_forest"));
	/**
	 * Points to moar_tools:abyssal_trench.
	 */
	public static final ResourceKey<Biome> ABYSSAL_TRENCH =
			ResourceKey.create(Registries.BIOME,
					ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));

	private MoarToolsBiomes() {
	}
}
