// Plain stand-in for Minecraft 1.21.1's Difficulty: holds state only; not the game's code.
package net.minecraft.world;
public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int getId() { return ordinal(); }
    public static Difficulty byId(int id) { return values()[Math.floorMod(id, 4)]; }
}
