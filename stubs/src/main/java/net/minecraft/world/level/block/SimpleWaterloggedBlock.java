// Plain stand-in for Minecraft 1.21.1's SimpleWaterloggedBlock: marks blocks with a waterlogged state; not the game's code.
package net.minecraft.world.level.block;

/**
 * Empty here; the game's version handles buckets.
 */
public interface SimpleWaterloggedBlock {
}
