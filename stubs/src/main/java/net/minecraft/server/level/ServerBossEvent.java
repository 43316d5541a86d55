// Plain stand-in for Minecraft 1.21.1's ServerBossEvent: a boss bar recording its players; not the game's code.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    /**
     * Only records the player; the game's version also sends the bar to that player's client.
     */
    public void addPlayer(ServerPlayer p) { players.add(p); p.bossBars.add(this); }
    public void removePlayer(ServerPlayer p) { players.remove(p); p.bossBars.remove(this); }
    public void removeAllPlayers() { for (ServerPlayer p : players) p.bossBars.remove(this); players.clear(); }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
}
