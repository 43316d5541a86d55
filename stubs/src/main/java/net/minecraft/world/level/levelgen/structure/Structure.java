// Plain stand-in for Minecraft 1.21.1's Structure; not the game's code.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
