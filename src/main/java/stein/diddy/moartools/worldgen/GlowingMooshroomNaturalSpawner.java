/*
 * Tops up glowing mooshrooms around server players on a timer. On a player's post-tick, only every
 * 200 of that player's ticks and only for living, non-spectator players while the mob-spawning
 * game rule is on, it counts live mooshrooms near the player and stops at the cap. Otherwise it
 * finds an anchor in the glowing mushroom forest biome, or failing that near glow mushroom blocks.
 * It then searches square rings around the anchor for positions that pass the entity's own spawn
 * rules, spawning one or two mobs. forcePopulate runs the same path without the timer, liveness
 * and game-rule checks.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.item.GlowingMooshroomEntity;

@EventBusSubscriber(modid = "moar_tools")
public final class GlowingMooshroomNaturalSpawner {
	/**
	 * Same biome id as MoarToolsBiomes.GLOWING_MUSHROOM_FOREST, so both keys match the same biome.
	 */
	private static final ResourceKey<Biome> GLOWING_MUSHROOM_FOREST =
			ResourceKey.create(
					Registries.BIOME,
					ResourceLocation.fromNamespaceAndPath("moar_tools", "glowing_mushroom_forest"));

	/**
	 * Compared against the player's own tickCount, so different players check on different ticks.
	 */
	private static final int CHECK_INTERVAL = 200;
	/**
	 * Spawning stops once this many live mooshrooms are found in the search box.
	 */
	private static final int LOCAL_CAP = 4;

	private GlowingMooshroomNaturalSpawner() {
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		if (player.tickCount % CHECK_INTERVAL != 0 || !player.isAlive() || player.isSpectator()) {
			return;
		}
		if (!player.serverLevel().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
			return;
		}
		populate(player, false);
	}

	/**
	 * Returns how many mooshrooms were added, from 0 to 2.
	 */
	public static int forcePopulate(ServerPlayer player) {
		return populate(player, true);
	}

	private static int populate(ServerPlayer player, boolean force) {
		ServerLevel level = player.serverLevel();
		// The box reaches 80 blocks horizontally and 48 vertically past the player's bounding box.
		int nearby = level.getEntitiesOfClass(GlowingMooshroomEntity.class,
				player.getBoundingBox().inflate(80.0, 48.0, 80.0), entity -> entity.isAlive()).size();
		if (nearby >= LOCAL_CAP) {
			return 0;
		}

		BlockPos anchor = findForestAnchor(level, player.blockPosition());
		if (anchor == null) {
			return 0;
		}

		// Examples: nearby 0 gives 2; nearby 3 gives min(1, 1) = 1; forced with nearby 3 gives
		// min(2, 1) = 1.
		int wanted = force ? Math.min(2, LOCAL_CAP - nearby) : Math.min(nearby == 0 ? 2 : 1, LOCAL_CAP - nearby);
		int spawned = 0;
		for (int index = 0; index < wanted; index++) {
			// Index 0 starts at ring 4 and index 1 at ring 8, which moves the second search
			// outward.
			BlockPos site = findOpenWater(level, player, anchor, index);
			if (site == null) {
				break;
			}
			GlowingMooshroomEntity mooshroom =
					MoarToolsModEntities.GLOWING_MOOSHROOM.get().create(level);
			if (mooshroom == null) {
				break;
			}
			mooshroom.moveTo(site.getX() + 0.5, site.getY() + 0.1, site.getZ() + 0.5,
					level.getRandom().nextFloat() * 360.0F, 0.0F);
			// A colliding mob is dropped and the loop moves to the next index, so fewer than
			// wanted may spawn.
			if (!level.noCollision(mooshroom, mooshroom.getBoundingBox())) {
				mooshroom.discard();
				continue;
			}
			mooshroom.finalizeSpawn(level, level.getCurrentDifficultyAt(site), MobSpawnType.NATURAL, null);
			// Only mobs the level accepts are counted.
			if (level.addFreshEntity(mooshroom)) {
				spawned++;
			}
		}
		return spawned;
	}

	private static BlockPos findForestAnchor(ServerLevel level, BlockPos center) {
		// The step is max(8, 2 * radius), so radius 0 samples only the center and radius 8 samples
		// only the four corners x ± 8, z ± 8.
		for (int radius = 0; radius <= 64; radius += 8) {
			for (int x = center.getX() - radius; x <= center.getX() + radius; x += Math.max(8, radius * 2)) {
				for (int z = center.getZ() - radius; z <= center.getZ() + radius; z += Math.max(8, radius * 2)) {
					// The biome is read at five fixed heights because it can differ along one
					// column.
					for (int y : new int[] {16, 32, 48, 56, 62}) {
						BlockPos sample = new BlockPos(x, y, z);
						if (level.hasChunkAt(sample) && level.getBiome(sample).is(GLOWING_MUSHROOM_FOREST)) {
							return sample;
						}
					}
				}
			}
		}

		// Fall back to looking for glow mushroom blocks near the player.
		for (int offsetX = -64; offsetX <= 64; offsetX += 4) {
			for (int offsetZ = -64; offsetZ <= 64; offsetZ += 4) {
				int x = center.getX() + offsetX;
				int z = center.getZ() + offsetZ;
				// Fallback grid: every 4 blocks out to 64, at heights 20 to 62 in steps of 2,
				// checking each sample and the block above it.
				for (int y = 20; y <= 62; y += 2) {
					BlockPos sample = new BlockPos(x, y, z);
					if (level.hasChunkAt(sample)
							&& (isGlowMushroom(level, sample) || isGlowMushroom(level, sample.above()))) {
						return sample;
					}
				}
			}
		}
		return null;
	}

	private static boolean isGlowMushroom(ServerLevel level, BlockPos pos) {
		return level.getBlockState(pos).is(MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get())
				|| level.getBlockState(pos).is(MoarToolsModBlocks.GLOW_MUSHROOM_PLANT.get());
	}

	/**
	 * Returns the first ring point that passes GlowingMooshroomEntity.checkSpawnRules, or null if
	 * none exists out to radius 36.
	 */
	private static BlockPos findOpenWater(ServerLevel level, ServerPlayer player, BlockPos anchor, int index) {
		// Walk square rings around the anchor; later spawns start further out.
		int startRing = 4 + index * 4;
		for (int radius = startRing; radius <= 36; radius += 4) {
			for (int x = anchor.getX() - radius; x <= anchor.getX() + radius; x += 4) {
				for (int z = anchor.getZ() - radius; z <= anchor.getZ() + radius; z += 4) {
					// Skips interior points so only the ring border is scanned; at radius 4 only
					// the anchor column itself is skipped.
					if (x != anchor.getX() - radius && x != anchor.getX() + radius
							&& z != anchor.getZ() - radius && z != anchor.getZ() + radius) {
						continue;
					}
					// Scans downward, so the highest passing y in a column wins.
					for (int y = 58; y >= 20; y--) {
						BlockPos candidate = new BlockPos(x, y, z);
						// A squared distance under 64 means within 8 blocks of the player, which
						// is skipped.
						if (!level.hasChunkAt(candidate) || candidate.distSqr(player.blockPosition()) < 64.0) {
							continue;
						}
						if (GlowingMooshroomEntity.checkSpawnRules(MoarToolsModEntities.GLOWING_MOOSHROOM.get(),
								level, MobSpawnType.NATURAL, candidate, level.getRandom())) {
							return candidate;
						}
					}
				}
			}
		}
		return null;
	}
}
