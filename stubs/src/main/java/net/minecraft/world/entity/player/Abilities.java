// Plain stand-in for Minecraft 1.21.1's Abilities; not the game's code.
package net.minecraft.world.entity.player;
public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
