// Plain stand-in for Minecraft 1.21.1's QuadrupedModel; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.Entity;

public abstract class QuadrupedModel<T extends Entity> extends EntityModel<T> {
    protected final ModelPart head, body, rightHindLeg, leftHindLeg, rightFrontLeg, leftFrontLeg;
    /**
     * The baby head and body scaling arguments are ignored, whereas the game uses them to shrink
     * young animals.
     */
    protected QuadrupedModel(ModelPart root, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset, float babyHeadScale, float babyBodyScale, int bodyYOffset) {
        head = root.getChild("head"); body = root.getChild("body");
        rightHindLeg = root.getChild("right_hind_leg"); leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg"); leftFrontLeg = root.getChild("left_front_leg");
    }
    public static MeshDefinition createBodyMesh(int legHeight, CubeDeformation g) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();
        r.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0, 18 - legHeight, -6));
        r.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0, 17 - legHeight, 2, (float) Math.PI / 2, 0, 0));
        String[] legs = {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"};
        for (int i = 0; i < 4; i++) r.addOrReplaceChild(legs[i], CubeListBuilder.create(), PartPose.offset(i % 2 == 0 ? -3 : 3, 24 - legHeight, i < 2 ? 7 : -5));
        return mesh;
    }
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.xRot = headPitch * ((float) Math.PI / 180F);
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        // The stride differs from the game's version, which scales the cosine by 1.4.
        float swing = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;
        rightHindLeg.xRot = leftFrontLeg.xRot = swing;
        leftHindLeg.xRot = rightFrontLeg.xRot = -swing;
    }
    @Override
    public void renderToBuffer(PoseStack ps, VertexConsumer buffer, int light, int overlay, int color) {
        for (ModelPart p : new ModelPart[]{head, body, rightHindLeg, leftHindLeg, rightFrontLeg, leftFrontLeg}) p.render(ps, buffer, light, overlay, color);
    }
}
