// Plain stand-in for Minecraft 1.21.1's ParticleOptions; not the game's code.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
