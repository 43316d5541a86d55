// Plain stand-in for Minecraft 1.21.1's ModelLayers; not the game's code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation CREEPER = main("creeper"), DROWNED = main("drowned"), DROWNED_INNER_ARMOR = of("drowned", "inner_armor"),
            DROWNED_OUTER_ARMOR = of("drowned", "outer_armor"), ELYTRA = main("elytra"), IRON_GOLEM = main("iron_golem"), PLAYER = main("player"),
            SKELETON = main("skeleton"), ZOMBIE = main("zombie");
    private static ModelLayerLocation main(String path) { return of(path, "main"); }
    /**
     * These locations are not added to the set of all layers that the game keeps.
     */
    private static ModelLayerLocation of(String path, String layer) { return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), layer); }
}
