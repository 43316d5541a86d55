// Plain stand-in for GeckoLib 4.7.1's GeoModel; not GeckoLib's code.
package software.bernie.geckolib.model;

import java.util.*;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.*;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.entityCutoutNoCull(texture); }
    public BakedGeoModel getBakedModel(ResourceLocation location) { return BAKED.computeIfAbsent(location, BakedGeoModel::load); }
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> c : manager.getAnimationControllers().values()) c.process(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}
}
