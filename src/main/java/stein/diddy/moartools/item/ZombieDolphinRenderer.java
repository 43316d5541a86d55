/*
 * GeckoLib renderer for the dolphin entity, backed by a nested GeoModel that maps to the geometry,
 * texture and animation JSON files in the moar_tools namespace. The renderer also sets a 0.45
 * shadow radius and returns the same texture path as the model.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class ZombieDolphinRenderer extends GeoEntityRenderer<ZombieDolphinEntity>
{
    public ZombieDolphinRenderer(EntityRendererProvider.Context context)
    {
        super(context, new ZombieDolphinModel());
        // Radius of the ground shadow drawn under the entity.
        this.shadowRadius = 0.45F;
    }

    @Override
    public ResourceLocation getTextureLocation(ZombieDolphinEntity entity)
    {
        // Same path as ZombieDolphinModel.getTextureResource; change both together to keep them in
        // agreement.
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/zombie_dolphin.png");
    }

    private static final class ZombieDolphinModel extends GeoModel<ZombieDolphinEntity>
    {
        @Override
        public ResourceLocation getModelResource(ZombieDolphinEntity entity)
        {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/zombie_dolphin.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(ZombieDolphinEntity entity)
        {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/zombie_dolphin.png");
        }

        @Override
        public ResourceLocation getAnimationResource(ZombieDolphinEntity entity)
        {
            // This file must define the animation named "animation.drowned_dolphin.swim", which
            // the entity's swim controller loops.
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/zombie_dolphin.animation.json");
        }
    }
}
