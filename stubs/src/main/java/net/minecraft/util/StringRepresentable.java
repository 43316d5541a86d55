// Plain stand-in for Minecraft 1.21.1's StringRepresentable; not the game's code.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
