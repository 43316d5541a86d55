// Plain stand-in for Minecraft 1.21.1's CubeDeformation (not kept: nothing is drawn); not the game's code.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0);
    /**
     * grow is discarded, while the game keeps it.
     */
    public CubeDeformation(float grow) {}
}
