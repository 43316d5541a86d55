// Plain stand-in for Minecraft 1.21.1's ChargedProjectiles: holds state only; not the game's code.
package net.minecraft.world.item.component;
import java.util.List;
import net.minecraft.world.item.ItemStack;
public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    private final List<ItemStack> items;
    private ChargedProjectiles(List<ItemStack> items) { this.items = items; }
    public static ChargedProjectiles of(List<ItemStack> items) { return new ChargedProjectiles(items.stream().map(ItemStack::copy).toList()); }
    public List<ItemStack> getItems() { return items.stream().map(ItemStack::copy).toList(); }
    public boolean isEmpty() { return items.isEmpty(); }
}
