// Plain stand-in for GeckoLib 4.7.1's GeoModel; not GeckoLib's code.
package software.bernie.geckolib.model;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.*;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new HashMap<>();
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.entityCutoutNoCull(texture); }
    /**
     * Loads and caches the model on first request; GeckoLib reads baked models from its resource
     * cache.
     */
    public BakedGeoModel getBakedModel(ResourceLocation location) { return BAKED.computeIfAbsent(location, BakedGeoModel::load); }
    /**
     * Checks each stage name against the animation file's keys and throws if one is absent, but
     * never poses bones, unlike GeckoLib.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        ResourceLocation file = getAnimationResource(animatable);
        Set<String> animations = ANIMATIONS.computeIfAbsent(file, GeoModel::loadAnimations);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> c : manager.getAnimationControllers().values()) {
            c.process(animationState);
            if (c.getCurrentRawAnimation() != null) for (RawAnimation.Stage stage : c.getCurrentRawAnimation().getAnimationStages())
                if (!animations.contains(stage.animationName())) throw new IllegalStateException("Unable to find animation " + stage.animationName() + " in " + file);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }
    private static Set<String> loadAnimations(ResourceLocation location) {
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            if (in == null) throw new IllegalStateException("Unable to find animation file " + location);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animations").keySet();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}
}
