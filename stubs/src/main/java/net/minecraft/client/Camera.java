// Plain stand-in for Minecraft 1.21.1's Camera; not the game's code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    /**
     * Detached, mirror and partialTick are ignored here, unlike the game.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.entity = entity;
        position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }
    public Entity getEntity() { return entity; }
    public Vec3 getPosition() { return position; }
}
