// Plain stand-in for GeckoLib 4.7.1's AnimatableManager; not GeckoLib's code.
package software.bernie.geckolib.animation;

import java.util.*;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    public AnimatableManager(GeoAnimatable animatable) { animatable.registerControllers(new ControllerRegistrar(this)); }
    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }
    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> c : controllers.values()) if ((controllerName == null || c.getName().equals(controllerName)) && c.tryTriggerAnimation(animName)) return;
    }
    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;
        ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) { for (AnimationController c : controllers) ((Map) manager.controllers).put(c.getName(), c); return this; }
    }
}
