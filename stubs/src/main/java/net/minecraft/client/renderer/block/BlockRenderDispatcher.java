// Plain stand-in for Minecraft 1.21.1's BlockRenderDispatcher; not the game's code.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
    public BakedModel getBlockModel(BlockState state) { return new ModelManager.Baked(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), "")); }
    /**
     * Draws nothing in this stub; the game renders the block's model here.
     */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {}
}
