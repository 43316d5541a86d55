// Plain stand-in for Minecraft 1.21.1's AxeItem: holds state only; not the game's code.
package net.minecraft.world.item;
import net.minecraft.tags.BlockTags;
/**
 * Never strips logs, unlike Minecraft's axe.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_AXE, properties); }
}
