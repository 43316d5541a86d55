/*
 * Client-only GeckoLib renderer that turns the coral spear to face along its current velocity and
 * draws it 1.25 times larger at a fixed light value. It picks one of five vanilla coral block
 * textures using the entity's synced variant. The nested model supplies the geometry and animation
 * files and repeats the same texture lookup.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public final class CoralSpearRenderer extends GeoEntityRenderer<CoralSpearEntity> {
    /**
     * Indexed directly by getVariant, which setVariant keeps within 0 to 4, so the order here
     * decides which coral matches each variant.
     */
    private static final String[] CORAL_TEXTURES = {
            "tube_coral_block.png",
            "brain_coral_block.png",
            "bubble_coral_block.png",
            "fire_coral_block.png",
            "horn_coral_block.png"
    };

    public CoralSpearRenderer(EntityRendererProvider.Context context) {
        super(context, new CoralSpearModel());
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(CoralSpearEntity animatable, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        Vec3 velocity = animatable.getDeltaMovement();
        // Rotation is skipped when speed is below 0.01, for example while the spear is rising with
        // zero velocity, so the model keeps its default orientation.
        if (velocity.lengthSqr() > 0.0001D) {
            // Yaw comes from the horizontal velocity and pitch from vertical against horizontal
            // speed. For example, velocity (0, 1, 1) gives a yaw of 90 and a pitch of 45.
            double horizontal = Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z);
            // radians to degrees, float precision
            float yaw = (float) (Mth.atan2(velocity.z, velocity.x) * 57.2957763671875D);
            float pitch = (float) (Mth.atan2(velocity.y, horizontal) * 57.2957763671875D);
            // Yaw is applied before pitch, so the pitch tilts the model in the already-turned
            // frame; swapping the two calls changes the result.
            poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
            poseStack.mulPose(Axis.ZP.rotationDegrees(pitch));
        }
        poseStack.scale(1.25F, 1.25F, 1.25F);
        // Passing a yaw of 0 keeps the superclass from adding its own turn. The fixed light value
        // replaces packedLight, so the spear is lit the same everywhere.
        super.render(animatable, 0.0F, partialTick, poseStack, bufferSource, 0xF000F0);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(CoralSpearEntity animatable) {
        return ResourceLocation.withDefaultNamespace("textures/block/" + CORAL_TEXTURES[animatable.getVariant()]);
    }

    private static final class CoralSpearModel extends GeoModel<CoralSpearEntity> {
        @Override
        public ResourceLocation getModelResource(CoralSpearEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/coral_spear.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(CoralSpearEntity animatable) {
            return ResourceLocation.withDefaultNamespace("textures/block/" + CORAL_TEXTURES[animatable.getVariant()]);
        }

        @Override
        public ResourceLocation getAnimationResource(CoralSpearEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/coral_spear.animation.json");
        }
    }
}
