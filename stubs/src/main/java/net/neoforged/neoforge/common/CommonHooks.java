// Plain stand-in for NeoForge 21.1's CommonHooks: the tool-use hook that posts BlockToolModificationEvent; not NeoForge's code.
package net.neoforged.neoforge.common;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;
public final class CommonHooks {
    private CommonHooks() {}
    public static BlockState onToolUse(BlockState originalState, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
        BlockEvent.BlockToolModificationEvent e = NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(originalState, context, itemAbility, simulate));
        return e.isCanceled() ? null : e.getFinalState();
    }
}
