package stein.diddy.moartools.item;

import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Item;

/**
 * Damage is 1.0 over the tier bonus. A speed of -2.8 from base 4.0 gives 1.2 attacks per second.
 */
public class AmethystPickaxeItem extends PickaxeItem {
    public AmethystPickaxeItem() {
        super(AmethystSpearItem.TOOL_TIER, new Item.Properties()
                .attributes(PickaxeItem.createAttributes(AmethystSpearItem.TOOL_TIER, 1.0F, -2.8F)));
    }
}
