/*
 * A plain item that stacks to 64 and adds no behavior of its own.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;

public class SoulShardItem extends Item {
    public SoulShardItem() {
        super(new Item.Properties().stacksTo(64));
    }
}
