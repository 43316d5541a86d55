// Plain stand-in for Minecraft 1.21.1's PotionBrewing: records potion mixes and answers a brew; not the game's code.
package net.minecraft.world.item.alchemy;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
public class PotionBrewing {
    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {}
    private final List<Mix> mixes;
    private PotionBrewing(List<Mix> mixes) { this.mixes = List.copyOf(mixes); }
    public List<Mix> mixes() { return mixes; }
    private Mix find(ItemStack potion, ItemStack ingredient) {
        PotionContents c = potion.get(DataComponents.POTION_CONTENTS);
        if (c == null || c.potion().isEmpty()) return null;
        for (Mix m : mixes) if (ingredient.is(m.ingredient()) && c.potion().get().value() == m.from().value()) return m;
        return null;
    }
    /**
     * Knows only potion-to-potion mixes in this stub, unlike the game, which also converts
     * containers, such as a potion into a splash potion.
     */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        Mix m = find(potion, ingredient);
        return m == null ? potion : PotionContents.createItemStack(potion.getItem(), m.to());
    }
    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();
        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) { mixes.add(new Mix(from, ingredient, to)); }
        public PotionBrewing build() { return new PotionBrewing(mixes); }
    }
}
