// Plain stand-in for Minecraft 1.21.1's ModelManager; not the game's code.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    public final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new Baked(new ModelResourceLocation(ResourceLocation.withDefaultNamespace("builtin/missing"), "missing"));
    public BakedModel getModel(ModelResourceLocation id) { return models.getOrDefault(id, missing); }
    public record Baked(ModelResourceLocation id) implements BakedModel {
        @Override public boolean useAmbientOcclusion() { return true; }
    }
}
