// Plain stand-in for GeckoLib 4.7.1's RawAnimation; not GeckoLib's code.
package software.bernie.geckolib.animation;

import java.util.*;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();
    private RawAnimation() {}
    public static RawAnimation begin() { return new RawAnimation(); }
    /**
     * Loop types are plain strings here; GeckoLib uses its Animation.LoopType values.
     */
    public RawAnimation then(String animationName, String loopType) { stages.add(new Stage(animationName, loopType)); return this; }
    public RawAnimation thenPlay(String animationName) { return then(animationName, "PLAY_ONCE"); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, "LOOP"); }
    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, "HOLD_ON_LAST_FRAME"); }
    public List<Stage> getAnimationStages() { return stages; }
    @Override public String toString() { return stages.toString(); }
    public record Stage(String animationName, String loopType) {}
}
