/*
 * Axe on the shared amethyst tier from AmethystSpearItem, adding 5 attack damage and −3.0 attack
 * speed, which is 1.0 swings per second.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;

public class AmethystAxeItem extends AxeItem {
    public AmethystAxeItem() {
        super(AmethystSpearItem.TOOL_TIER, new Item.Properties()
                .attributes(AxeItem.createAttributes(AmethystSpearItem.TOOL_TIER, 5.0F, -3.0F)));
    }
}
