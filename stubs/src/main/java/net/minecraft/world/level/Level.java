// Plain stand-in for Minecraft 1.21.1's Level: blocks in a map (absent = air), entities in a list, what is shown recorded; not the game's code.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTickAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final ResourceKey<Level> dimension;
    protected final RegistryAccess registryAccess;
    protected final Shared st;
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();
    public final List<EntityEventRecord> entityEvents = new ArrayList<>();
    protected static final class Shared {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final GameRules gameRules = new GameRules();
        public Holder<Biome> defaultBiome;
        public Difficulty difficulty = Difficulty.NORMAL;
        public long gameTime, dayTime;
    }
    private DamageSources damageSources;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Scheduled> scheduled = new ArrayList<>();
    protected record Scheduled(BlockPos pos, Object type, long due) {}
    public record Sound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    public record LevelEventRecord(@Nullable Player player, int type, BlockPos pos, int data) {}
    public record EntityEventRecord(Entity entity, byte event) {}
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    private static ResourceKey<Level> key(String id) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(id)); }
    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.st = new Shared();
        st.defaultBiome = registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(dimension == END ? Biomes.THE_END : dimension == NETHER ? Biomes.NETHER_WASTES : Biomes.PLAINS);
    }
    protected Level(Level shown, boolean isClientSide) { dimension = shown.dimension; registryAccess = shown.registryAccess; st = shown.st; this.isClientSide = isClientSide; }
    protected void touch(BlockPos pos) {}
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override @Nullable public MinecraftServer getServer() { return null; }
    public GameRules getGameRules() { return st.gameRules; }
    @Override public Difficulty getDifficulty() { return st.difficulty; }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(st.difficulty, st.dayTime, 0, 0.5f); }
    @Override public long getGameTime() { return st.gameTime; }
    @Override public long dayTime() { return st.dayTime; }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess); return damageSources; }
    /**
     * Every position counts as loaded; the game answers false for unloaded chunks.
     */
    @Override public boolean hasChunkAt(BlockPos pos) { touch(pos); return true; }
    @Override public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    /**
     * It reads the 4x4x4 cell directly; the game's biome manager blends nearby cells with a fuzzy
     * offset.
     */
    @Override public Holder<Biome> getBiome(BlockPos pos) { touch(pos); return st.biomes.getOrDefault(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2), st.defaultBiome); }
    public void setBiome(BlockPos pos, Holder<Biome> biome) { st.biomes.put(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2), biome); }

    /**
     * Absent positions, including those outside build height, give plain air; the game returns
     * void air outside build height.
     */
    @Override public BlockState getBlockState(BlockPos pos) { touch(pos); BlockState s = st.blocks.get(pos); return s != null ? s : Blocks.AIR.defaultBlockState(); }
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { touch(pos); return st.blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) { st.blockEntities.put(be.getBlockPos().immutable(), be); be.setLevel(this); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = st.blockEntities.remove(pos); if (be != null) be.setRemoved(); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) st.blocks.remove(pos); else st.blocks.put(pos, state);
        // onRemove and onPlace run only when the block changes; the game calls them on every state
        // change and lets blocks compare.
        if (old.getBlock() != state.getBlock()) {
            if (!isClientSide) old.onRemove(this, pos, state, (flags & 64) != 0);
            if (st.blockEntities.containsKey(pos) && !state.hasBlockEntity()) removeBlockEntity(pos);
            if (state.hasBlockEntity() && getBlockEntity(pos) == null && state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
            if (!isClientSide) state.onPlace(this, pos, old, (flags & 64) != 0);
        } else if (getBlockEntity(pos) != null) getBlockEntity(pos).setBlockState(state);
        // Flag 1 only notifies neighbours; the game also updates comparator outputs, and this stub
        // ignores flag 2, lighting and client sync.
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        if ((flags & 16) == 0 && recursionLeft > 0) state.updateNeighbourShapes(this, pos, flags & ~(1 | 32), recursionLeft - 1);
        return true;
    }
    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (!isClientSide && NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, getBlockState(pos), EnumSet.allOf(Direction.class), false)).isCanceled()) return;
        // Neighbours are visited in Direction.values() order; the game's updater goes west, east,
        // down, up, north, south.
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) { if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false); }
    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0)); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity by) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        // Event 2001 fires even for fire blocks, and no block-destroy game event follows, unlike
        // the game.
        levelEvent(2001, pos, Block.getId(s));
        if (drop) Block.dropResources(s, this, pos, getBlockEntity(pos));
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new Scheduled(pos.immutable(), block, st.gameTime + delay)); }
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { scheduled.add(new Scheduled(pos.immutable(), fluid, st.gameTime + delay)); }
    @Override public LevelTickAccess<Block> getBlockTicks() { return (pos, b) -> scheduled.stream().anyMatch(s -> s.type() == b && s.pos().equals(pos)); }

    /**
     * It always accepts and appends, duplicates included; the game's server level rejects a
     * repeated UUID and fires a cancellable join event.
     */
    @Override public boolean addFreshEntity(Entity e) { st.entities.add(e); return true; }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(st.entities); }
    @Nullable public Entity getEntity(int id) { for (Entity e : st.entities) if (e.getId() == id) return e; return null; }
    @Override public List<? extends Player> players() { List<Player> l = new ArrayList<>(); for (Entity e : st.entities) if (e instanceof Player p && !p.isRemoved()) l.add(p); return l; }
    @Override public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> l = new ArrayList<>();
        for (Entity e : new ArrayList<>(st.entities)) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) l.add(e);
        return l;
    }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> l = new ArrayList<>();
        for (Entity e : new ArrayList<>(st.entities)) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) l.add(type.cast(e));
        return l;
    }
    public void broadcastEntityEvent(Entity e, byte event) { entityEvents.add(new EntityEventRecord(e, event)); }

    @Override public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch)); }
    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) { playSound(player, x, y, z, sound.value(), source, volume, pitch); }
    public void playSound(@Nullable Player player, Entity e, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(player, e.getX(), e.getY(), e.getZ(), sound, source, volume, pitch); }
    @Override public void addParticle(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(o, x, y, z, 1, dx, dy, dz, 0)); }
    @Override public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) { levelEvents.add(new LevelEventRecord(player, type, pos.immutable(), data)); }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction i) { return explode(source, x, y, z, radius, false, i); }
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction i) {
        // BLOCK, TNT and a permitted MOB all give DESTROY; the game picks DESTROY_WITH_DECAY when
        // the matching drop-decay rule is on, as it is by default for BLOCK and MOB.
        Explosion.BlockInteraction bi = switch (i) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case MOB -> st.gameRules.getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
            default -> Explosion.BlockInteraction.DESTROY;
        };
        Explosion ex = new Explosion(this, source, x, y, z, radius, fire, bi);
        // No cancellable ExplosionEvent.Start is posted first, unlike NeoForge.
        ex.explode();
        // Particles are always requested; the game's server level passes false.
        ex.finalizeExplosion(true);
        return ex;
    }
}
