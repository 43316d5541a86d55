// Plain stand-in for Minecraft 1.21.1's EntityDataAccessor; not the game's code.
package net.minecraft.network.syncher;
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
