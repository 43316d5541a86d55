// Plain stand-in for Minecraft 1.21.1's SoundType: a named block sound group; not the game's code.
package net.minecraft.world.level.block;

/**
 * The game's SoundType also holds volume, pitch and its break, step, place, hit and fall sounds;
 * this one holds only a name.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty"), STONE = new SoundType("stone"),
            WOOD = new SoundType("wood"), GRAVEL = new SoundType("gravel"), GRASS = new SoundType("grass"),
            SAND = new SoundType("sand"), CROP = new SoundType("crop"), WET_GRASS = new SoundType("wet_grass"),
            LILY_PAD = new SoundType("lily_pad"), AMETHYST = new SoundType("amethyst"),
            AMETHYST_CLUSTER = new SoundType("amethyst_cluster"), CALCITE = new SoundType("calcite"),
            DEEPSLATE = new SoundType("deepslate"), ROOTS = new SoundType("roots"),
            HANGING_ROOTS = new SoundType("hanging_roots"), POINTED_DRIPSTONE = new SoundType("pointed_dripstone"),
            BASALT = new SoundType("basalt"), LANTERN = new SoundType("lantern"),
            POWDER_SNOW = new SoundType("powder_snow"), METAL = new SoundType("metal");
    private final String name;
    private SoundType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
