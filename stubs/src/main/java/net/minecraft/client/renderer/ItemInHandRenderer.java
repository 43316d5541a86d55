// Plain stand-in for Minecraft 1.21.1's ItemInHandRenderer; not the game's code.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
