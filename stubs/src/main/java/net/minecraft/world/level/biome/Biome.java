// Plain stand-in for Minecraft 1.21.1's Biome: a data-registry value; its identity is its key; not the game's code.
package net.minecraft.world.level.biome;

public final class Biome {
}
