// Plain stand-in for Minecraft 1.21.1's Potions (the vanilla potions the mod names), registered with vanilla ids; not the game's code.
package net.minecraft.world.item.alchemy;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class Potions {
    public static final Holder<Potion> WATER = register("water"), AWKWARD = register("awkward");
    private static Holder<Potion> register(String id) { return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(id), new Potion(id)); }
}
