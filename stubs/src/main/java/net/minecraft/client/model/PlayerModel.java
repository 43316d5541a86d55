// Plain stand-in for Minecraft 1.21.1's PlayerModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public PlayerModel(ModelPart root, boolean slim) { super(root); }
    /**
     * The slim flag is ignored, and no ear or cloak parts are added as they are in the game's
     * mesh.
     */
    public static MeshDefinition createMesh(CubeDeformation g, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(g, 0);
        for (String s : new String[]{"left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket"}) mesh.getRoot().addOrReplaceChild(s, CubeListBuilder.create(), PartPose.ZERO);
        return mesh;
    }
}
