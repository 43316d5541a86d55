// Plain stand-in for Minecraft 1.21.1's ElytraLayer; not the game's code.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;

public class ElytraLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ModelPart elytra;
    public ElytraLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) { super(renderer); elytra = modelSet.bakeLayer(ModelLayers.ELYTRA); }
    /**
     * Draws nothing here; the game draws the elytra model when the entity wears one.
     */
    @Override
    public void render(PoseStack ps, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {}
}
