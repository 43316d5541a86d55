// Plain stand-in for Minecraft 1.21.1's ChunkGenerator: the stand-in generates no terrain; not the game's code.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
