// Plain stand-in for Minecraft 1.21.1's EntityDimensions; not the game's code.
package net.minecraft.world.entity;
import net.minecraft.world.phys.*;
/**
 * Unlike Minecraft's record, this one has no attachments component.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85F, false); }
    public static EntityDimensions fixed(float w, float h) { return new EntityDimensions(w, h, h * 0.85F, true); }
    public EntityDimensions scale(float f) { return fixed ? this : new EntityDimensions(width * f, height * f, eyeHeight * f, false); }
    public AABB makeBoundingBox(Vec3 p) { return makeBoundingBox(p.x, p.y, p.z); }
    public AABB makeBoundingBox(double x, double y, double z) { float h = width / 2; return new AABB(x - h, y, z - h, x + h, y + height, z + h); }
}
