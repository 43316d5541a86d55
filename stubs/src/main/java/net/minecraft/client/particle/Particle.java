// Plain stand-in for Minecraft 1.21.1's Particle; not the game's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true, removed;
    protected int age, lifetime;
    protected float gravity, friction = 0.98F, rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected final RandomSource random = RandomSource.create();
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }
    /**
     * Keeps the speeds as given, whereas the game's version adds random spread and rescales them.
     */
    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd; this.yd = yd; this.zd = zd;
    }
    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }
    /**
     * hasPhysics is never read, whereas the game's particle collides with blocks when it is set.
     */
    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    protected int getLightColor(float partialTick) { return 0; }
    public abstract ParticleRenderType getRenderType();
}
