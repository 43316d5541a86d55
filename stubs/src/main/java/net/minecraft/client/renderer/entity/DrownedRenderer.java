// Plain stand-in for Minecraft 1.21.1's DrownedRenderer; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.DrownedModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Drowned;

/**
 * Extends MobRenderer directly and lacks the game's outer-layer texture and swimming tilt.
 */
public class DrownedRenderer extends MobRenderer<Drowned, DrownedModel<Drowned>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/zombie/drowned.png");
    public DrownedRenderer(EntityRendererProvider.Context context) {
        super(context, new DrownedModel<>(context.bakeLayer(ModelLayers.DROWNED)), 0.5F);
        addLayer(new HumanoidArmorLayer<>(this, new DrownedModel<>(context.bakeLayer(ModelLayers.DROWNED_INNER_ARMOR)),
                new DrownedModel<>(context.bakeLayer(ModelLayers.DROWNED_OUTER_ARMOR)), context.getModelManager()));
    }
    @Override public ResourceLocation getTextureLocation(Drowned entity) { return TEXTURE; }
}
