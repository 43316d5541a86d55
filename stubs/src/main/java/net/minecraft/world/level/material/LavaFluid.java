// Plain stand-in for Minecraft 1.21.1's LavaFluid: the lava source/flowing pair; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class LavaFluid extends FlowingFluid {
    @Override public Fluid getFlowing() { return Fluids.FLOWING_LAVA; }
    @Override public Fluid getSource() { return Fluids.LAVA; }
    /**
     * Ignores the level: the game's lava gives 10 in an ultrawarm dimension and 30 elsewhere.
     */
    @Override public int getTickDelay(LevelReader level) { return 30; }
    /**
     * The game's lava drops off by 1 when the dimension is ultrawarm.
     */
    @Override protected int getDropOff(LevelReader level) { return 2; }
    @Override protected BlockState createLegacyBlock(FluidState s) { return Blocks.LAVA.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(s)); }
    public static class Source extends LavaFluid {}
    public static class Flowing extends LavaFluid {
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { super.createFluidStateDefinition(b); b.add(LEVEL); }
    }
}
