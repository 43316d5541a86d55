// Plain stand-in for Minecraft 1.21.1's Biomes: vanilla biome keys, with a stand-in overworld climate point for each overworld one; not the game's code.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Biomes {
    public static final Map<ResourceKey<Biome>, Climate.ParameterPoint> OVERWORLD_POINTS = new LinkedHashMap<>();
    public static final ResourceKey<Biome> THE_END = register("the_end"), NETHER_WASTES = register("nether_wastes"),
        PLAINS = overworld("plains", -0.45f, 0.55f, -0.11f, 1f),
        DEEP_FROZEN_OCEAN = overworld("deep_frozen_ocean", -1f, -0.45f, -1.05f, -0.455f), DEEP_COLD_OCEAN = overworld("deep_cold_ocean", -0.45f, -0.15f, -1.05f, -0.455f),
        DEEP_OCEAN = overworld("deep_ocean", -0.15f, 0.2f, -1.05f, -0.455f), DEEP_LUKEWARM_OCEAN = overworld("deep_lukewarm_ocean", 0.2f, 1f, -1.05f, -0.455f);
    private static ResourceKey<Biome> register(String id) { return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(id)); }
    private static ResourceKey<Biome> overworld(String id, float t0, float t1, float c0, float c1) {
        ResourceKey<Biome> k = register(id);
        Climate.Parameter full = Climate.Parameter.span(-1, 1);
        // Vanilla Biomes holds only keys; the game's overworld biome builder gives each biome many
        // parameter boxes rather than one.
        OVERWORLD_POINTS.put(k, Climate.parameters(Climate.Parameter.span(t0, t1), full, Climate.Parameter.span(c0, c1), full, Climate.Parameter.point(0), full, 0));
        return k;
    }
}
