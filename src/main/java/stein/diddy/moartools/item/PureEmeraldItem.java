/*
 * Plain uncommon-rarity item with no behavior of its own.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class PureEmeraldItem extends Item {
    public PureEmeraldItem() {
        super(new Properties().rarity(Rarity.UNCOMMON));
    }
}
