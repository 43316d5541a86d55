// Plain stand-in for Minecraft 1.21.1's ServerAdvancementManager: the advancements found as data/<ns>/advancement/*.json, with their criteria names; not the game's code.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    public ServerAdvancementManager() {
        for (Map.Entry<ResourceLocation, String> e : MinecraftServer.dataFiles("advancement").entrySet()) {
            // A malformed file throws here and stops construction; the game logs the error and
            // skips that advancement.
            JsonObject o = JsonParser.parseString(e.getValue()).getAsJsonObject();
            Optional<ResourceLocation> parent = o.has("parent") ? Optional.of(ResourceLocation.parse(o.get("parent").getAsString())) : Optional.empty();
            Set<String> criteria = o.has("criteria") ? new LinkedHashSet<>(o.getAsJsonObject("criteria").keySet()) : Set.of();
            advancements.put(e.getKey(), new AdvancementHolder(e.getKey(), new Advancement(parent, criteria)));
        }
    }
    @Nullable public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
