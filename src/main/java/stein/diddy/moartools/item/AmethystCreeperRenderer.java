/*
 * Renders the amethyst creeper with the vanilla creeper model and texture, plus an extra layer for
 * its amethyst clusters.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmethystCreeperRenderer extends MobRenderer<AmethystCreeperEntity, CreeperModel<AmethystCreeperEntity>> {
    /**
     * The vanilla creeper texture, so the base body looks like a normal creeper.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper.png");

    public AmethystCreeperRenderer(EntityRendererProvider.Context context) {
        super(context, new CreeperModel<>(context.bakeLayer(ModelLayers.CREEPER)), 0.5F);
        // The cluster layer gets the block render dispatcher, so it can draw block models on top
        // of the creeper body.
        this.addLayer(new AmethystCreeperClusterLayer(this, context.getBlockRenderDispatcher()));
    }

    @Override
    public ResourceLocation getTextureLocation(AmethystCreeperEntity entity) {
        return TEXTURE;
    }
}
