// Plain stand-in for Minecraft 1.21.1's HierarchicalModel; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public abstract ModelPart root();
    @Override public void renderToBuffer(PoseStack ps, VertexConsumer buffer, int light, int overlay, int color) { root().render(ps, buffer, light, overlay, color); }
}
