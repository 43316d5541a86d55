// Plain stand-in for TerraBlender 4.1's Region: a named, weighted set of climate-point to biome mappings; not the library's code.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

public abstract class Region {
    private final ResourceLocation name;
    private final RegionType type;
    private final int weight;
    public Region(ResourceLocation name, RegionType type, int weight) { this.name = name; this.type = type; this.weight = weight; }
    public ResourceLocation getName() { return name; }
    public RegionType getType() { return type; }
    public int getWeight() { return weight; }
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {}
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper, Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        ModifiedVanillaOverworldBuilder b = new ModifiedVanillaOverworldBuilder();
        onModify.accept(b);
        // One point per entry of Biomes.OVERWORLD_POINTS; TerraBlender runs the vanilla overworld
        // builder, which yields many points per biome.
        for (Map.Entry<ResourceKey<Biome>, Climate.ParameterPoint> e : Biomes.OVERWORLD_POINTS.entrySet()) mapper.accept(Pair.of(e.getValue(), b.replacements.getOrDefault(e.getKey(), e.getKey())));
    }
}
