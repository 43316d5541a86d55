// Plain stand-in for Minecraft 1.21.1's ClipContext: a ray and what it stops at; not the game's code.
package net.minecraft.world.level;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity; }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }
    public Entity entity() { return entity; }
    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;
        /**
         * This test works on whole blocks: COLLIDER and FALLDAMAGE_RESETTING stop at any state
         * that blocks motion, and the others stop at any block that is not air or liquid, whereas
         * the game clips against each block's shape.
         */
        public boolean stops(BlockState s) { return this == COLLIDER || this == FALLDAMAGE_RESETTING ? s.blocksMotion() : !s.isAir() && !(s.getBlock() instanceof LiquidBlock); }
    }
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
        public boolean canPick(FluidState s) { return this == SOURCE_ONLY ? s.isSource() : this == ANY ? !s.isEmpty() : this == WATER && s.is(FluidTags.WATER); }
    }
}
