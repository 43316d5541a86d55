/*
 * A prismarine-tier hoe whose one extra behaviour is a call to the shared underwater haste helper
 * on every inventory tick, passing whether the hoe is the selected item.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public final class PrismarineHoeItem extends HoeItem {
    public PrismarineHoeItem() {
        // Attack damage is -3 plus the tier's bonus, with an attack speed modifier of 0.
        super(PrismarineItems.PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(HoeItem.createAttributes(PrismarineItems.PRISMARINE_TIER, -3.0F, 0.0F)));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        PrismarineItems.grantUnderwaterHaste(level, entity, selected);
    }
}
