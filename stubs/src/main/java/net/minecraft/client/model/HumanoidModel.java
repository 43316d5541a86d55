// Plain stand-in for Minecraft 1.21.1's HumanoidModel; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import java.util.function.Function;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY, rightArmPose = ArmPose.EMPTY;
    public HumanoidModel(ModelPart root) { this(root, RenderType::entityCutoutNoCull); }
    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        head = root.getChild("head"); hat = root.getChild("hat"); body = root.getChild("body");
        rightArm = root.getChild("right_arm"); leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg"); leftLeg = root.getChild("left_leg");
    }
    /**
     * Adds the seven parts with no cubes and ignores the deformation argument, whereas the game
     * grows each cube by it.
     */
    public static MeshDefinition createMesh(CubeDeformation g, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        String[] n = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        float[] x = {0, 0, 0, -5, 5, -1.9F, 1.9F}, y = {0, 0, 0, 2, 2, 12, 12};
        for (int i = 0; i < n.length; i++) mesh.getRoot().addOrReplaceChild(n[i], CubeListBuilder.create(), PartPose.offset(x[i], y[i] + yOffset, 0));
        return mesh;
    }
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
        hat.copyFrom(head);
        body.yRot = 0;
        rightArm.setPos(-5, 2, 0); leftArm.setPos(5, 2, 0);
        // One cosine swing drives both arms and legs, and arm poses, attackTime and crouching are
        // never read, unlike the game's humanoid animation.
        float swing = (float) Math.cos(limbSwing * 0.6F) * limbSwingAmount;
        rightArm.setRotation(swing, 0, 0); leftArm.setRotation(-swing, 0, 0);
        rightLeg.setRotation(-swing, 0, 0); leftLeg.setRotation(swing, 0, 0);
    }
    @Override
    public void renderToBuffer(PoseStack ps, VertexConsumer buffer, int light, int overlay, int color) {
        for (ModelPart p : new ModelPart[]{head, hat, body, rightArm, leftArm, rightLeg, leftLeg}) p.render(ps, buffer, light, overlay, color);
    }
    public void copyPropertiesTo(HumanoidModel<T> other) {
        super.copyPropertiesTo(other);
        other.leftArmPose = leftArmPose; other.rightArmPose = rightArmPose;
        other.head.copyFrom(head); other.hat.copyFrom(hat); other.body.copyFrom(body); other.rightArm.copyFrom(rightArm);
        other.leftArm.copyFrom(leftArm); other.rightLeg.copyFrom(rightLeg); other.leftLeg.copyFrom(leftLeg);
    }
    public enum ArmPose { EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE, CROSSBOW_HOLD }
}
