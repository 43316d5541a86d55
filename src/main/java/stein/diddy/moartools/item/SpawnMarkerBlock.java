/*
 * A marker block that cannot be broken by hand and ticks through its block entity on the server
 * only. ensureBoss works only when water sits above the calling marker. It then spawns the arena's
 * boss and swaps every wet marker within range for water.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.init.MoarToolsModBlockEntities;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;

public final class SpawnMarkerBlock extends Block implements EntityBlock {
	public SpawnMarkerBlock() {
		// A destroy time of -1 makes it unbreakable in survival, and a resistance of 3,600,000
		// keeps explosions from removing it.
		super(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new SpawnMarkerBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Clients and any other block entity type get no ticker; the cast relies on the type check
		// just made.
		return level.isClientSide || type != MoarToolsModBlockEntities.SPAWN_MARKER.get() ? null
				: (tickLevel, pos, tickState, be) -> SpawnMarkerBlockEntity.tick(tickLevel, pos, tickState, (SpawnMarkerBlockEntity) be);
	}

	/**
	 * Checks the fluid in the block above the marker, not the marker's own position.
	 */
	private static boolean inWater(ServerLevel level, BlockPos pos) {
		return level.getFluidState(pos.above()).is(FluidTags.WATER);
	}

	// A marker in water raises its arena's Brinecaller once: if none is within 64 blocks, one spawns here with the arena's
	// markers, which then become water (the boss keeps their positions), so nothing raises it again.
	public static void ensureBoss(ServerLevel level, BlockPos pos, RandomSource random) {
		// inflate(64) makes a box reaching 64 blocks past the marker's edges in each direction, so
		// a boss anywhere inside it blocks a second spawn.
		if (!inWater(level, pos) || !level.getEntitiesOfClass(BrinecallerEntity.class, new AABB(pos).inflate(64)).isEmpty()) {
			return;
		}
		BrinecallerEntity boss = MoarToolsModEntities.BRINECALLER.get().create(level);
		// If creation fails nothing changes, so the markers stay and a later call can try again.
		if (boss == null) {
			return;
		}
		List<BlockPos> markers = new ArrayList<>();
		// Scans a 65-block cube, 274,625 positions. immutable() is needed because the iterator
		// reuses one mutable position.
		for (BlockPos bp : BlockPos.betweenClosed(pos.offset(-32, -32, -32), pos.offset(32, 32, 32))) {
			if (level.getBlockState(bp).is(MoarToolsModBlocks.SPAWN_MARKER.get()) && inWater(level, bp)) {
				markers.add(bp.immutable());
			}
		}
		// Centred on the block and one above it, facing a random yaw from 0 to 360 degrees with
		// level pitch.
		boss.moveTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
		boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.STRUCTURE, null);
		boss.setArenaMarkers(markers);
		level.addFreshEntity(boss);
		// The boss is added before the markers change. The calling marker is among them, since it
		// passed the water check. Flag 3 updates both neighbours and clients.
		for (BlockPos bp : markers) {
			level.setBlock(bp, Blocks.WATER.defaultBlockState(), 3);
		}
	}
}
