// Plain stand-in for Minecraft 1.21.1's CritParticle; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

public class CritParticle extends TextureSheetParticle {
    /**
     * Uses the given speeds unchanged, whereas the game's crit damps its starting motion, shrinks
     * the quad and tints it grey.
     */
    CritParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        friction = 0.7F; gravity = 0.5F;
        lifetime = (int) (6.0 / (random.nextFloat() * 0.8 + 0.6));
    }
    @Override public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_OPAQUE; }
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }
        @Override public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            CritParticle p = new CritParticle(level, x, y, z, xd, yd, zd);
            p.pickSprite(sprites);
            return p;
        }
    }
}
