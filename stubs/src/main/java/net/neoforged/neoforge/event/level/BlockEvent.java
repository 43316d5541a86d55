// Plain stand-in for NeoForge 21.1's BlockEvent and the block events the host posts; not NeoForge's code.
package net.neoforged.neoforge.event.level;
import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.ItemAbility;
public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;
    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }
    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
    }
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final BlockState placedAgainst;
        private final Entity entity;
        /**
         * Built from level, position and placed state rather than NeoForge's BlockSnapshot, so
         * there is no getBlockSnapshot.
         */
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placed, BlockState placedAgainst, Entity entity) { super(level, pos, placed); this.placedAgainst = placedAgainst; this.entity = entity; }
        public Entity getEntity() { return entity; }
        public BlockState getPlacedAgainst() { return placedAgainst; }
    }
    public static class NeighborNotifyEvent extends BlockEvent implements ICancellableEvent {
        private final EnumSet<Direction> sides;
        private final boolean forceRedstoneUpdate;
        public NeighborNotifyEvent(Level level, BlockPos pos, BlockState state, EnumSet<Direction> sides, boolean forceRedstoneUpdate) { super(level, pos, state); this.sides = sides; this.forceRedstoneUpdate = forceRedstoneUpdate; }
        public EnumSet<Direction> getNotifiedSides() { return sides; }
        public boolean getForceRedstoneUpdate() { return forceRedstoneUpdate; }
    }
    public static class FluidPlaceBlockEvent extends BlockEvent implements ICancellableEvent {
        private final BlockPos liquidPos;
        private final BlockState newState;
        public FluidPlaceBlockEvent(LevelAccessor level, BlockPos pos, BlockPos liquidPos, BlockState state) { super(level, pos, level.getBlockState(pos)); this.liquidPos = liquidPos; newState = state; }
        public BlockPos getLiquidPos() { return liquidPos; }
        /**
         * No setNewState here, so a listener cannot swap the placed block as it can in NeoForge.
         */
        public BlockState getNewState() { return newState; }
    }
    public static class BlockToolModificationEvent extends BlockEvent implements ICancellableEvent {
        private final UseOnContext context;
        private final ItemAbility itemAbility;
        private final boolean simulate;
        private BlockState finalState;
        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
            super(context.getLevel(), context.getClickedPos(), originalState);
            this.context = context; this.itemAbility = itemAbility; this.simulate = simulate; finalState = originalState;
        }
        public UseOnContext getContext() { return context; }
        public ItemAbility getItemAbility() { return itemAbility; }
        public boolean isSimulated() { return simulate; }
        public Player getPlayer() { return context.getPlayer(); }
        public BlockState getFinalState() { return finalState; }
        public void setFinalState(BlockState state) { finalState = state; }
    }
}
