// Plain stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command, where, with what permission; feedback goes to its CommandSource; not the game's code.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Entity entity;
    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel, Entity entity) {
        this.source = source; this.worldPosition = worldPosition; this.level = level; this.permissionLevel = permissionLevel; this.entity = entity;
    }
    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return worldPosition; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * allowLogging is ignored and the message always reaches the source; the game may also
     * broadcast it to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { source.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { source.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED)); }
}
