// Plain stand-in for Minecraft 1.21.1's DifficultyInstance: the local difficulty from difficulty and time; not the game's code.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;
    public DifficultyInstance(Difficulty base, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        if (base == Difficulty.PEACEFUL) { effective = 0; return; }
        float f = 0.75f + Math.min(Math.max((dayTime - 72000f) / 1440000f, 0), 1) * 0.25f + Math.min(chunkInhabitedTime / 3600000f, 1) * 0.75f * (base == Difficulty.HARD ? 1 : 0.5f) + moonBrightness * 0.25f;
        effective = base.getId() * (base == Difficulty.EASY ? f * 0.5f : f);
    }
    public Difficulty getDifficulty() { return base; }
    public float getEffectiveDifficulty() { return effective; }
    public boolean isHard() { return effective >= Difficulty.HARD.getId(); }
    public boolean isHarderThan(float f) { return effective > f; }
    public float getSpecialMultiplier() { return effective < 2 ? 0 : effective > 4 ? 1 : (effective - 2) / 2; }
}
