// Plain stand-in for Minecraft 1.21.1's IronGolemModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.animal.IronGolem;

public class IronGolemModel<T extends IronGolem> extends HierarchicalModel<T> {
    private final ModelPart root;
    public IronGolemModel(ModelPart root) { this.root = root; root.getChild("head"); root.getChild("right_arm"); }
    /**
     * Reuses the humanoid mesh, so it gains a hat part that the game's golem mesh lacks.
     */
    public static LayerDefinition createBodyLayer() { return LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(2), -7), 128, 128); }
    @Override public ModelPart root() { return root; }
    /**
     * Only turns the head, while the game's golem model also swings its arms and legs.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root.getChild("head").yRot = netHeadYaw * ((float) Math.PI / 180F);
        root.getChild("head").xRot = headPitch * ((float) Math.PI / 180F);
    }
}
