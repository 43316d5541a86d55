/*
 * Client renderer that draws the wave projectile as a GeckoLib model. The model is turned to face
 * the wave's horizontal motion and scaled up by 1.2. It is drawn translucent, with alpha from the
 * entity's getFade, and lit with a fixed light value instead of the world's. The nested model
 * class gives GeckoLib the geometry, texture and animation resources.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

@OnlyIn(Dist.CLIENT)
public final class KatanaWaveRenderer extends GeoEntityRenderer<KatanaWaveProjectileEntity> {
    public KatanaWaveRenderer(EntityRendererProvider.Context context) {
        super(context, new KatanaWaveModel());
        // A radius of zero means no ground shadow is drawn under the wave.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(KatanaWaveProjectileEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push and the pop below confine this rotation and scale to the wave, so they don't
        // carry into later renders.
        poseStack.pushPose();

        Vec3 movement = entity.getDeltaMovement();
        float yaw = entity.getYRot();
        // Yaw uses the same formula as the entity's tick. It falls back to the stored yRot when
        // the wave is nearly stopped, which keeps its last heading.
        if (movement.horizontalDistanceSqr() > 0.0001D) {
            // radians to degrees, float precision
            yaw = (float) (Mth.atan2(-movement.x, movement.z) * 57.2957763671875D);
        }
        // Example: for motion along +z, atan2(-0, 1) gives yaw 0, so the model turns 90 degrees
        // about Y.
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F - yaw));
        poseStack.scale(1.2F, 1.2F, 1.2F);

        // The fixed light value replaces packedLight, so the wave looks equally bright in dark and
        // lit areas.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, 15728880);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(KatanaWaveProjectileEntity entity) {
        // This path matches KatanaWaveModel's texture resource, so both must change together.
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/item/wave_projectile.png");
    }

    @Override
    public Color getRenderColor(KatanaWaveProjectileEntity entity, float partialTick, int packedLight) {
        // The tint is white with alpha from getFade, so only transparency changes as the wave
        // slows.
        return Color.ofRGBA(1.0F, 1.0F, 1.0F, entity.getFade(partialTick));
    }

    @Override
    public RenderType getRenderType(KatanaWaveProjectileEntity entity, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // A translucent render type is needed for the fade alpha to blend; an opaque type would
        // not show it.
        return RenderType.entityTranslucent(texture);
    }

    private static final class KatanaWaveModel extends GeoModel<KatanaWaveProjectileEntity> {
        @Override
        public ResourceLocation getModelResource(KatanaWaveProjectileEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/wave.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(KatanaWaveProjectileEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/item/wave_projectile.png");
        }

        @Override
        public ResourceLocation getAnimationResource(KatanaWaveProjectileEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/wave.animation.json");
        }
    }
}
