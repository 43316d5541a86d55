// Plain stand-in for Minecraft 1.21.1's ItemDisplayContext: holds state only; not the game's code.
package net.minecraft.world.item;
public enum ItemDisplayContext {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED;
}
