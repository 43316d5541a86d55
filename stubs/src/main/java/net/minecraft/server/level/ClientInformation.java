// Plain stand-in for Minecraft 1.21.1's ClientInformation: a client's settings; not the game's code.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2); }
}
