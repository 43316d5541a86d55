// Plain stand-in for Minecraft 1.21.1's Position; not the game's code.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
