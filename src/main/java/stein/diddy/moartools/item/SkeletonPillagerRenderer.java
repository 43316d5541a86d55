/*
 * Draws the skeleton pillager on SkeletonPillagerModel with one fixed texture, adding layers for
 * held items and worn armor. The constructor bakes the body model and two armor models from layer
 * definitions named on SkeletonPillagerModel, so those layers must be registered before this
 * renderer is built.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class SkeletonPillagerRenderer extends MobRenderer<SkeletonPillagerEntity, SkeletonPillagerModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/skeleton_pillager.png");

    public SkeletonPillagerRenderer(EntityRendererProvider.Context ctx) {
        // The 0.5 argument is the radius of the shadow drawn under the mob.
        super(ctx, new SkeletonPillagerModel(ctx.bakeLayer(SkeletonPillagerModel.LAYER)), 0.5f);
        // Draws the main-hand item, so the crossbow or the bone is visible.
        addLayer(new ItemInHandLayer<>(this, ctx.getItemInHandRenderer()));
        addLayer(new HumanoidArmorLayer<>(this,
                new SkeletonPillagerModel(ctx.bakeLayer(SkeletonPillagerModel.INNER_ARMOR)),
                new SkeletonPillagerModel(ctx.bakeLayer(SkeletonPillagerModel.OUTER_ARMOR)),
                ctx.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(SkeletonPillagerEntity entity) {
        return TEXTURE;
    }
}
