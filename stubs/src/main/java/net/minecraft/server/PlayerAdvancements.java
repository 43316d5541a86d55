// Plain stand-in for Minecraft 1.21.1's PlayerAdvancements: a player's progress per advancement; not the game's code.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    public AdvancementProgress getOrStartProgress(AdvancementHolder a) { return progress.computeIfAbsent(a.id(), k -> new AdvancementProgress(a.value().criteria())); }
    /**
     * Records progress only; no rewards, unlike the game.
     */
    public boolean award(AdvancementHolder a, String criterion) { return getOrStartProgress(a).grantProgress(criterion); }
}
