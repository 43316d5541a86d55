/*
 * Draws the glowing mooshroom with a cow model, a fixed texture and an extra mushroom layer,
 * always fully lit by block light.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class GlowingMooshroomRenderer extends MobRenderer<GlowingMooshroomEntity, CowModel<GlowingMooshroomEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("moar_tools",
            "textures/entity/glowing_mooshroom.png");

    public GlowingMooshroomRenderer(EntityRendererProvider.Context context) {
        // 0.7 is the shadow radius. The model is baked from the layer that the model class
        // declares.
        super(context, new GlowingMooshroomModel(context.bakeLayer(GlowingMooshroomModel.LAYER)), 0.7F);
        // The mushroom layer gets the block render dispatcher so it can draw block models on the
        // body.
        this.addLayer(new GlowingMooshroomMushroomLayer(this, context.getBlockRenderDispatcher()));
    }

    @Override
    protected int getBlockLightLevel(GlowingMooshroomEntity entity, BlockPos pos) {
        // Returning 15 makes the mob render fully bright whatever the real light level is.
        return 15;
    }

    @Override
    public ResourceLocation getTextureLocation(GlowingMooshroomEntity entity) {
        return TEXTURE;
    }
}
