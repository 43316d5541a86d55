// Plain stand-in for Minecraft 1.21.1's GlowParticle; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

public class GlowParticle extends TextureSheetParticle {
    GlowParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        friction = 0.96F;
        // Picks the sprite only once, while the game's glow particle picks it again from its age
        // on every tick.
        setSpriteFromAge(sprites);
    }
    @Override public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }
    @Override protected int getLightColor(float partialTick) { return 0xF000F0; }
    public static class GlowSquidProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public GlowSquidProvider(SpriteSet sprites) { this.sprites = sprites; }
        @Override public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            GlowParticle p = new GlowParticle(level, x, y, z, xd, yd, zd, sprites);
            p.setColor(0.6F, 1.0F, 0.8F);
            p.setLifetime(10 + p.random.nextInt(20));
            return p;
        }
    }
}
