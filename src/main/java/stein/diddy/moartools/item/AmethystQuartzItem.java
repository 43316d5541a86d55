/*
 * Item for amethyst quartz whose only custom property is uncommon rarity.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class AmethystQuartzItem extends Item {
    public AmethystQuartzItem() {
        super(new Item.Properties()
                .rarity(Rarity.UNCOMMON));
    }
}
