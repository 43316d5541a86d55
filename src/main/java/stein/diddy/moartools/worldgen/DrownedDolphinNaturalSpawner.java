/*
 * Spawns a zombie dolphin near players in ocean biomes, sometimes with a drowned riding it. For
 * each server player the check runs once every 600 ticks and only passes one time in eight. Up to
 * 20 random points on a ring around the player are tried, and the first point where find returns
 * water ends the pass.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.item.ZombieDolphinEntity;

@EventBusSubscriber(modid = "moar_tools")
public final class DrownedDolphinNaturalSpawner {
    private DrownedDolphinNaturalSpawner() {
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 600 != 0 || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // Skips when spawning is off, the player's own block is not in an ocean-tagged biome, the
        // 1-in-8 roll fails, or two or more living zombie dolphins are already within 128 blocks.
        if (!level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING) || !level.getBiome(player.blockPosition()).is(BiomeTags.IS_OCEAN)
                || level.random.nextInt(8) != 0
                || level.getEntitiesOfClass(ZombieDolphinEntity.class, player.getBoundingBox().inflate(128), Entity::isAlive).size() >= 2) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Radius runs from 32 to 64 blocks; the casts below truncate toward zero rather than
            // round.
            int radius = 32 + level.random.nextInt(33);
            int x = player.getBlockX() + (int) (Math.cos(angle) * radius);
            int z = player.getBlockZ() + (int) (Math.sin(angle) * radius);
            BlockPos position = find(level, x, z);
            if (position == null) {
                continue;
            }
            ZombieDolphinEntity dolphin = MoarToolsModEntities.ZOMBIE_DOLPHIN.get().create(level);
            // A failed create or a rejected add ends the whole pass instead of trying the next
            // point.
            if (dolphin == null) {
                return;
            }
            dolphin.moveTo(x + 0.5, position.getY() + 0.5, z + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
            dolphin.finalizeSpawn(level, level.getCurrentDifficultyAt(position), MobSpawnType.NATURAL, null);
            if (!level.addFreshEntity(dolphin)) {
                return;
            }
            // One dolphin in four gets a drowned rider, spawned with JOCKEY spawn type at the
            // dolphin's position.
            if (level.random.nextInt(4) == 0) {
                Drowned rider = EntityType.DROWNED.create(level);
                if (rider != null) {
                    rider.moveTo(dolphin.position());
                    rider.finalizeSpawn(level, level.getCurrentDifficultyAt(position), MobSpawnType.JOCKEY, null);
                    level.addFreshEntity(rider);
                    // The rider is added to the level first, then forced onto the dolphin.
                    rider.startRiding(dolphin, true);
                }
            }
            return;
        }
    }

    /**
     * Scans down from y 60 to y 21 for a water block with water both above and below, so the
     * dolphin starts fully submerged; the first unloaded position ends the scan.
     */
    private static BlockPos find(ServerLevel level, int x, int z) {
        for (int y = 60; y > 20; y--) {
            BlockPos position = new BlockPos(x, y, z);
            if (!level.hasChunkAt(position)) {
                return null;
            }
            if (level.getFluidState(position).is(FluidTags.WATER) && level.getFluidState(position.above()).is(FluidTags.WATER)
                    && level.getFluidState(position.below()).is(FluidTags.WATER)) {
                return position;
            }
        }
        return null;
    }
}
