// Plain stand-in for Minecraft 1.21.1's Stats (the stat types the mod names): not the game's code.
package net.minecraft.stats;
import net.minecraft.world.item.Item;
public class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("minecraft:used");
}
