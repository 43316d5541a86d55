// Plain stand-in for Minecraft 1.21.1's VertexConsumer; not the game's code.
package com.mojang.blaze3d.vertex;

import org.joml.*;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    VertexConsumer setColor(int r, int g, int b, int a);
    VertexConsumer setUv(float u, float v);
    VertexConsumer setOverlay(int overlay);
    VertexConsumer setLight(int light);
    VertexConsumer setNormal(float x, float y, float z);
    default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) { Vector3f v = m.transformPosition(x, y, z, new Vector3f()); return addVertex(v.x, v.y, v.z); }
    default VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) { return addVertex(p.pose(), x, y, z); }
    default VertexConsumer setNormal(PoseStack.Pose p, float x, float y, float z) { Vector3f v = p.normal().transform(x, y, z, new Vector3f()); return setNormal(v.x, v.y, v.z); }
}
