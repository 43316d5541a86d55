// Plain stand-in for Minecraft 1.21.1's FireworkExplosion: holds state only; not the game's code.
package net.minecraft.world.item.component;
import it.unimi.dsi.fastutil.ints.IntList;
public record FireworkExplosion(Shape shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    public enum Shape { SMALL_BALL, LARGE_BALL, STAR, CREEPER, BURST }
}
