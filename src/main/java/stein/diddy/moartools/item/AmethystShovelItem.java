package stein.diddy.moartools.item;

import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Item;

/**
 * Damage is 1.5 over the tier bonus. A speed of -3.0 from base 4.0 gives 1.0 attack per second.
 */
public class AmethystShovelItem extends ShovelItem {
    public AmethystShovelItem() {
        super(AmethystSpearItem.TOOL_TIER, new Item.Properties()
                .attributes(ShovelItem.createAttributes(AmethystSpearItem.TOOL_TIER, 1.5F, -3.0F)));
    }
}
