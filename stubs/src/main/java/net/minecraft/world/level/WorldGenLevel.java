// Plain stand-in for Minecraft 1.21.1's WorldGenLevel: the level a feature writes into; not the game's code.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
