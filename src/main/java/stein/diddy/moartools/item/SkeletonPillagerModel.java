/*
 * The client-only humanoid model for the skeleton pillager, with three layer keys: one for its
 * body and one for each of its two armour layers. All geometry comes from the baked root passed
 * in.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkeletonPillagerModel extends HumanoidModel<SkeletonPillagerEntity> {
    /**
     * The three keys share one resource location and differ only in the layer name, and a layer is
     * looked up by both parts.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager"), "main");
    public static final ModelLayerLocation INNER_ARMOR = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager"), "inner_armor");
    public static final ModelLayerLocation OUTER_ARMOR = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager"), "outer_armor");

    public SkeletonPillagerModel(ModelPart root) {
        super(root);
    }
}
