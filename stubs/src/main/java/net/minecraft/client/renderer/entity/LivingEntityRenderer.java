// Plain stand-in for Minecraft 1.21.1's LivingEntityRenderer; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.*;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); this.model = model; this.shadowRadius = shadowRadius; }
    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    @Override public M getModel() { return model; }
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        // Head yaw comes from current rotations with no smoothing, where the game interpolates
        // body and head yaw by partialTick.
        float age = entity.tickCount + partialTick, headYaw = entity.getYHeadRot() - entityYaw, pitch = entity.getXRot();
        setupRotations(entity, poseStack, age, entityYaw, partialTick, 1.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        // Limb swing and its amount are fixed at 0 here, so walk cycles never animate; the game
        // takes them from the walk animation.
        model.prepareMobModel(entity, 0, 0, partialTick);
        model.setupAnim(entity, 0, 0, age, headYaw, pitch);
        if (!entity.isInvisible()) model.renderToBuffer(poseStack, buffers.getBuffer(model.renderType(getTextureLocation(entity))), packedLight, getOverlayCoords(entity, 0), -1);
        for (RenderLayer<T, M> layer : layers) layer.render(poseStack, buffers, packedLight, entity, 0, 0, partialTick, age, headYaw, pitch);
        poseStack.popPose();
    }
    protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float scale) { poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw)); }
    protected void scale(T entity, PoseStack poseStack, float partialTick) {}
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) { return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0)); }
}
