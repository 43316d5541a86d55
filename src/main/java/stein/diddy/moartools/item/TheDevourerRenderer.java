/*
 * Attaches the boss entity to a GeckoLib renderer. The renderer's nested model supplies the
 * geometry, texture and animation file locations under the mod's namespace.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TheDevourerRenderer extends GeoEntityRenderer<TheDevourerEntity> {

    public TheDevourerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TheDevourerModel());
    }

    /**
     * Returns the same texture path the model reports, so renderer and model agree on one texture.
     */
    @Override
    public ResourceLocation getTextureLocation(TheDevourerEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("moar_tools",
                "textures/entity/eboss.png");
    }

    /**
     * Each getter ignores the entity and returns a fixed path, so every instance shares one model,
     * texture and animation set.
     */
    public static class TheDevourerModel extends GeoModel<TheDevourerEntity> {
        @Override
        public ResourceLocation getModelResource(TheDevourerEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "geo/eboss.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(TheDevourerEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "textures/entity/eboss.png");
        }

        @Override
        public ResourceLocation getAnimationResource(TheDevourerEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "animations/eboss_animation.json");
        }
    }
}
