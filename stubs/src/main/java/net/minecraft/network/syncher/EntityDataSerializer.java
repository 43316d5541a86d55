// Plain stand-in for Minecraft 1.21.1's EntityDataSerializer: holds state only; not the game's code.
package net.minecraft.network.syncher;
public interface EntityDataSerializer<T> {}
