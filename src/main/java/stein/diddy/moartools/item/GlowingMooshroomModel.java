/*
 * A cow model typed to the glowing mooshroom; the client setup fills its layer from the vanilla
 * cow body layer.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class GlowingMooshroomModel extends CowModel<GlowingMooshroomEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("moar_tools", "glowing_mooshroom"), "main");

    public GlowingMooshroomModel(ModelPart root) {
        super(root);
    }
}
