// Plain stand-in for Minecraft 1.21.1's DifficultyInstance: the difficulty where a mob spawns; not the game's code.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    /**
     * The day time, inhabited time and moon brightness are ignored here, while the game derives an
     * effective difficulty from them.
     */
    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) { this.base = base; }
    public Difficulty getDifficulty() { return base; }
}
