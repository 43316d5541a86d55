// Plain stand-in for Minecraft 1.21.1's FluidTags: vanilla fluid tags with their members; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.mc(Registries.FLUID, "water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.mc(Registries.FLUID, "lava", "lava", "flowing_lava");
}
