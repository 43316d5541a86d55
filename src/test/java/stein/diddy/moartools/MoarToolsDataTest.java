package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.worldgen.MoarToolsBiomes;

// The shipped data joins the code: each id a file names resolves to what the code registers or loads.
class MoarToolsDataTest {
    private static Map<String, JsonObject> folder(String path) throws Exception {
        Map<String, JsonObject> files = new HashMap<>();
        File dir = new File(MoarToolsDataTest.class.getClassLoader().getResource(path).toURI());
        for (File f : dir.listFiles())
            try (FileReader r = new FileReader(f)) {
                files.put("moar_tools:" + f.getName().replace(".json", ""), JsonParser.parseReader(r).getAsJsonObject());
            }
        return files;
    }

    private static Set<String> criteria(Map<String, JsonObject> advancements, String id) {
        return advancements.get(id).getAsJsonObject("criteria").keySet();
    }

    @Test
    void dataIdsJoinTheCode() throws Exception {
        TestWorld world = new TestWorld();
        Map<String, JsonObject> configured = folder("data/moar_tools/worldgen/configured_feature");
        Map<String, JsonObject> placed = folder("data/moar_tools/worldgen/placed_feature");
        assertEquals(5, configured.size());
        configured.values().forEach(c -> assertTrue(BuiltInRegistries.FEATURE.containsKey(ResourceLocation.parse(c.get("type").getAsString()))));
        placed.values().forEach(p -> assertTrue(configured.containsKey(p.get("feature").getAsString())));
        folder("data/moar_tools/neoforge/biome_modifier").values().forEach(m -> assertTrue(placed.containsKey(m.get("features").getAsString())));
        for (JsonObject biome : folder("data/moar_tools/worldgen/biome").values())
            for (JsonElement step : biome.getAsJsonArray("features"))
                step.getAsJsonArray().forEach(f -> assertTrue(placed.containsKey(f.getAsString())));
        var biomes = world.level.registryAccess().registryOrThrow(Registries.BIOME);
        assertTrue(biomes.containsKey(MoarToolsBiomes.ABYSSAL_TRENCH.location()) && biomes.containsKey(MoarToolsBiomes.GLOWING_MUSHROOM_FOREST.location()));
        Map<String, JsonObject> advancements = folder("data/moar_tools/advancement");
        for (String id : advancements.keySet())
            assertNotNull(world.host.server().getAdvancements().get(ResourceLocation.parse(id)));
        assertEquals(Set.of("elite_boss"), criteria(advancements, "moar_tools:elite_boss_beaten"));
        assertEquals(Set.of("wraith_king", "dreadlord", "ashbolt"), criteria(advancements, "moar_tools:all_elite_bosses"));
        // every registered item, block, entity, effect and biome has an English name
        List<String> keys = new ArrayList<>(List.of("biome.moar_tools.abyssal_trench", "biome.moar_tools.glowing_mushroom_forest"));
        BuiltInRegistries.ITEM.forEach(i -> keys.add(i.getDescriptionId()));
        BuiltInRegistries.BLOCK.forEach(b -> keys.add(b.getDescriptionId()));
        BuiltInRegistries.ENTITY_TYPE.forEach(t -> keys.add(t.getDescriptionId()));
        BuiltInRegistries.MOB_EFFECT.forEach(e -> keys.add(e.getDescriptionId()));
        keys.stream().filter(k -> k.contains(".moar_tools.")).forEach(k -> assertTrue(Language.getInstance().has(k), k));
        assertTrue(folder("data/moar_tools/loot_table/chests").containsKey("moar_tools:amethyst_nest"));
        for (String animation : new String[]{"wand_hold", "wand_swing", "katana_hold", "katana_swing", "spear_hold"})
            assertNotNull(PlayerAnimationRegistry.getAnimation(ResourceLocation.fromNamespaceAndPath("moar_tools", animation)), animation);
    }
}
