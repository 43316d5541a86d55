/*
 * Client particle for glowing orange-red vent plume puffs; the nested Provider builds one per
 * spawn request from its sprite set. Each puff rises, swells slightly every tick and fades out
 * over its last ticks.
 */
package stein.diddy.moartools.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class VentPlumeParticle extends TextureSheetParticle {
    private VentPlumeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                              SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // Lifetime is 30 to 54 ticks, and size is 0.10 to 0.24.
        this.lifetime = 30 + this.random.nextInt(25);
        this.quadSize = 0.10F + this.random.nextFloat() * 0.14F;
        this.friction = 0.94F;
        // Negative gravity makes the puff float upward. With physics off it passes through blocks.
        this.gravity = -0.018F;
        this.hasPhysics = false;
        this.xd = xd * 0.35D;
        // Vertical speed uses the magnitude of the requested yd plus a 0.025 to 0.05 base, so even
        // a downward request rises. Horizontal speed is cut to 35%.
        this.yd = 0.025D + Math.abs(yd) + this.random.nextDouble() * 0.025D;
        this.zd = zd * 0.35D;
        if (this.random.nextBoolean()) {
            this.setColor(0.95F, 0.18F, 0.035F);
        } else {
            this.setColor(1.0F, 0.38F, 0.055F);
        }
        this.alpha = 0.72F;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) {
            return;
        }
        this.quadSize *= 1.012F;
        if (this.age > this.lifetime - 10) {
            // The fade starts with 9 ticks left. At that point alpha becomes 9/14, about 0.64, and
            // it falls linearly to 0 at the end of the lifetime.
            this.alpha = Math.max(0.0F, (this.lifetime - this.age) / 14.0F);
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        // A constant light value means the plume's brightness does not follow the surrounding
        // light level.
        return 0xD000D0;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet is what lets the alpha fade render.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new VentPlumeParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
