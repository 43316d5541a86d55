// Plain stand-in for Minecraft 1.21.1's Rarity: holds state only; not the game's code.
package net.minecraft.world.item;
public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
