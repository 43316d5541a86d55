/*
 * Spawns mobs around players standing in the abyssal trench biome, checking once every 80 ticks
 * per player. Each pass counts the drowned, blood eels, abyssal anglers and glow squid already
 * near the player, then makes up to 24 tries at random points on a ring around them. findWater
 * picks a water spot near the bottom of each point's column, a roll picks the mob type, and the
 * mob is placed only where it fits without collision. Drowned spawned here get a prismarine armour
 * set and a weapon from equipTrenchDrowned.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.item.BloodEelEntity;

@EventBusSubscriber(modid = "moar_tools")
public final class AbyssalTrenchMobSpawner {
    private static final ResourceKey<Biome> TRENCH = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench")
    );

    private AbyssalTrenchMobSpawner() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs only on the server side and only every 80th tick of each player's own tick counter,
        // so players are checked at staggered times.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 80 != 0
                || player.isSpectator() || !player.isAlive()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // The biome is read at y 50 in the player's column, not at the player's feet, so a player
        // deep inside the trench still counts as being in it.
        if (!level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)
                || !level.getBiome(new BlockPos(player.getBlockX(), 50, player.getBlockZ())).is(TRENCH)) {
            return;
        }
        // Counts every one of the four trench mob types within 96 blocks horizontally and 64
        // vertically; the loop below uses this count as its running cap of 16.
        int nearby = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(96, 64, 96), mob ->
                mob.getType() == EntityType.DROWNED || mob.getType() == MoarToolsModEntities.BLOOD_EEL.get() ||
                mob.getType() == MoarToolsModEntities.ABYSSAL_ANGLER.get() || mob.getType() == EntityType.GLOW_SQUID).size();
        for (int attempt = 0; attempt < 24 && nearby < 16; attempt++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Radius runs from 24 to 64 blocks, so mobs never appear closer than 24 blocks to the
            // player.
            int radius = 24 + level.random.nextInt(41);
            int x = player.getBlockX() + (int) Math.round(Math.cos(angle) * radius);
            int z = player.getBlockZ() + (int) Math.round(Math.sin(angle) * radius);
            BlockPos position = findWater(level, x, z);
            if (position == null) {
                continue;
            }
            // Out of 50 rolls: 0 gives an angler, 1 gives a blood eel only if blood kelp is nearby
            // and otherwise falls through to a glow squid, 2 to 7 give glow squid, and 8 to 49 (42
            // of 50) give drowned.
            int roll = level.random.nextInt(50);
            Mob mob = roll == 0 ? MoarToolsModEntities.ABYSSAL_ANGLER.get().create(level)
                    : roll == 1 && BloodEelEntity.hasNearbyBloodKelp(level, position, 12, 10)
                    ? MoarToolsModEntities.BLOOD_EEL.get().create(level)
                    : roll < 8 ? EntityType.GLOW_SQUID.create(level) : EntityType.DROWNED.create(level);
            if (mob == null) {
                continue;
            }
            mob.moveTo(position.getX() + 0.5, position.getY() + 0.5, position.getZ() + 0.5,
                    level.random.nextFloat() * 360.0F, 0.0F);
            // The collision check uses the box at the new position; a mob that would overlap
            // blocks or entities is discarded before it is ever added.
            if (!level.noCollision(mob, mob.getBoundingBox())) {
                mob.discard();
                continue;
            }
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(position), MobSpawnType.NATURAL, null);
            // Equipping runs after finalizeSpawn so the prismarine gear overwrites whatever
            // finalizeSpawn put into those slots.
            if (mob.getType() == EntityType.DROWNED) {
                equipTrenchDrowned(mob, level);
            }
            if (level.addFreshEntity(mob)) {
                nearby++;
            }
            // Ends the pass at the cap or whenever the count is even. Starting from 5, the first
            // spawn makes 6 and stops; starting from 4, spawns continue to 5 and then stop at 6,
            // so a pass adds at most two mobs.
            if (nearby >= 16 || nearby % 2 == 0) {
                break;
            }
        }
    }

    private static void equipTrenchDrowned(Mob mob, ServerLevel level) {
        mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.PRISMARINE_HELMET.get()));
        mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()));
        mob.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MoarToolsModItems.PRISMARINE_LEGGINGS.get()));
        mob.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.PRISMARINE_BOOTS.get()));
        // One roll in three gives a trident, otherwise a prismarine sword.
        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(level.random.nextInt(3) == 0
                ? Items.TRIDENT : MoarToolsModItems.PRISMARINE_SWORD.get()));
        // Every slot, including the empty offhand, gets a 3% drop chance.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            mob.setDropChance(slot, 0.03F);
        }
    }

    /**
     * Returns null unless the column's chunk is loaded and the column is trench biome at y 50.
     */
    private static BlockPos findWater(ServerLevel level, int x, int z) {
        BlockPos probe = new BlockPos(x, 50, z);
        if (!level.hasChunkAt(probe) || !level.getBiome(probe).is(TRENCH)) {
            return null;
        }
        for (int y = -58; y <= 12; y++) {
            BlockPos candidate = new BlockPos(x, y, z);
            // Scans upward from y -58 for the lowest water block of a water body: water here and
            // above it, with no water below.
            if (level.getFluidState(candidate).is(FluidTags.WATER)
                    && level.getFluidState(candidate.above()).is(FluidTags.WATER)
                    && !level.getFluidState(candidate.below()).is(FluidTags.WATER)) {
                BlockPos result = candidate.above(2);
                // The spawn point is two blocks above that bottom and must itself have water
                // above; if not, the scan goes on upward.
                if (level.getFluidState(result).is(FluidTags.WATER)
                        && level.getFluidState(result.above()).is(FluidTags.WATER)) {
                    return result;
                }
            }
        }
        return null;
    }
}
