// Plain stand-in for Minecraft 1.21.1's IronGolemRenderer; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Lacks the game's crackiness and flower layers and its walking sway rotation.
 */
public class IronGolemRenderer extends MobRenderer<IronGolem, IronGolemModel<IronGolem>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/iron_golem/iron_golem.png");
    public IronGolemRenderer(EntityRendererProvider.Context context) { super(context, new IronGolemModel<>(context.bakeLayer(ModelLayers.IRON_GOLEM)), 0.7F); }
    @Override public ResourceLocation getTextureLocation(IronGolem entity) { return TEXTURE; }
}
