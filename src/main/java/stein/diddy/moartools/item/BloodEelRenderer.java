/*
 * Draws the blood eel on the client through GeckoLib. The nested model supplies the geometry,
 * texture and animation files from the moar_tools namespace, and the renderer casts a 0.35 shadow.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BloodEelRenderer extends GeoEntityRenderer<BloodEelEntity>
{
	public BloodEelRenderer(EntityRendererProvider.Context context)
	{
		super(context, new Model());
		this.shadowRadius = 0.35F;
	}

	@Override
	public ResourceLocation getTextureLocation(BloodEelEntity entity)
	{
		return id("textures/entity/blood_eel.png");
	}

	/**
	 * Builds every resource path under the moar_tools namespace, so the renderer and the model
	 * share one texture location.
	 */
	private static ResourceLocation id(String path)
	{
		return ResourceLocation.fromNamespaceAndPath("moar_tools", path);
	}

	private static final class Model extends GeoModel<BloodEelEntity>
	{
		@Override
		public ResourceLocation getModelResource(BloodEelEntity entity)
		{
			return id("geo/blood_eel.geo.json");
		}

		@Override
		public ResourceLocation getTextureResource(BloodEelEntity entity)
		{
			return id("textures/entity/blood_eel.png");
		}

		@Override
		public ResourceLocation getAnimationResource(BloodEelEntity entity)
		{
			return id("animations/blood_eel.animation.json");
		}
	}
}
