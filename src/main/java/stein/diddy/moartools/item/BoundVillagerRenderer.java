/*
 * Draws the bound villager with its own model and fixed texture, using a 0.5 shadow radius and
 * lifting the model 0.35 blocks.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BoundVillagerRenderer extends MobRenderer<BoundVillagerEntity, BoundVillagerModel> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "moar_tools", "textures/entity/bound_villager.png");

    public BoundVillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new BoundVillagerModel(context.bakeLayer(BoundVillagerModel.LAYER)), 0.5f);
    }

    @Override
    protected void scale(BoundVillagerEntity entity, PoseStack poseStack, float partialTickTime) {
        // The scale hook is used only to shift the model upward; no scaling is applied, so the
        // size stays as the model defines it.
        poseStack.translate(0, 0.35, 0);
    }

    @Override
    public ResourceLocation getTextureLocation(BoundVillagerEntity entity) {
        // Every bound villager uses the same texture, whatever its state.
        return TEXTURE;
    }
}
