// Plain stand-in for Minecraft 1.21.1's DrownedModel; not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.monster.Zombie;

public class DrownedModel<T extends Zombie> extends ZombieModel<T> {
    public DrownedModel(ModelPart root) { super(root); }
    public static LayerDefinition createBodyLayer(CubeDeformation g) { return LayerDefinition.create(HumanoidModel.createMesh(g, 0), 64, 64); }
}
