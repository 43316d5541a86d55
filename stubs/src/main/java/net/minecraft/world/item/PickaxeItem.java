// Plain stand-in for Minecraft 1.21.1's PickaxeItem: holds state only; not the game's code.
package net.minecraft.world.item;
import net.minecraft.tags.BlockTags;
public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_PICKAXE, properties); }
}
