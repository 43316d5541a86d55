// Plain stand-in for Minecraft 1.21.1's MobCategory; not the game's code.
package net.minecraft.world.entity;
public enum MobCategory { MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC }
