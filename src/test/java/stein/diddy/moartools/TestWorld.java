package stein.diddy.moartools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;

// Shared test set-up: the one host booted per JVM, a fresh area per test (other mobs gone, the player at its centre,
// healed and out of its hurt cooldown, still, without effects, armour or items in hand, a stone floor under it), and small builders of level state.
public final class TestWorld {
    /**
     * Counts areas across every TestWorld in the JVM. Each new area starts another 2000 blocks
     * along x, so earlier tests' blocks never overlap a new area.
     */
    private static int areas;
    public final StandInHost host = StandInHost.boot();
    public final ServerLevel level = host.level();
    public final ServerPlayer player = host.player();
    /**
     * The first area is at x 2000. Every origin x is a multiple of 2000, and so of 16, which puts
     * the origin on a chunk corner.
     */
    public final BlockPos origin = new BlockPos(2000 * ++areas, 64, 0);

    public TestWorld() {
        // Players stay because the host's one player is reused by every test.
        for (Entity e : level.getAllEntities())
            if (!(e instanceof Player)) e.discard();
        fill(origin.offset(-8, -1, -8), origin.offset(8, -1, 8), Blocks.STONE.defaultBlockState());
        player.stopRiding();
        player.teleportTo(origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5);
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        player.getActiveEffects().clear();
        player.setHealth(player.getMaxHealth());
        // Without this, a hit taken in an earlier test could make the next blow on the player do
        // nothing.
        player.invulnerableTime = 0;
        for (EquipmentSlot slot : EquipmentSlot.values())
            player.setItemSlot(slot, ItemStack.EMPTY);
    }

    // A blow once the victim's hurt cooldown has run out, without ticking the level
    public void hit(LivingEntity victim) {
        victim.invulnerableTime = 0;
        player.attack(victim);
    }

    public BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    public void fill(BlockPos from, BlockPos to, BlockState state) {
        for (BlockPos pos : BlockPos.betweenClosed(from, to))
            level.setBlock(pos, state, 3);
    }

    // A pool from y-1 down to the given depth around the origin: stone walls, a sand floor, water inside
    public void water(int radius, int depth) {
        // The walls are one block wider and one deeper than the water. water(12, 8) gives stone
        // over -13..13 from y-1 to y-9, sand at y-9 and water from y-1 to y-8.
        fill(at(-radius - 1, -1, -radius - 1), at(radius + 1, -depth - 1, radius + 1), Blocks.STONE.defaultBlockState());
        fill(at(-radius, -depth - 1, -radius), at(radius, -depth - 1, radius), Blocks.SAND.defaultBlockState());
        fill(at(-radius, -1, -radius), at(radius, -depth, radius), Blocks.WATER.defaultBlockState());
    }

    public void biome(ResourceKey<Biome> biome, int radius) {
        var holder = level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(biome);
        // Biomes are stored per 4x4x4 cell, so only positions whose coordinates are multiples of 4
        // are set, one per cell. Radius 0 covers just the column of cells at the origin, from y
        // -64 to 192.
        for (BlockPos pos : BlockPos.betweenClosed(at(-radius, -128, -radius), at(radius, 128, radius)))
            if ((pos.getX() & 3) == 0 && (pos.getY() & 3) == 0 && (pos.getZ() & 3) == 0) level.setBiome(pos, holder);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double dx, double dy, double dz) {
        T entity = type.create(level);
        entity.moveTo(origin.getX() + dx + 0.5, origin.getY() + dy, origin.getZ() + dz + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    public ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    // The player right-clicks a face of the block at pos with the stack in hand
    public void useOn(ItemStack stack, BlockPos pos, Direction face) {
        hold(stack);
        // The hit is placed at the block centre rather than on the face itself.
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    public void tick(int ticks) {
        host.tick(ticks);
    }
}
