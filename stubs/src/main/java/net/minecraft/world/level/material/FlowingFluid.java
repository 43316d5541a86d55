// Plain stand-in for Minecraft 1.21.1's FlowingFluid: source/flowing pair; a tick spreads one step into air, through BlockEvent.FluidPlaceBlockEvent; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;
    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    protected abstract int getDropOff(LevelReader level);
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) { return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling); }
    @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING); }
    @Override public boolean isSource(FluidState state) { return state.getType() == getSource(); }
    @Override public boolean isSame(Fluid f) { return f == getSource() || f == getFlowing(); }
    @Override public int getAmount(FluidState state) { return isSource(state) ? 8 : state.getValue(LEVEL); }
    protected static int getLegacyLevel(FluidState s) { return s.isSource() ? 0 : 8 - Math.min(s.getAmount(), 8) + (s.getValue(FALLING) ? 8 : 0); }
    /**
     * Only fills air, straight down first, else sideways at the amount less the drop-off; unlike
     * the game's FlowingFluid, it never flows into other replaceable blocks, never lowers or
     * removes the fluid at pos, and never forms new sources.
     */
    @Override protected void tick(Level level, BlockPos pos, FluidState state) {
        BlockPos below = pos.below();
        if (below.getY() >= level.getMinBuildHeight() && level.getBlockState(below).isAir()) { spreadTo(level, pos, below, getFlowing(8, true)); return; }
        if (isSame(level.getFluidState(below).getType())) return;
        int amount = state.getAmount() - getDropOff(level);
        if (amount > 0) for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.relative(d);
            if (level.getBlockState(n).isAir()) spreadTo(level, pos, n, getFlowing(amount, false));
        }
    }
    private void spreadTo(Level level, BlockPos from, BlockPos to, FluidState fluid) {
        BlockEvent.FluidPlaceBlockEvent e = new BlockEvent.FluidPlaceBlockEvent(level, to, from, fluid.createLegacyBlock());
        if (!NeoForge.EVENT_BUS.post(e).isCanceled()) level.setBlock(to, e.getNewState(), 3);
    }
}
