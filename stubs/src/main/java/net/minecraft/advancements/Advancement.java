// Plain stand-in for Minecraft 1.21.1's Advancement: its parent and the names of its criteria (all needed to complete it); not the game's code.
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Set<String> criteria) {}
