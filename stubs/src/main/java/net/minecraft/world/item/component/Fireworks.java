// Plain stand-in for Minecraft 1.21.1's Fireworks: holds state only; not the game's code.
package net.minecraft.world.item.component;
import java.util.List;
public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {}
