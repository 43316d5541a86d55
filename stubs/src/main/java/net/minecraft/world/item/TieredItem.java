// Plain stand-in for Minecraft 1.21.1's TieredItem: holds state only; not the game's code.
package net.minecraft.world.item;
public class TieredItem extends Item {
    private final Tier tier;
    public TieredItem(Tier tier, Properties properties) { super(properties.durability(tier.getUses())); this.tier = tier; }
    public Tier getTier() { return tier; }
}
