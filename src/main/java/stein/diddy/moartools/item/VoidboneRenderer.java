/*
 * Renders voidbones with the vanilla skeleton geometry, plus elytra and held-item layers.
 * isElytraVoidbone decides flight mode: either fall-flying, which the entity also reports while
 * its glide flag is set, or an elytra in the chest slot. In flight mode, setupRotations swaps the
 * vanilla body rotation for yaw, a hurt roll and a tilt from getFlightPitch. The model's setupAnim
 * then raises both arms and gives the legs a slow wobble.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

/**
 * Renders VoidboneEntity using the vanilla skeleton model plus elytra and
 * held-item layers. While fall-flying or wearing an elytra the Voidbone is
 * switched into a flight pose.
 */
public class VoidboneRenderer extends MobRenderer<VoidboneEntity, SkeletonModel<VoidboneEntity>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/voidbone.png");

    public VoidboneRenderer(EntityRendererProvider.Context ctx) {
        // Bakes the vanilla skeleton layer into the flight-aware model, with a shadow radius of
        // 0.5.
        super(ctx, new FlightSkeletonModel(ctx.bakeLayer(ModelLayers.SKELETON)), 0.5f);
        // Layers draw after the body, in the order they are added.
        this.addLayer(new ElytraLayer<>(this, ctx.getModelSet()));
        this.addLayer(new ItemInHandLayer<>(this, ctx.getItemInHandRenderer()));
    }

    /**
     * Vanilla skeleton posing while grounded, but a loose hanging flyer pose
     * when the Voidbone is fall-flying or wears an elytra.
     */
    private static final class FlightSkeletonModel extends SkeletonModel<VoidboneEntity> {
        private FlightSkeletonModel(ModelPart root) {
            super(root);
        }

        @Override
        public void setupAnim(
                VoidboneEntity entity,
                float limbSwing,
                float limbSwingAmount,
                float ageInTicks,
                float netHeadYaw,
                float headPitch
        ) {
            boolean flying = isElytraVoidbone(entity);
            // Clearing the attack time, arm poses and limb swing before super stops the vanilla
            // code from adding bow-aim or walking motion to the parts it poses.
            if (flying) {
                this.attackTime = 0.0f;
                this.rightArmPose = HumanoidModel.ArmPose.EMPTY;
                this.leftArmPose = HumanoidModel.ArmPose.EMPTY;
                limbSwing = 0.0f;
                limbSwingAmount = 0.0f;
            }

            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // Grounded voidbones keep the vanilla pose untouched.
            if (!flying) return;

            // Keep the body facing stable; only settle the skeleton
            // limbs into a hanging glide silhouette.
            this.body.yRot = 0.0f;

            // xRot of PI swings each arm 180 degrees from hanging, so both point straight past the
            // head.
            this.rightArm.setPos(-5.0f, 2.0f, 0.0f);
            this.leftArm.setPos(5.0f, 2.0f, 0.0f);
            this.rightArm.xRot = Mth.PI;
            this.rightArm.yRot = 0.0f;
            this.rightArm.zRot = 0.0f;
            this.leftArm.xRot = Mth.PI;
            this.leftArm.yRot = 0.0f;
            this.leftArm.zRot = 0.0f;

            // Offsetting by 0.73 ticks per entity id puts separate voidbones out of step; ids 0
            // and 1 differ by 0.73 ticks.
            float wobbleTime = ageInTicks + entity.getId() * 0.73f;
            // Forward sway is 0.20 rad with a period of about 35 ticks (2π / 0.18). Side sway is
            // 0.09 rad with a period of about 48 ticks.
            float forwardWobble = Mth.sin(wobbleTime * 0.18f) * 0.20f;
            float sideWobble = Mth.sin(wobbleTime * 0.13f) * 0.09f;

            // The legs move in opposite phase around 0.08 rad: a forwardWobble of 0.20 gives the
            // right leg 0.28 and the left leg -0.12.
            this.rightLeg.xRot = 0.08f + forwardWobble;
            this.leftLeg.xRot = 0.08f - forwardWobble;
            this.rightLeg.yRot = 0.0f;
            this.leftLeg.yRot = 0.0f;
            // The roll is mirrored, so the legs spread apart and close together.
            this.rightLeg.zRot = sideWobble;
            this.leftLeg.zRot = -sideWobble;
        }
    }

    @Override
    protected void setupRotations(VoidboneEntity entity, PoseStack pose, float ageInTicks, float yRot, float partialTick, float scale) {
        if (isElytraVoidbone(entity)) {
            // Turns the body to face the given yaw.
            pose.mulPose(Axis.YP.rotationDegrees(180.0f - yRot));
            if (entity.hurtTime > 0) {
                // The roll fades as hurtTime counts down: hurtTime 10 at partialTick 0 gives tilt
                // 1, a -20 degree roll; hurtTime 5 at 0.5 gives -9 degrees.
                float tilt = (entity.hurtTime - partialTick) / 10.0f;
                pose.mulPose(Axis.ZP.rotationDegrees(-tilt * 20.0f));
            }
            // Flight pitch 0 gives -90 degrees, laying the body flat; the default -35 gives -55
            // degrees.
            pose.mulPose(Axis.XP.rotationDegrees(-90.0f - entity.getFlightPitch()));
            // Returning skips the vanilla rotations, so the body turn is not applied a second
            // time.
            return;
        }
        super.setupRotations(entity, pose, ageInTicks, yRot, partialTick, scale);
    }

    @Override
    public ResourceLocation getTextureLocation(VoidboneEntity e) {
        return TEXTURE;
    }

    private static boolean isElytraVoidbone(VoidboneEntity entity) {
        // An equipped elytra counts as flight mode even when the voidbone is not fall-flying.
        return entity.isFallFlying() || entity.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA);
    }
}
