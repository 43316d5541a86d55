// Plain stand-in for Minecraft 1.21.1's PathType: kinds of node a mob may path through, with vanilla default maluses; not the game's code.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED(-1), OPEN(0), WALKABLE(0), WATER(8), WATER_BORDER(8), LAVA(-1), DANGER_FIRE(8), DAMAGE_FIRE(16), FENCE(-1), DOOR_OPEN(0), DOOR_WOOD_CLOSED(-1), DOOR_IRON_CLOSED(-1), BREACH(4), LEAVES(-1), POWDER_SNOW(-1);
    private final float malus;
    PathType(float malus) { this.malus = malus; }
    public float getMalus() { return malus; }
}
