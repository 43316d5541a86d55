// Plain stand-in for Minecraft 1.21.1's SoundType: a named volume/pitch pair for block sounds; not the game's code.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty", 1.0F, 1.0F), STONE = new SoundType("stone", 1.0F, 1.0F),
            WOOD = new SoundType("wood", 1.0F, 1.0F), GRAVEL = new SoundType("gravel", 1.0F, 1.0F), GRASS = new SoundType("grass", 1.0F, 1.0F),
            SAND = new SoundType("sand", 1.0F, 1.0F), CROP = new SoundType("crop", 1.0F, 1.0F), WET_GRASS = new SoundType("wet_grass", 1.0F, 1.0F),
            LILY_PAD = new SoundType("lily_pad", 1.0F, 1.0F), AMETHYST = new SoundType("amethyst", 1.0F, 1.0F),
            AMETHYST_CLUSTER = new SoundType("amethyst_cluster", 1.0F, 1.0F), CALCITE = new SoundType("calcite", 1.0F, 1.0F),
            DEEPSLATE = new SoundType("deepslate", 1.0F, 1.0F), ROOTS = new SoundType("roots", 1.0F, 1.0F),
            HANGING_ROOTS = new SoundType("hanging_roots", 1.0F, 1.0F), POINTED_DRIPSTONE = new SoundType("pointed_dripstone", 1.0F, 1.0F),
            BASALT = new SoundType("basalt", 1.0F, 1.0F), LANTERN = new SoundType("lantern", 1.0F, 1.0F),
            POWDER_SNOW = new SoundType("powder_snow", 1.0F, 1.0F), METAL = new SoundType("metal", 1.0F, 1.5F);
    private final String name;
    public final float volume, pitch;
    private SoundType(String name, float volume, float pitch) { this.name = name; this.volume = volume; this.pitch = pitch; }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    @Override public String toString() { return name; }
}
