// Plain stand-in for Minecraft 1.21.1's UseAnim: holds state only; not the game's code.
package net.minecraft.world.item;
public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH }
