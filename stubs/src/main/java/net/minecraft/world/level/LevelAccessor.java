// Plain stand-in for Minecraft 1.21.1's LevelAccessor: read/write access to a level's blocks, entities and ticks; not the game's code.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTickAccess;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);
    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop);
    boolean addFreshEntity(Entity entity);
    RandomSource getRandom();
    @Nullable MinecraftServer getServer();
    Difficulty getDifficulty();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    long getGameTime();
    long dayTime();
    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz);
    void levelEvent(@Nullable Player player, int type, BlockPos pos, int data);
    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
    void scheduleTick(BlockPos pos, Block block, int delay);
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
    LevelTickAccess<Block> getBlockTicks();
    List<? extends Player> players();
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> !e.isSpectator()); }
    default List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> !e.isSpectator()); }
    @Nullable default Player getNearestPlayer(double x, double y, double z, double dist, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bd = -1;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if ((filter == null || filter.test(p)) && (dist < 0 || d < dist * dist) && (bd < 0 || d < bd)) { best = p; bd = d; }
        }
        return best;
    }
    @Nullable default Player getNearestPlayer(double x, double y, double z, double dist, boolean noCreative) { return getNearestPlayer(x, y, z, dist, e -> !e.isSpectator() && !(noCreative && ((Player) e).isCreative())); }
    @Nullable default Player getNearestPlayer(Entity e, double dist) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), dist, false); }
    default boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
}
