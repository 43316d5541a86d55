// Plain stand-in for Minecraft 1.21.1's CreativeModeTab: a title and the stacks put into it; not the game's code.
package net.minecraft.world.item;
import java.util.*;
import net.minecraft.network.chat.Component;
public class CreativeModeTab {
    private final Component displayName;
    private final Collection<ItemStack> displayItems = new ArrayList<>();
    public CreativeModeTab(Component displayName) { this.displayName = displayName; }
    public Component getDisplayName() { return displayName; }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
}
