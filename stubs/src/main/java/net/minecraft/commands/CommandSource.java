// Plain stand-in for Minecraft 1.21.1's CommandSource: where command feedback goes; not the game's code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}
