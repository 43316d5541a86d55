/*
 * Draws a VoidTendrilEntity as two crossed, purple-tinted translucent quads. The quads are turned
 * to face along the entity's velocity, spun about their long axis and faded out as its lifetime
 * runs down. render pushes a pose and applies the rotations and the scale. It then emits two sets
 * of four vertices through the current matrix and pops the pose again.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class VoidTendrilRenderer extends EntityRenderer<VoidTendrilEntity> {

    /**
     * The same texture feeds both quads' render type and getTextureLocation.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/end_tendril.png");

    public VoidTendrilRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // A zero radius means no ground shadow is drawn under the tendril.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(VoidTendrilEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();

        // Align the sprite with the projectile's travel direction.
        Vec3 vel = entity.getVelocityForRender();
        // Below a squared speed of 0.001, about 0.03 blocks per tick, the tendril keeps its
        // unrotated upright orientation.
        if (vel.lengthSqr() > 0.001) {
            // Elevation of the velocity above the horizontal, negated: velocity (1, 1, 0) has
            // horizontal length 1, atan2(1, 1) is 45 degrees, so pitch is -45.
            float pitch = (float) -Math.toDegrees(Math.atan2(vel.y, Math.sqrt(vel.x * vel.x + vel.z * vel.z)));
            // Heading in the XZ plane, shifted by 90 degrees: velocity (0, 0, 1) gives atan2(1, 0)
            // = 90, so yawR is 0.
            float yawR  = (float)  Math.toDegrees(Math.atan2(vel.z, vel.x)) - 90.0f;
            pose.mulPose(Axis.YP.rotationDegrees(yawR));
            // Yaw is applied first, so the pitch tilts about the already turned Z axis.
            pose.mulPose(Axis.ZP.rotationDegrees(pitch));
        }

        // Spin, tall and narrow.
        pose.mulPose(Axis.YP.rotationDegrees(entity.tickCount * 20f));
        // The spin above advances 20 degrees per tick, one full turn every 18 ticks. The quads
        // span -1 to 1, so this scale makes them 0.5 wide and 1.6 tall.
        pose.scale(0.25f, 0.8f, 0.25f);

        // Fade out as it runs out of life.
        float alpha = Math.max(0f, entity.lifetime / 50.0f);
        // Alpha scales with lifetime over 50 and is floored at zero: lifetime 50 gives a = 230, 25
        // gives 115, and zero or below gives 0.
        int a = (int)(alpha * 230);

        // Two crossed quads so the tendril is visible from any angle.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Vertices below are transformed by this snapshot of the top matrix, so it must be taken
        // after all the transforms above.
        PoseStack.Pose last = pose.last();

        // Quad 1 (facing +Z in local space)
        vc.addVertex(last, -1f, -1f, 0f).setColor(160, 80, 255, a).setUv(0, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        // Corners run bottom-left, bottom-right, top-right, top-left, with v = 1 at the bottom so
        // the texture stands upright.
        vc.addVertex(last,  1f, -1f, 0f).setColor(160, 80, 255, a).setUv(1, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        vc.addVertex(last,  1f,  1f, 0f).setColor(160, 80, 255, a).setUv(1, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        vc.addVertex(last, -1f,  1f, 0f).setColor(160, 80, 255, a).setUv(0, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);

        // Quad 2 - facing the perpendicular direction (rotated 90° around Y).
        pose.mulPose(Axis.YP.rotationDegrees(90f));
        vc = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // The matrix must be re-read after the 90 degree turn, or the second quad would land
        // exactly on the first.
        last = pose.last();
        // Same winding as quad 1, just rotated around the tendril axis.
        vc.addVertex(last, -1f, -1f, 0f).setColor(160, 80, 255, a).setUv(0, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        vc.addVertex(last,  1f, -1f, 0f).setColor(160, 80, 255, a).setUv(1, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        vc.addVertex(last,  1f,  1f, 0f).setColor(160, 80, 255, a).setUv(1, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);
        vc.addVertex(last, -1f,  1f, 0f).setColor(160, 80, 255, a).setUv(0, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 0, 1);

        // Popping undoes every rotation and the scale, so later renders using this stack are
        // unaffected.
        pose.popPose();
    }

    /**
     * Returns the same texture for every tendril.
     */
    @Override
    public ResourceLocation getTextureLocation(VoidTendrilEntity entity) { return TEXTURE; }
}
