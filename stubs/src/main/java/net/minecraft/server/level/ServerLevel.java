// Plain stand-in for Minecraft 1.21.1's ServerLevel: the Level's state plus ticking, chunk-load events and data storage; not the game's code.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final Map<ChunkPos, List<Scheduled>> waiting = new HashMap<>();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, server.registryAccess(), false); this.server = server; }
    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    private long lastChunk = Long.MIN_VALUE;
    @Override protected void touch(BlockPos pos) {
        long k = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        // Posts ChunkEvent.Load the first time any block in a chunk is read or written. It always
        // marks the chunk as new and never unloads it. The game fires the event when a chunk is
        // actually loaded or generated.
        if (k != lastChunk && loadedChunks.add(k)) NeoForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(this, new ChunkPos(pos)), this, true));
        lastChunk = k;
    }

    @Override public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        st.entities.add(e);
        for (Player p : players()) if (p != e) e.startSeenByPlayer((ServerPlayer) p);
        return true;
    }
    public void addNewPlayer(ServerPlayer p) {
        if (!addFreshEntity(p)) return;
        for (Entity e : getAllEntities()) if (e != p) e.startSeenByPlayer(p);
    }
    @Override @SuppressWarnings("unchecked") public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }
    @Nullable public Entity getEntity(UUID id) { for (Entity e : st.entities) if (e.getUUID().equals(id)) return e; return null; }
    public LevelEntityGetter<Entity> getEntities() {
        return new LevelEntityGetter<>() {
            public Entity get(int id) { return getEntity(id); }
            public Entity get(UUID id) { return getEntity(id); }
        };
    }
    public <T extends ParticleOptions> int sendParticles(T o, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(o, x, y, z, count, dx, dy, dz, speed));
        // Returns the count of all players without checking distance, unlike the game, which
        // counts only the players close enough to be sent the particles.
        return players().size();
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer to, T o, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(o, x, y, z, count, dx, dy, dz, speed));
        // Ignores the target player and the force flag and always returns true. The game sends
        // only within range (a longer range when forced) and reports whether it sent.
        return true;
    }

    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
        st.gameTime++;
        if (st.gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) st.dayTime++;
        List<Scheduled> due = new ArrayList<>();
        List<ServerPlayer> ps = players();
        waiting.entrySet().removeIf(w -> simulated(w.getKey().x, w.getKey().z, ps) && scheduled.addAll(w.getValue()));
        scheduled.removeIf(s -> s.due() <= st.gameTime && (simulated(s.pos().getX() >> 4, s.pos().getZ() >> 4, ps) ? due.add(s) : waiting.computeIfAbsent(new ChunkPos(s.pos()), k -> new ArrayList<>()).add(s)));
        for (Scheduled s : due) {
            BlockState bs = getBlockState(s.pos());
            FluidState fs = bs.getFluidState();
            if (s.type() instanceof Block b && bs.is(b)) bs.tick(this, s.pos(), random);
            else if (s.type() instanceof Fluid f && fs.getType() == f) fs.tick(this, s.pos());
        }
        int speed = st.gameRules.getInt(GameRules.RULE_RANDOMTICKING);
        List<Map.Entry<BlockPos, BlockState>> ticking = new ArrayList<>();
        // Random ticks, entity ticks and block-entity ticks here cover the whole level, and only
        // scheduled ticks are limited by player distance. The game runs all of these only in
        // chunks near players.
        if (speed > 0) for (Map.Entry<BlockPos, BlockState> e : st.blocks.entrySet()) if (e.getValue().isRandomlyTicking()) ticking.add(e);
        for (Map.Entry<BlockPos, BlockState> e : ticking)
            if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < speed && getBlockState(e.getKey()) == e.getValue()) e.getValue().randomTick(this, e.getKey(), random);
        for (Entity e : getAllEntities()) if (!e.isRemoved()) tickEntity(e);
        for (Iterator<Entity> it = st.entities.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.isRemoved()) { it.remove(); for (ServerPlayer p : players()) e.stopSeenByPlayer(p); }
        }
        for (BlockEntity be : new ArrayList<>(st.blockEntities.values())) tickBlockEntity(be);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }
    // As in the game, scheduled ticks run only within the simulation distance (12 chunks, the client's default) of a player; others wait
    private static boolean simulated(int cx, int cz, List<ServerPlayer> ps) {
        for (ServerPlayer p : ps) if (Math.max(Math.abs(cx - (p.getBlockX() >> 4)), Math.abs(cz - (p.getBlockZ() >> 4))) <= 12) return true;
        return false;
    }
    private void tickEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) return;
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
        e.tick();
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState s = be.getBlockState();
        if (be.isRemoved() || !(s.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> t = eb.getTicker(this, s, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (t != null) t.tick(this, be.getBlockPos(), s, be);
    }
}
