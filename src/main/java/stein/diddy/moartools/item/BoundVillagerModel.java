/*
 * Client villager model typed to the bound villager entity, with its own layer location and a body
 * layer built from the vanilla villager mesh.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BoundVillagerModel extends VillagerModel<BoundVillagerEntity> {
    /**
     * Registered by the client setup with createBodyLayer as its definition.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("moar_tools", "bound_villager"), "main");

    public BoundVillagerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The vanilla villager mesh on a 64×64 texture.
        return LayerDefinition.create(VillagerModel.createBodyModel(), 64, 64);
    }
}
