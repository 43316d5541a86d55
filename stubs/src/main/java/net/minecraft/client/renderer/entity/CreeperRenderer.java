// Plain stand-in for Minecraft 1.21.1's CreeperRenderer; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Lacks the game's charged power layer and the swelling scale before an explosion.
 */
public class CreeperRenderer extends MobRenderer<Creeper, CreeperModel<Creeper>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper.png");
    public CreeperRenderer(EntityRendererProvider.Context context) { super(context, new CreeperModel<>(context.bakeLayer(ModelLayers.CREEPER)), 0.5F); }
    @Override public ResourceLocation getTextureLocation(Creeper entity) { return TEXTURE; }
}
