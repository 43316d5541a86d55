// Plain stand-in for Minecraft 1.21.1's CreeperModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root, head, rightHindLeg, leftHindLeg, rightFrontLeg, leftFrontLeg;
    public CreeperModel(ModelPart root) {
        this.root = root; head = root.getChild("head");
        rightHindLeg = root.getChild("right_hind_leg"); leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg"); leftFrontLeg = root.getChild("left_front_leg");
    }
    /**
     * Parts get no cubes and g is ignored, unlike the game's boxed, deformed parts.
     */
    public static LayerDefinition createBodyLayer(CubeDeformation g) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();
        r.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0, 6, 0));
        r.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0, 6, 0));
        String[] legs = {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"};
        for (int i = 0; i < 4; i++) r.addOrReplaceChild(legs[i], CubeListBuilder.create(), PartPose.offset(i % 2 == 0 ? -2 : 2, 18, i < 2 ? 4 : -4));
        return LayerDefinition.create(mesh, 64, 32);
    }
    @Override public ModelPart root() { return root; }
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
        // The game swings legs with cos(limbSwing * 0.6662) * 1.4; this stub uses 0.6 and no 1.4.
        float swing = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;
        rightHindLeg.xRot = leftFrontLeg.xRot = swing;
        leftHindLeg.xRot = rightFrontLeg.xRot = -swing;
    }
}
