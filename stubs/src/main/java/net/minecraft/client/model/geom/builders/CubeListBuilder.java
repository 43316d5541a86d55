// Plain stand-in for Minecraft 1.21.1's CubeListBuilder (cubes are not kept: nothing is drawn); not the game's code.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    public static CubeListBuilder create() { return new CubeListBuilder(); }
}
