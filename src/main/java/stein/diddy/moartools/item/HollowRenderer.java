/*
 * Draws the hollow mob with the zombie model, an elytra layer and a held-item layer. Its one
 * custom texture is always used. While the entity reports isFallFlying, the model and the pose
 * stack switch to a flight pose. The body is laid flat along its pitch, the arms are raised
 * overhead and the legs sway gently. In every other case both fall back to the inherited zombie
 * behaviour.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class HollowRenderer extends MobRenderer<HollowEntity, ZombieModel<HollowEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "moar_tools",
            "textures/entity/hollow.png"
    );

    public HollowRenderer(EntityRendererProvider.Context context) {
        // Reuses the vanilla zombie layer geometry with the flight-aware model. The 0.5 is the
        // shadow radius.
        super(context, new FlightZombieModel(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5F);
        this.addLayer(new ElytraLayer<>(this, context.getModelSet()));
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    /**
     * Zombie model that overrides limb angles only while the entity is fall flying.
     */
    private static final class FlightZombieModel extends ZombieModel<HollowEntity> {

        private FlightZombieModel(ModelPart root) {
            super(root);
        }

        @Override
        public void setupAnim(HollowEntity entity, float limbSwing, float limbSwingAmount,
                              float ageInTicks, float netHeadYaw, float headPitch) {
            boolean flying = entity.isFallFlying();
            if (flying) {
                // Zeroed before the inherited setup so the base animation adds no swing or walk
                // motion that the flight pose would then have to undo.
                this.attackTime = 0.0F;
                limbSwing = 0.0F;
                limbSwingAmount = 0.0F;
            }
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (!flying) {
                return;
            }

            this.body.yRot = 0.0F;
            this.rightArm.setPos(-5.0F, 2.0F, 0.0F);
            this.leftArm.setPos(5.0F, 2.0F, 0.0F);
            // An X rotation of pi turns each downward-hanging arm to point straight up past the
            // head, with yaw and roll cleared.
            this.rightArm.xRot = (float) Math.PI;
            this.leftArm.xRot = (float) Math.PI;
            this.rightArm.zRot = this.rightArm.yRot = 0.0F;
            this.leftArm.zRot = this.leftArm.yRot = 0.0F;

            // The id-based offset puts each entity on its own phase, so several gliding hollows do
            // not sway in unison.
            float wobbleTime = ageInTicks + entity.getId() * 0.73F;
            // Legs swing opposite each other by up to 0.20 rad about a 0.08 rad base, a cycle of
            // about 35 ticks. The sideways roll is up to 0.09 rad, a cycle of about 48 ticks.
            float forwardWobble = Mth.sin(wobbleTime * 0.18F) * 0.20F;
            float sideWobble = Mth.sin(wobbleTime * 0.13F) * 0.09F;
            this.rightLeg.xRot = 0.08F + forwardWobble;
            this.leftLeg.xRot = 0.08F - forwardWobble;
            this.rightLeg.yRot = this.leftLeg.yRot = 0.0F;
            this.rightLeg.zRot = sideWobble;
            this.leftLeg.zRot = -sideWobble;
        }
    }

    @Override
    protected void setupRotations(HollowEntity entity, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float scale) {
        if (entity.isFallFlying()) {
            // Applies the yaw the same way the base renderer does, then adds flight-only tilts
            // instead of the standing pose.
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw));
            if (entity.hurtTime > 0) {
                // A hurt roll that fades with hurtTime. At hurtTime 10 and partialTick 0 it is -20
                // degrees, falling to 0 as hurtTime runs out.
                poseStack.mulPose(Axis.ZP.rotationDegrees(
                        -(entity.hurtTime - partialTick) / 10.0F * 20.0F));
            }
            float xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
            // Lays the model horizontal. At pitch 0 the body rotates -90 degrees to lie along the
            // flight path, and looking down tips it further.
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F - xRot));
        } else {
            super.setupRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick, scale);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(HollowEntity entity) {
        return TEXTURE;
    }
}
