/*
 * Draws the zombie evoker on the client with ZombieEvokerModel baked from its main layer, a 0.5
 * shadow radius and one fixed texture. A humanoid armor layer built from the inner and outer armor
 * layers draws worn armor, such as the helmets given to minions.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class ZombieEvokerRenderer
        extends MobRenderer<ZombieEvokerEntity, ZombieEvokerModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("moar_tools",
                    "textures/entity/zombie_evoker.png");

    public ZombieEvokerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ZombieEvokerModel(
                ctx.bakeLayer(ZombieEvokerModel.LAYER)), 0.5f);

        // Armor layer so equipped armor renders
        addLayer(new HumanoidArmorLayer<>(this,
                new ZombieEvokerModel(ctx.bakeLayer(ZombieEvokerModel.INNER_ARMOR)),
                new ZombieEvokerModel(ctx.bakeLayer(ZombieEvokerModel.OUTER_ARMOR)),
                ctx.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(ZombieEvokerEntity entity) {
        // The same texture for every instance and every state.
        return TEXTURE;
    }
}
