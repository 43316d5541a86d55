// Plain stand-in for Minecraft 1.21.1's EntityDataSerializer; not the game's code.
package net.minecraft.network.syncher;
public interface EntityDataSerializer<T> {}
