// Plain stand-in for Minecraft 1.21.1's SkeletonModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.Mob;

public class SkeletonModel<T extends Mob> extends HumanoidModel<T> {
    public SkeletonModel(ModelPart root) { super(root); }
    public static LayerDefinition createBodyLayer() { return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 32); }
}
