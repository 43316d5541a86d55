// Plain stand-in for Minecraft 1.21.1's Ingredient: a list of accepted items; not the game's code.
package net.minecraft.world.item.crafting;
import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;
    private Ingredient(ItemStack[] items) { this.items = items; }
    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    public static Ingredient of(ItemStack... stacks) { return new Ingredient(Arrays.stream(stacks).map(ItemStack::copy).toArray(ItemStack[]::new)); }
    public boolean isEmpty() { return items.length == 0; }
    /**
     * An empty ingredient never matches in this stub, unlike the game, where an empty ingredient
     * matches an empty stack.
     */
    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        for (ItemStack s : items) if (stack.is(s.getItem())) return true;
        return false;
    }
}
