/*
 * Hoe on the shared amethyst tier with −3.0 attack damage and a 0.0 speed modifier, leaving the
 * base 4.0 swings per second.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;

public class AmethystHoeItem extends HoeItem {
    public AmethystHoeItem() {
        super(AmethystSpearItem.TOOL_TIER, new Item.Properties()
                .attributes(HoeItem.createAttributes(AmethystSpearItem.TOOL_TIER, -3.0F, 0.0F)));
    }
}
