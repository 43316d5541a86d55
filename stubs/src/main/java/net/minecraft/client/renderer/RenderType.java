// Plain stand-in for Minecraft 1.21.1's RenderType; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final String name;
    public final ResourceLocation texture;
    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }
    public static RenderType entityCutout(ResourceLocation t) { return new RenderType("entity_cutout", t); }
    public static RenderType entityCutoutNoCull(ResourceLocation t) { return new RenderType("entity_cutout_no_cull", t); }
    public static RenderType entityTranslucent(ResourceLocation t) { return new RenderType("entity_translucent", t); }
    public static RenderType eyes(ResourceLocation t) { return new RenderType("eyes", t); }
    public static RenderType outline(ResourceLocation t) { return new RenderType("outline", t); }
    /**
     * The u and v offsets are ignored here, while the game scrolls the texture by them.
     */
    public static RenderType energySwirl(ResourceLocation t, float u, float v) { return new RenderType("energy_swirl", t); }
    @Override public String toString() { return name + "[" + texture + "]"; }
}
