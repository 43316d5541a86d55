// Plain stand-in for Minecraft 1.21.1's ServerPlayer: a Player on the server, recording the messages and boss bars it receives; not the game's code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public final List<Component> receivedMessages = new ArrayList<>();
    public final java.util.Set<ServerBossEvent> bossBars = new java.util.LinkedHashSet<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final ClientInformation clientInformation;
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, BlockPos.ZERO, 0, profile);
        this.server = server;
        this.clientInformation = info;
        this.gameMode = new ServerPlayerGameMode(this);
    }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public ClientInformation clientInformation() { return clientInformation; }
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    @Override public void displayClientMessage(Component message, boolean actionBar) { super.displayClientMessage(message, actionBar); if (!actionBar) receivedMessages.add(message); }
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // Copies only the inventory and, when keeping everything, health. The game's version
        // restores much more, such as experience.
        if (keepEverything || that.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
            for (int i = 0; i < that.getInventory().getContainerSize(); i++) getInventory().setItem(i, that.getInventory().getItem(i));
        if (keepEverything) setHealth(that.getHealth());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
    /**
     * Gives permission level 4 to any operator and 0 otherwise, whereas the game uses the level
     * stored for that operator.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, position(), serverLevel(), server.getPlayerList().isOp(getGameProfile()) ? 4 : 0, this); }
}
