// Plain stand-in for Minecraft 1.21.1's RandomSource: wraps java.util.Random; not the game's code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }
    static RandomSource create(long seed) { return new Simple(new Random(seed)); }
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default RandomSource fork() { return create(nextLong()); }
    default int nextIntBetweenInclusive(int lo, int hi) { return lo + nextInt(hi - lo + 1); }
    default int nextInt(int lo, int hi) { if (lo >= hi) throw new IllegalArgumentException("bound - origin is non positive"); return lo + nextInt(hi - lo); }
    default double triangle(double mid, double dev) { return mid + dev * (nextDouble() - nextDouble()); }
    record Simple(Random random) implements RandomSource {
        public void setSeed(long s) { random.setSeed(s); }
        public int nextInt() { return random.nextInt(); }
        public int nextInt(int b) { return random.nextInt(b); }
        public long nextLong() { return random.nextLong(); }
        public boolean nextBoolean() { return random.nextBoolean(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
        public double nextGaussian() { return random.nextGaussian(); }
    }
}
