// Plain stand-in for Minecraft 1.21.1's LayerDefinitions; not the game's code.
package net.minecraft.client.model.geom;

import java.util.*;
import net.minecraft.client.model.*;
import net.minecraft.client.model.geom.builders.*;

public class LayerDefinitions {
    /**
     * Registers only nine layers, while the game's version covers every ModelLayers entry and
     * throws if any is missing.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> m = new HashMap<>();
        m.put(ModelLayers.CREEPER, CreeperModel.createBodyLayer(CubeDeformation.NONE));
        m.put(ModelLayers.DROWNED, DrownedModel.createBodyLayer(CubeDeformation.NONE));
        m.put(ModelLayers.DROWNED_INNER_ARMOR, LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F), 0), 64, 32));
        m.put(ModelLayers.DROWNED_OUTER_ARMOR, LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1), 0), 64, 32));
        MeshDefinition elytra = new MeshDefinition();
        elytra.getRoot().addOrReplaceChild("left_wing", CubeListBuilder.create(), PartPose.offset(5, 0, 0));
        elytra.getRoot().addOrReplaceChild("right_wing", CubeListBuilder.create(), PartPose.offset(-5, 0, 0));
        m.put(ModelLayers.ELYTRA, LayerDefinition.create(elytra, 64, 32));
        m.put(ModelLayers.IRON_GOLEM, IronGolemModel.createBodyLayer());
        m.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        m.put(ModelLayers.SKELETON, SkeletonModel.createBodyLayer());
        m.put(ModelLayers.ZOMBIE, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
        return m;
    }
}
