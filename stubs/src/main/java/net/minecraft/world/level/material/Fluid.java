// Plain stand-in for Minecraft 1.21.1's Fluid: a fluid type with its state table; not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;
    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> b = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(b);
        stateDefinition = b.create(FluidState::new);
        registerDefaultState(stateDefinition.any());
    }
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}
    protected final void registerDefaultState(FluidState state) { defaultFluidState = state; }
    public final FluidState defaultFluidState() { return defaultFluidState; }
    public StateDefinition<Fluid, FluidState> getStateDefinition() { return stateDefinition; }
    protected void tick(Level level, BlockPos pos, FluidState state) {}
    protected boolean isEmpty() { return false; }
    public abstract int getTickDelay(LevelReader level);
    public abstract boolean isSource(FluidState state);
    public abstract int getAmount(FluidState state);
    protected abstract BlockState createLegacyBlock(FluidState state);
    public boolean isSame(Fluid other) { return other == this; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(BuiltInRegistries.FLUID.getKey(this)); }
    @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
