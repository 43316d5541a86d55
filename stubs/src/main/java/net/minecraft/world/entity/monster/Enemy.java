// Plain stand-in for Minecraft 1.21.1's Enemy: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
public interface Enemy {}
