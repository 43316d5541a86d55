// Plain stand-in for Minecraft 1.21.1's PlayerList: the server's players and operators; not the game's code.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    public PlayerList(MinecraftServer server) { this.server = server; }
    public void placeNewPlayer(ServerPlayer p) { players.add(p); p.serverLevel().addNewPlayer(p); }
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything, Entity.RemovalReason reason) {
        players.remove(old);
        old.remove(reason);
        ServerLevel l = server.overworld();
        ServerPlayer p = new ServerPlayer(server, l, old.getGameProfile(), old.clientInformation());
        p.restoreFrom(old, keepEverything);
        // Always respawns in the overworld at the top of column 0, 0, ignoring any respawn point
        // the game would use.
        p.moveTo(0.5, l.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0, 0);
        placeNewPlayer(p);
        return p;
    }
    public void remove(ServerPlayer p) { players.remove(p); p.discard(); }
    public List<ServerPlayer> getPlayers() { return players; }
    @Nullable public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    public void op(GameProfile g) { ops.add(g.getId()); }
    public boolean isOp(GameProfile g) { return ops.contains(g.getId()); }
    public MinecraftServer getServer() { return server; }
}
