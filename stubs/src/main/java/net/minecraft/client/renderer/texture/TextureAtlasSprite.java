// Plain stand-in for Minecraft 1.21.1's TextureAtlasSprite; not the game's code.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;
    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }
    @Override public String toString() { return name.toString(); }
}
