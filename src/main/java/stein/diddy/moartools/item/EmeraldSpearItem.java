/*
 * A charged spear on the emerald tier with uncommon rarity and sword-style attributes: +5 attack
 * damage and −3.4 speed, which is 0.6 swings per second.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

public class EmeraldSpearItem extends ChargedSpearItem {
    public EmeraldSpearItem() {
        super(EmeraldItem.EMERALD_TIER,
                new Item.Properties()
                        .rarity(Rarity.UNCOMMON)
                        .attributes(SwordItem.createAttributes(EmeraldItem.EMERALD_TIER, 5.0F, -3.4F)));
    }
}
