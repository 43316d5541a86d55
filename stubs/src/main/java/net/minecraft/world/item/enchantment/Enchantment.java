// Plain stand-in for Minecraft 1.21.1's Enchantment (data-driven; only what is read): holds state only; not the game's code.
package net.minecraft.world.item.enchantment;
import net.minecraft.network.chat.Component;
public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}
