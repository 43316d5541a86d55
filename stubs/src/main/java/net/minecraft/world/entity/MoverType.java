// Plain stand-in for Minecraft 1.21.1's MoverType; not the game's code.
package net.minecraft.world.entity;
public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
