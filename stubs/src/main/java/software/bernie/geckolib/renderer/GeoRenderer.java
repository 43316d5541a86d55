// Plain stand-in for GeckoLib 4.7.1's GeoRenderer; not GeckoLib's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.List;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.Color;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();
    T getAnimatable();
    List<GeoRenderLayer<T>> getRenderLayers();
    /**
     * Items fall back to the item's hash code, so all stacks of one item share a manager;
     * GeckoLib's item renderer uses an id stored on the stack.
     */
    default long getInstanceId(T animatable) { return animatable instanceof Entity e ? e.getId() : animatable.hashCode(); }
    default ResourceLocation getTextureLocation(T animatable) { return getGeoModel().getTextureResource(animatable); }
    default RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) { return getGeoModel().getRenderType(animatable, texture); }
    default Color getRenderColor(T animatable, float partialTick, int packedLight) { return Color.WHITE; }
    /**
     * Draws nothing itself: bones are walked only for the layers, the render color is dropped, and
     * reRender and renderCubesOfBone are empty, whereas GeckoLib draws each bone's cubes.
     */
    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, RenderType renderType, VertexConsumer buffer, float yaw, float partialTick, int packedLight) {
        poseStack.pushPose();
        GeoModel<T> model = getGeoModel();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        boolean moving = animatable instanceof Entity e && e.getDeltaMovement().lengthSqr() > 1.0E-6;
        model.handleAnimations(animatable, getInstanceId(animatable), new AnimationState<>(animatable, 0, 0, partialTick, moving));
        if (renderType == null) renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        if (buffer == null && renderType != null) buffer = bufferSource.getBuffer(renderType);
        getRenderColor(animatable, partialTick, packedLight);
        for (GeoBone bone : baked.topLevelBones()) renderBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight);
        for (GeoRenderLayer<T> layer : getRenderLayers()) layer.render(poseStack, animatable, baked, renderType, bufferSource, buffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
    private void renderBone(PoseStack ps, T animatable, GeoBone bone, RenderType rt, MultiBufferSource buffers, VertexConsumer buffer, float pt, int light) {
        for (GeoRenderLayer<T> layer : getRenderLayers()) layer.renderForBone(ps, animatable, bone, rt, buffers, buffer, pt, light, OverlayTexture.NO_OVERLAY);
        for (GeoBone child : bone.getChildBones()) renderBone(ps, animatable, child, rt, buffers, buffer, pt, light);
    }
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, int colour) {}
    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {}
}
