/*
 * A plain item with no behaviour of its own, stacking to 64.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;

public class MummyWrappingItem extends Item {
    public MummyWrappingItem() {
        super(new Item.Properties().stacksTo(64));
    }
}
