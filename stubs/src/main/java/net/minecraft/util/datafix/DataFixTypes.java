// Plain stand-in for Minecraft 1.21.1's DataFixTypes (no data fixing in the stand-in); not the game's code.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
