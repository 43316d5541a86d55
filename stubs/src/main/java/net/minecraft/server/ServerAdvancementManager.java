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
        for (ResourceLocation id : MinecraftServer.dataFiles("advancement").keySet()) advancements.put(id, new AdvancementHolder(id, new Advancement(Optional.empty(), Set.of())));
    }
    @Nullable public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
