// Plain stand-in for Minecraft 1.21.1's BlockGetter: read access to blocks, with a ray clip through them; not the game's code.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Every getter gets the overworld range, -64 up to 320, in this stub, unlike the game, which
     * reads the height from each level's dimension type.
     */
    default int getMinBuildHeight() { return -64; }
    default int getHeight() { return 384; }
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    /**
     * Stops at the first cell that the context's block or fluid test accepts and reports where the
     * ray enters it, unlike the game, which clips against each state's exact block and fluid
     * shapes.
     */
    default BlockHitResult clip(ClipContext c) {
        Vec3 a = c.getFrom(), b = c.getTo(), d = b.subtract(a);
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = d.x > 0 ? 1 : -1, sy = d.y > 0 ? 1 : -1, sz = d.z > 0 ? 1 : -1;
        double dx = d.x == 0 ? Double.MAX_VALUE : Math.abs(1 / d.x), dy = d.y == 0 ? Double.MAX_VALUE : Math.abs(1 / d.y), dz = d.z == 0 ? Double.MAX_VALUE : Math.abs(1 / d.z);
        double tx = d.x == 0 ? Double.MAX_VALUE : dx * (sx > 0 ? x + 1 - a.x : a.x - x), ty = d.y == 0 ? Double.MAX_VALUE : dy * (sy > 0 ? y + 1 - a.y : a.y - y), tz = d.z == 0 ? Double.MAX_VALUE : dz * (sz > 0 ? z + 1 - a.z : a.z - z);
        double t = 0;
        Direction face = Direction.getNearest(-d.x, -d.y, -d.z);
        for (int i = 0; i < 4096 && t <= 1; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = getBlockState(p);
            if (c.block().stops(s) || c.fluid().canPick(s.getFluidState())) return new BlockHitResult(a.add(d.scale(t)), face, p, i == 0);
            if (tx <= ty && tx <= tz) { t = tx; tx += dx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += dy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += dz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(b, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(b.x, b.y, b.z));
    }
}
