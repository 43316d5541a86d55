// Plain stand-in for Minecraft 1.21.1's VillagerModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root, head, rightLeg, leftLeg;
    public VillagerModel(ModelPart root) { this.root = root; head = root.getChild("head"); rightLeg = root.getChild("right_leg"); leftLeg = root.getChild("left_leg"); }
    public static MeshDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();
        PartDefinition head = r.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
        head.addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.ZERO).addOrReplaceChild("hat_rim", CubeListBuilder.create(), PartPose.rotation(-(float) Math.PI / 2, 0, 0));
        head.addOrReplaceChild("nose", CubeListBuilder.create(), PartPose.offset(0, -2, 0));
        r.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO).addOrReplaceChild("jacket", CubeListBuilder.create(), PartPose.ZERO);
        r.addOrReplaceChild("arms", CubeListBuilder.create(), PartPose.offsetAndRotation(0, 3, -1, -0.75F, 0, 0));
        r.addOrReplaceChild("right_leg", CubeListBuilder.create(), PartPose.offset(-2, 12, 0));
        r.addOrReplaceChild("left_leg", CubeListBuilder.create(), PartPose.offset(2, 12, 0));
        return mesh;
    }
    @Override public ModelPart root() { return root; }
    /**
     * Only turns the head and swings the legs, while the game's model also shakes the head of an
     * unhappy villager.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;
        rightLeg.xRot = swing; leftLeg.xRot = -swing;
    }
}
