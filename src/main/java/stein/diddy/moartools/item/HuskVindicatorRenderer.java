/*
 * Renders the husk vindicator with its own model, a fixed texture, a held-item layer and an armour
 * layer.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class HuskVindicatorRenderer extends MobRenderer<HuskVindicatorEntity, HuskVindicatorModel> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "moar_tools",
            "textures/entity/husk_vindicator.png"
    );

    public HuskVindicatorRenderer(EntityRendererProvider.Context context) {
        // Bakes three model instances: the main body from LAYER, plus separate inner and outer
        // copies that the armour layer draws armour pieces with. The 0.5 is the shadow radius.
        super(context, new HuskVindicatorModel(context.bakeLayer(HuskVindicatorModel.LAYER)), 0.5F);
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
        this.addLayer(new HumanoidArmorLayer(this,
                new HuskVindicatorModel(context.bakeLayer(HuskVindicatorModel.INNER_ARMOR)),
                new HuskVindicatorModel(context.bakeLayer(HuskVindicatorModel.OUTER_ARMOR)),
                context.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(HuskVindicatorEntity entity) {
        return TEXTURE;
    }
}
