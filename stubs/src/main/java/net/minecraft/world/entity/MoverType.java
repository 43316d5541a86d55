// Plain stand-in for Minecraft 1.21.1's MoverType: holds state only; not the game's code.
package net.minecraft.world.entity;
public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
