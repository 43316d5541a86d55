// Plain stand-in for Minecraft 1.21.1's ServerAdvancementManager: the advancements found as data/<ns>/advancement/*.json; not the game's code.
package net.minecraft.server;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    public ServerAdvancementManager() {
        for (Map.Entry<ResourceLocation, String> e : MinecraftServer.dataFiles("advancement").entrySet()) {
            Set<String> criteria = new LinkedHashSet<>();
            int i = e.getValue().indexOf("\"criteria\"");
            if (i >= 0) {
                int depth = 0;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("[{}]|\"([^\"]+)\"\\s*:").matcher(e.getValue());
                m.region(e.getValue().indexOf('{', i), e.getValue().length());
                while (m.find()) {
                    if (m.group().equals("{")) depth++; else if (m.group().equals("}")) { if (--depth == 0) break; } else if (depth == 1) criteria.add(m.group(1));
                }
            }
            advancements.put(e.getKey(), new AdvancementHolder(e.getKey(), new Advancement(Optional.empty(), criteria)));
        }
    }
    @Nullable public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
