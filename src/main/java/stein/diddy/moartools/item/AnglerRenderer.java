/*
 * Draws the angler entity through GeckoLib. The nested model points at geometry, texture and
 * animation files in the moar_tools namespace. render shrinks the whole pose to 72 percent, and
 * the base pass is drawn translucent under a dark, partly transparent tint. An added render layer
 * draws the cubes of the horns3 bone a second time through an eyes render type, which makes them
 * glow.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.Color;

public final class AnglerRenderer extends GeoEntityRenderer<AnglerEntity> {
	public AnglerRenderer (EntityRendererProvider.Context context) {
		super(context, new Model());
		shadowRadius = 0.8F;
		// GeckoLib calls this layer once per bone after the base pass, so any bone-specific
		// drawing has to filter by name.
		addRenderLayer(new GeoRenderLayer<>(this) {
			@Override
			public void renderForBone (PoseStack poseStack, AnglerEntity animatable, GeoBone bone,
									   RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
									   float partialTick, int packedLight, int packedOverlay) {
				// Every other bone returns at once, so only the horns3 cubes are drawn twice.
				if (!bone.getName().equals("horns3")) {
					return;
				}

				// This buffer uses the same texture as the base pass. It is filled with a constant
				// packed-light value and no overlay instead of the incoming packedLight and
				// packedOverlay, so the horn layer's brightness does not depend on the entity's
				// surroundings.
				VertexConsumer glow = bufferSource.getBuffer(RenderType.eyes(getTextureResource(animatable)));
				getRenderer().renderCubesOfBone(poseStack, bone, glow, 15728880, OverlayTexture.NO_OVERLAY, -1);
			}
		});
	}

	@Override
	public void render (AnglerEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
						MultiBufferSource bufferSource, int packedLight) {
		// The push and pop pair confines the 0.72 scale to this entity's draw. For example, a
		// model authored two blocks tall appears about 1.44 blocks tall, and later renders are not
		// scaled.
		poseStack.pushPose();
		poseStack.scale(0.72F, 0.72F, 0.72F);
		super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		poseStack.popPose();
	}

	@Override
	public ResourceLocation getTextureLocation (AnglerEntity entity) {
		return id("textures/entity/angler.png");
	}

	@Override
	public Color getRenderColor (AnglerEntity animatable, float partialTick, int packedLight) {
		// These are RGBA fractions. The 0.56 alpha only shows as transparency because
		// getRenderType picks entityTranslucent.
		return Color.ofRGBA(0.14F, 0.18F, 0.2F, 0.56F);
	}

	@Override
	public RenderType getRenderType (AnglerEntity animatable, ResourceLocation texture,
									 MultiBufferSource bufferSource, float partialTick) {
		return RenderType.entityTranslucent(texture);
	}

	/**
	 * Both the renderer and the nested model build their resource paths in the moar_tools
	 * namespace through this helper.
	 */
	private static ResourceLocation id (String path) {
		return ResourceLocation.fromNamespaceAndPath("moar_tools", path);
	}

	private static final class Model extends GeoModel<AnglerEntity> {
		@Override
		public ResourceLocation getModelResource (AnglerEntity entity) {
			return id("geo/angler.geo.json");
		}

		@Override
		public ResourceLocation getTextureResource (AnglerEntity entity) {
			return id("textures/entity/angler.png");
		}

		@Override
		public ResourceLocation getAnimationResource (AnglerEntity entity) {
			return id("animations/angler.animation.json");
		}
	}
}
