// Plain stand-in for TerraBlender 4.1's ModifiedVanillaOverworldBuilder: records biome replacements; not the library's code.
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class ModifiedVanillaOverworldBuilder {
    final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new LinkedHashMap<>();
    public void replaceBiome(ResourceKey<Biome> from, ResourceKey<Biome> to) { replacements.put(from, to); }
}
