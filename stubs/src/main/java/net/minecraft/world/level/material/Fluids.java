// Plain stand-in for Minecraft 1.21.1's Fluids: the vanilla fluids, registered under their vanilla ids; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = reg("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = reg("flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = reg("water", new WaterFluid.Source());
    public static final FlowingFluid FLOWING_LAVA = reg("flowing_lava", new LavaFluid.Flowing());
    public static final FlowingFluid LAVA = reg("lava", new LavaFluid.Source());
    private static <T extends Fluid> T reg(String id, T f) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), f); }
}
