// Plain stand-in for Minecraft 1.21.1's PlayerAdvancements: the criteria a player was awarded; not the game's code.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> awarded = new LinkedHashMap<>();
    public boolean award(AdvancementHolder a, String criterion) { return awarded.computeIfAbsent(a.id(), k -> new LinkedHashSet<>()).add(criterion); }
    public Set<String> getAwarded(AdvancementHolder a) { return Collections.unmodifiableSet(awarded.getOrDefault(a.id(), Set.of())); }
}
