// Plain stand-in for Minecraft 1.21.1's BlockEntityRenderDispatcher; not the game's code.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
