package stein.diddy.moartools.item;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Item;

/**
 * Damage is 3 over the tier bonus. A speed of -2.4 from base 4.0 gives 1.6 attacks per second.
 */
public class AmethystSwordItem extends SwordItem {
    public AmethystSwordItem() {
        super(AmethystSpearItem.TOOL_TIER, new Item.Properties()
                .attributes(SwordItem.createAttributes(AmethystSpearItem.TOOL_TIER, 3, -2.4F)));
    }
}
