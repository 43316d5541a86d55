// Plain stand-in for Minecraft 1.21.1's PacketFlow; not the game's code.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}
