// Plain stand-in for Minecraft 1.21.1's ModelPart; not the game's code.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot, xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    private final Map<String, ModelPart> children;
    public ModelPart(Map<String, ModelPart> children) { this.children = children; }
    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }
    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public void setRotation(float x, float y, float z) { xRot = x; yRot = y; zRot = z; }
    public void loadPose(PartPose p) { setPos(p.x, p.y, p.z); setRotation(p.xRot, p.yRot, p.zRot); }
    public void copyFrom(ModelPart o) { setPos(o.x, o.y, o.z); setRotation(o.xRot, o.yRot, o.zRot); xScale = o.xScale; yScale = o.yScale; zScale = o.zScale; }
    public void translateAndRotate(PoseStack ps) {
        ps.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) ps.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) ps.scale(xScale, yScale, zScale);
    }
    public void render(PoseStack ps, VertexConsumer buffer, int light, int overlay) { render(ps, buffer, light, overlay, -1); }
    /**
     * Draws nothing because this stub keeps no cubes, whereas the game's part draws its cubes and
     * then its children.
     */
    public void render(PoseStack ps, VertexConsumer buffer, int light, int overlay, int color) {}
}
