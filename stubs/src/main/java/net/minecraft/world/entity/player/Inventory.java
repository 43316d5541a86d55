// Plain stand-in for Minecraft 1.21.1's Inventory; not the game's code.
package net.minecraft.world.entity.player;
import java.util.*;
import net.minecraft.world.item.ItemStack;
public class Inventory {
    public final List<ItemStack> items = Arrays.asList(filled(36)), armor = Arrays.asList(filled(4)), offhand = Arrays.asList(filled(1));
    public int selected;
    public final Player player;
    public Inventory(Player player) { this.player = player; }
    private static ItemStack[] filled(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.EMPTY); return a; }
    public int getContainerSize() { return 41; }
    private List<ItemStack> part(int[] slot) {
        if (slot[0] < 36) return items;
        slot[0] -= 36;
        if (slot[0] < 4) return armor;
        slot[0] -= 4;
        return offhand;
    }
    public ItemStack getItem(int slot) { int[] s = {slot}; List<ItemStack> l = part(s); return s[0] < l.size() ? l.get(s[0]) : ItemStack.EMPTY; }
    public void setItem(int slot, ItemStack stack) { int[] s = {slot}; part(s).set(s[0], stack); }
    public ItemStack getSelected() { return items.get(selected); }
    /**
     * Merges in slot order from 0 and never into the offhand; the game's Inventory first tries the
     * selected slot, then the offhand.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) { int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount()); s.grow(n); stack.shrink(n); }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) { items.set(i, stack.copy()); stack.setCount(0); }
        return stack.isEmpty();
    }
    public void tick() {
        for (int i = 0; i < getContainerSize(); i++) { ItemStack s = getItem(i); if (!s.isEmpty()) s.inventoryTick(player.level(), player, i, i == selected); }
    }
}
