// Plain stand-in for Minecraft 1.21.1's LootTable: read from data/<ns>/loot_table/<path>.json, rolled plainly (pools, rolls, weighted item entries, set_count, survives_explosion); not the game's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private static final Map<ResourceKey<LootTable>, LootTable> TABLES = new ConcurrentHashMap<>();
    private final JsonArray pools;
    private LootTable(JsonArray pools) { this.pools = pools; }
    // A missing table gives nothing, as in the game
    public static LootTable load(ResourceKey<LootTable> key) {
        // Tables are read from the classpath on first use and stay cached for the whole process,
        // unlike the game, which loads them from data packs and reloads them.
        return TABLES.computeIfAbsent(key, k -> {
            try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream("data/" + k.location().getNamespace() + "/loot_table/" + k.location().getPath() + ".json")) {
                JsonObject o = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new LootTable(o.has("pools") ? o.getAsJsonArray("pools") : new JsonArray());
            } catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) if (passes(e.getAsJsonObject())) entries.add(e.getAsJsonObject());
            int total = entries.stream().mapToInt(LootTable::weight).sum();
            // Pool bonus_rolls, luck and entry quality are ignored, and stacks are never split
            // down to their maximum size as the game does.
            for (int n = passes(pool) && total > 0 ? number(pool.get("rolls"), random) : 0; n > 0; n--) {
                int w = random.nextInt(total);
                for (JsonObject e : entries) if ((w -= weight(e)) < 0) { out.add(item(e, random)); break; }
            }
        }
        return out;
    }
    private static int weight(JsonObject entry) {
        // Any entry type but minecraft:item throws, where the game also accepts types such as tag,
        // loot_table, alternatives and empty.
        if (!entry.get("type").getAsString().equals("minecraft:item")) throw new IllegalStateException("loot entry " + entry.get("type"));
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }
    private static ItemStack item(JsonObject entry, RandomSource random) {
        ResourceLocation id = ResourceLocation.parse(entry.get("name").getAsString());
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalStateException("loot item " + id)));
        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
            if (!f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) throw new IllegalStateException("loot function " + f);
            stack.setCount(number(f.getAsJsonObject().get("count"), random));
        }
        return stack;
    }
    // A number, or a minecraft:uniform min/max (whole numbers here)
    private static int number(JsonElement n, RandomSource random) {
        if (n.isJsonPrimitive()) return Math.round(n.getAsFloat());
        JsonObject o = n.getAsJsonObject();
        if (!o.get("type").getAsString().equals("minecraft:uniform")) throw new IllegalStateException("loot number " + o);
        return random.nextIntBetweenInclusive(Math.round(o.get("min").getAsFloat()), Math.round(o.get("max").getAsFloat()));
    }
    // The conditions the mod ships: survives_explosion holds for a plain break
    private static boolean passes(JsonObject o) {
        if (o.has("conditions")) for (JsonElement c : o.getAsJsonArray("conditions"))
            if (!c.getAsJsonObject().get("condition").getAsString().equals("minecraft:survives_explosion")) throw new IllegalStateException("loot condition " + c);
        return true;
    }
}
