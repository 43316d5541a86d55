// Plain stand-in for Minecraft 1.21.1's ParticleRenderType; not the game's code.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /**
     * These are bare markers with no drawing setup.
     */
    ParticleRenderType PARTICLE_SHEET_OPAQUE = new ParticleRenderType() {}, PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {};
}
