// Plain stand-in for Minecraft 1.21.1's ItemRenderer; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) { this.blockEntityRenderer = blockEntityRenderer; }
    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack ps, MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        // Only stacks whose custom renderer is not the built-in one draw anything here; the game
        // renders every other item from its baked model.
        if (custom != blockEntityRenderer) custom.renderByItem(stack, context, ps, buffers, light, overlay);
    }
    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack ps, VertexConsumer buffer) {}
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean withGlint) { return buffers.getBuffer(type); }
}
