// Plain stand-in for Minecraft 1.21.1's BakedModel; not the game's code.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.item.ItemStack;

public interface BakedModel {
    boolean useAmbientOcclusion();
    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }
    default List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) { return List.of(RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS)); }
}
