// Plain stand-in for Minecraft 1.21.1's BlockAndTintGetter: a BlockGetter colour handlers read; not the game's code.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
