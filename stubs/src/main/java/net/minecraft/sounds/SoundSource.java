// Plain stand-in for Minecraft 1.21.1's SoundSource; not the game's code.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
