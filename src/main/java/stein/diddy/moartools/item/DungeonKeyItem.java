/*
 * A plain item with no behaviour of its own that stacks to one and has uncommon rarity.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class DungeonKeyItem extends Item {
	public DungeonKeyItem() {
		super(new Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	}
}
