/*
 * Adds a pointed-dripstone variant that connects only to itself. Placement picks a tip direction
 * that has support from a sturdy face or a matching piece, and calcThickness chooses the segment
 * shape from the blocks ahead and behind. updateShape recomputes that shape when a vertical
 * neighbour changes. When the supporting side goes, it schedules a tick instead, and tick then
 * drops a hanging piece as a falling block or breaks a standing one. Landing on an upward tip
 * raises fall damage.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.material.Fluids;

/**
 * Every helper checks for this exact block, so vanilla dripstone never counts as support or as
 * part of a column.
 */
public class AmethystStalagmiteBlock extends PointedDripstoneBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, matching the single-argument
     * constructor.
     */
    public static final MapCodec<AmethystStalagmiteBlock> CODEC = simpleCodec(AmethystStalagmiteBlock::new);
    /**
     * Added to the real fall distance before damage, so even a short fall onto a tip hurts.
     */
    private static final float STALAGMITE_FALL_DISTANCE_OFFSET = 4.0F;
    private static final float STALAGMITE_FALL_DAMAGE_MULTIPLIER = 4.0F;
    /**
     * A falling hanging piece deals 2 per block fallen, capped at 80.
     */
    private static final float STALACTITE_DAMAGE_PER_FALL_DISTANCE = 2.0F;
    private static final int STALACTITE_MAX_DAMAGE = 80;

    @Override
    public MapCodec<PointedDripstoneBlock> codec() {
        // MapCodec is invariant in its type, so the subclass codec is cast through Object to fit
        // the inherited signature.
        return (MapCodec<PointedDripstoneBlock>)(Object)CODEC;
    }

    public AmethystStalagmiteBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    private boolean isOursWithDirection(BlockState state, Direction dir) {
        return state.is(this) && state.getValue(BlockStateProperties.VERTICAL_DIRECTION) == dir;
    }

    /**
     * Support sits opposite the tip. For a tip pointing UP, the block below must have a sturdy UP
     * face or be another upward piece of this block.
     */
    private boolean isValidPlacement(LevelReader level, BlockPos pos, Direction dir) {
        BlockPos adjacent = pos.relative(dir.getOpposite());
        BlockState adjacentState = level.getBlockState(adjacent);
        return adjacentState.isFaceSturdy(level, adjacent, dir) || isOursWithDirection(adjacentState, dir);
    }

    /**
     * Tries the player's aimed direction first, then the reverse. Null means neither side has
     * support, and placement is refused.
     */
    private Direction calcTipDirection(LevelReader level, BlockPos pos, Direction preferred) {
        if (isValidPlacement(level, pos, preferred)) return preferred;
        if (isValidPlacement(level, pos, preferred.getOpposite())) return preferred.getOpposite();
        return null;
    }

    /**
     * Looks at the neighbour in the tip direction first. If that neighbour is this block pointing
     * back, the tips meet and the result is TIP_MERGE, unless merging is off and the neighbour is
     * not already merged. An upward column reads BASE, MIDDLE, FRUSTUM, TIP from bottom to top.
     * The top piece has nothing ahead, the next one has a tip ahead, and the rest depend on
     * whether another piece lies behind.
     */
    private DripstoneThickness calcThickness(LevelReader level, BlockPos pos, Direction dir, boolean allowMerge) {
        Direction opposite = dir.getOpposite();
        BlockState above = level.getBlockState(pos.relative(dir));
        if (isOursWithDirection(above, opposite)) {
            return !allowMerge && above.getValue(BlockStateProperties.DRIPSTONE_THICKNESS) != DripstoneThickness.TIP_MERGE
                ? DripstoneThickness.TIP : DripstoneThickness.TIP_MERGE;
        }
        if (!isOursWithDirection(above, dir)) {
            return DripstoneThickness.TIP;
        }
        DripstoneThickness aboveThickness = above.getValue(BlockStateProperties.DRIPSTONE_THICKNESS);
        if (aboveThickness == DripstoneThickness.TIP || aboveThickness == DripstoneThickness.TIP_MERGE) {
            return DripstoneThickness.FRUSTUM;
        }
        BlockState below = level.getBlockState(pos.relative(opposite));
        return !isOursWithDirection(below, dir) ? DripstoneThickness.BASE : DripstoneThickness.MIDDLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        LevelAccessor level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Looking down gives the opposite of DOWN, so the tip points UP as a floor stalagmite.
        Direction preferred = ctx.getNearestLookingVerticalDirection().getOpposite();
        Direction tipDir = calcTipDirection(level, pos, preferred);
        if (tipDir == null) return null;
        // Sneaking turns off merging, so two facing tips stay separate.
        boolean allowMerge = !ctx.isSecondaryUseActive();
        DripstoneThickness thickness = calcThickness(level, pos, tipDir, allowMerge);
        if (thickness == null) return null;
        // The new piece is waterlogged when it replaces water.
        return defaultBlockState()
            .setValue(BlockStateProperties.VERTICAL_DIRECTION, tipDir)
            .setValue(BlockStateProperties.DRIPSTONE_THICKNESS, thickness)
            .setValue(BlockStateProperties.WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction neighborDir, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Keeps water flowing around a waterlogged piece on every neighbour change.
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Horizontal neighbours never affect support or shape.
        if (neighborDir != Direction.UP && neighborDir != Direction.DOWN) {
            return state;
        }
        Direction tipDir = state.getValue(BlockStateProperties.VERTICAL_DIRECTION);
        // A hanging piece with a pending tick is about to fall, so it is neither reshaped nor
        // rescheduled.
        if (tipDir == Direction.DOWN && level.getBlockTicks().hasScheduledTick(pos, this)) {
            return state;
        }
        // Losing the support side schedules the fall or break instead of doing it now: a hanging
        // piece waits 2 ticks and a standing one waits 1.
        if (neighborDir == tipDir.getOpposite() && !canSurvive(state, level, pos)) {
            if (tipDir == Direction.DOWN) {
                level.scheduleTick(pos, this, 2);
            } else {
                level.scheduleTick(pos, this, 1);
            }
            return state;
        }
        // Passing the current merge flag as allowMerge keeps an existing merge. A neighbour change
        // alone forms a new merge only if the facing tip is already TIP_MERGE.
        boolean isMerge = state.getValue(BlockStateProperties.DRIPSTONE_THICKNESS) == DripstoneThickness.TIP_MERGE;
        DripstoneThickness newThickness = calcThickness(level, pos, tipDir, isMerge);
        return state.setValue(BlockStateProperties.DRIPSTONE_THICKNESS,
            newThickness != null ? newThickness : DripstoneThickness.TIP);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Survival uses the placement support rule with the stored tip direction.
        Direction tipDir = state.getValue(BlockStateProperties.VERTICAL_DIRECTION);
        return isValidPlacement(level, pos, tipDir);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        // A hanging piece becomes a falling block using the stalactite damage values, and a
        // standing one is destroyed with drops.
        if (!canSurvive(state, level, pos)) {
            if (state.getValue(BlockStateProperties.VERTICAL_DIRECTION) == Direction.DOWN) {
                FallingBlockEntity.fall(level, pos, state).setHurtsEntities(STALACTITE_DAMAGE_PER_FALL_DISTANCE,
                    STALACTITE_MAX_DAMAGE);
            } else {
                level.destroyBlock(pos, true);
            }
        }
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Only the tip of an upward piece applies this rule, so a 3-block fall is passed on as 7
        // with multiplier 4 under the stalagmite damage source. Every other segment or direction
        // uses the inherited behaviour.
        if (state.getValue(BlockStateProperties.VERTICAL_DIRECTION) == Direction.UP
                && state.getValue(BlockStateProperties.DRIPSTONE_THICKNESS) == DripstoneThickness.TIP) {
            entity.causeFallDamage(fallDistance + STALAGMITE_FALL_DISTANCE_OFFSET,
                STALAGMITE_FALL_DAMAGE_MULTIPLIER, level.damageSources().stalagmite());
        } else {
            super.fallOn(level, state, pos, entity, fallDistance);
        }
    }

    @Override
    public DamageSource getFallDamageSource(Entity entity) {
        // Used when a falling piece hits an entity, and the source names that entity.
        return entity.damageSources().fallingStalactite(entity);
    }

    @Override
    public void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity fallingBlock) {
        // A silent falling block raises no level event when it breaks on landing.
        if (!fallingBlock.isSilent()) {
            level.levelEvent(1045, pos, 0);
        }
    }
}
