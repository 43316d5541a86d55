// Plain stand-in for Minecraft 1.21.1's MapColor: vanilla map colour ids and RGB values; not the game's code.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), PLANT = new MapColor(7, 31744), SAND = new MapColor(2, 16247203),
            FIRE = new MapColor(4, 16711680), WOOL = new MapColor(3, 13092807), METAL = new MapColor(6, 10987431), CLAY = new MapColor(9, 10791096), DIRT = new MapColor(10, 9923917), SNOW = new MapColor(8, 16777215), EMERALD = new MapColor(33, 55610), STONE = new MapColor(11, 7368816),
            WATER = new MapColor(12, 4210943), WOOD = new MapColor(13, 9402184), COLOR_ORANGE = new MapColor(15, 14188339),
            COLOR_MAGENTA = new MapColor(16, 11685080), COLOR_YELLOW = new MapColor(18, 15066419), COLOR_CYAN = new MapColor(23, 5013401),
            COLOR_PURPLE = new MapColor(24, 8339378), COLOR_BLUE = new MapColor(25, 3361970), TERRACOTTA_BROWN = new MapColor(47, 5125166), COLOR_GREEN = new MapColor(27, 6717235), COLOR_RED = new MapColor(28, 10040115),
            COLOR_BLACK = new MapColor(29, 1644825), TERRACOTTA_WHITE = new MapColor(36, 13742497), DEEPSLATE = new MapColor(59, 6579300);
    public final int id, col;
    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
