// Plain stand-in for Minecraft 1.21.1's CowModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.Entity;

public class CowModel<T extends Entity> extends QuadrupedModel<T> {
    public CowModel(ModelPart root) { super(root, false, 10, 4, 2, 2, 24); }
    public static LayerDefinition createBodyLayer() { return LayerDefinition.create(QuadrupedModel.createBodyMesh(12, CubeDeformation.NONE), 64, 32); }
    public ModelPart getHead() { return head; }
}
