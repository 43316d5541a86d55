// Plain stand-in for Minecraft 1.21.1's ImprovedNoise: an own 3D gradient (Perlin-style) noise seeded from a RandomSource; not the game's code.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public final class ImprovedNoise {
    private static final int[][] GRAD = {{1,1,0},{-1,1,0},{1,-1,0},{-1,-1,0},{1,0,1},{-1,0,1},{1,0,-1},{-1,0,-1},{0,1,1},{0,-1,1},{0,1,-1},{0,-1,-1}};
    private final int[] perm = new int[512];
    public final double xo, yo, zo;
    public ImprovedNoise(RandomSource r) {
        xo = r.nextDouble() * 256; yo = r.nextDouble() * 256; zo = r.nextDouble() * 256;
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 255; i > 0; i--) { int j = r.nextInt(i + 1), t = perm[i]; perm[i] = perm[j]; perm[j] = t; }
        System.arraycopy(perm, 0, perm, 256, 256);
    }
    /**
     * The game picks from 16 gradients by hash & 15 and shuffles its table another way, so the
     * same seed gives other noise values here.
     */
    private double g(int h, double x, double y, double z) { int[] v = GRAD[h % 12]; return v[0] * x + v[1] * y + v[2] * z; }
    private static double fade(double t) { return t * t * t * (t * (t * 6 - 15) + 10); }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public double noise(double x, double y, double z) {
        x += xo; y += yo; z += zo;
        int X = (int) Math.floor(x), Y = (int) Math.floor(y), Z = (int) Math.floor(z);
        x -= X; y -= Y; z -= Z; X &= 255; Y &= 255; Z &= 255;
        double u = fade(x), v = fade(y), w = fade(z);
        int a = perm[X] + Y, aa = perm[a] + Z, ab = perm[a + 1] + Z, b = perm[X + 1] + Y, ba = perm[b] + Z, bb = perm[b + 1] + Z;
        return lerp(w, lerp(v, lerp(u, g(perm[aa], x, y, z), g(perm[ba], x - 1, y, z)), lerp(u, g(perm[ab], x, y - 1, z), g(perm[bb], x - 1, y - 1, z))),
            lerp(v, lerp(u, g(perm[aa + 1], x, y, z - 1), g(perm[ba + 1], x - 1, y, z - 1)), lerp(u, g(perm[ab + 1], x, y - 1, z - 1), g(perm[bb + 1], x - 1, y - 1, z - 1))));
    }
}
