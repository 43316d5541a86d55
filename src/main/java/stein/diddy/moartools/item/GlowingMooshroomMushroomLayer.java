/*
 * Draws three glow mushroom plant blocks onto adult, visible glowing mooshrooms. Two are placed
 * relative to the entity's body transform, and the third is attached to the head part so it
 * follows head rotation; each one goes through renderMushroom, which flips and centres the block
 * model.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import stein.diddy.moartools.init.MoarToolsModBlocks;

// Glow mushrooms on the back and head, placed as on a vanilla mooshroom
@OnlyIn(Dist.CLIENT)
public final class GlowingMooshroomMushroomLayer extends RenderLayer<GlowingMooshroomEntity, CowModel<GlowingMooshroomEntity>> {
    /**
     * Used to draw a block state as a model inside the entity's render pass.
     */
    private final BlockRenderDispatcher blockRenderer;

    public GlowingMooshroomMushroomLayer(RenderLayerParent<GlowingMooshroomEntity, CowModel<GlowingMooshroomEntity>> parent,
                                         BlockRenderDispatcher blockRenderer) {
        super(parent);
        this.blockRenderer = blockRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, GlowingMooshroomEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Babies and invisible mooshrooms show no mushrooms.
        if (entity.isBaby() || entity.isInvisible()) return;
        BlockState mushroom = MoarToolsModBlocks.GLOW_MUSHROOM_PLANT.get().defaultBlockState();
        // A white-flash value of 0 keeps only the hurt or death tint in the overlay.
        int overlay = LivingEntityRenderer.getOverlayCoords(entity, 0.0F);
        poseStack.pushPose();
        // Each push and pop pair keeps one mushroom's offset from leaking into the next; the two
        // back mushrooms differ only in position and yaw.
        poseStack.translate(0.2F, -0.35F, 0.5F);
        renderMushroom(poseStack, buffer, light, overlay, mushroom, -48.0F);
        poseStack.popPose();
        poseStack.pushPose();
        poseStack.translate(0.2F, -0.3F, 0.1F);
        renderMushroom(poseStack, buffer, light, overlay, mushroom, 42.0F);
        poseStack.popPose();
        poseStack.pushPose();
        // Applying the head part's transform first makes this mushroom move and turn with the
        // head.
        this.getParentModel().getHead().translateAndRotate(poseStack);
        poseStack.translate(0.0F, -0.7F, -0.2F);
        renderMushroom(poseStack, buffer, light, overlay, mushroom, -78.0F);
        poseStack.popPose();
    }

    /**
     * The order matters: rotate about the anchor point, flip X and Y because entity model space
     * has Y pointing down, then shift by half a block so the unit cube is centred on the anchor
     * instead of hanging from its corner.
     */
    private void renderMushroom(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, BlockState mushroom, float yaw) {
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        this.blockRenderer.renderSingleBlock(mushroom, poseStack, buffer, light, overlay);
        poseStack.popPose();
    }
}
