// Plain stand-in for GeckoLib 4.7.1's AnimationController: records the animation it is set to; not GeckoLib's code.
package software.bernie.geckolib.animation;

import java.util.*;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected RawAnimation currentRawAnimation, triggeredAnimation;
    protected PlayState playState = PlayState.STOP;
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable; this.name = name; transitionLength = transitionTickTime; stateHandler = handler;
    }
    public String getName() { return name; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) { triggerableAnimations.put(name, animation); return this; }
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        currentRawAnimation = anim;
        return true;
    }
    public void setAnimation(RawAnimation animation) { currentRawAnimation = animation; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
    public PlayState getPlayState() { return playState; }
    /**
     * Clears the recorded animation here; GeckoLib instead flags the controller to reload its
     * animation.
     */
    public void forceAnimationReset() { currentRawAnimation = null; }
    public void process(AnimationState<T> state) {
        // The triggered animation holds for this one call and is then cleared; GeckoLib keeps
        // playing it until it finishes.
        if (triggeredAnimation != null) { currentRawAnimation = triggeredAnimation; triggeredAnimation = null; playState = PlayState.CONTINUE; return; }
        playState = stateHandler.handle(state.withController(this));
    }
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
