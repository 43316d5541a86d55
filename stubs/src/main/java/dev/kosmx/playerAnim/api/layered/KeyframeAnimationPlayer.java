// Plain stand-in for playerAnimator 2.0.4's KeyframeAnimationPlayer; not the library's code.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;
    public KeyframeAnimationPlayer(KeyframeAnimation animation) { data = animation; }
    public KeyframeAnimation getData() { return data; }
    @Override public boolean isActive() { return data.isInfinite || currentTick < data.stopTick; }
    @Override public void tick() {
        if (!isActive()) return;
        currentTick++;
        if (data.isInfinite && currentTick > data.endTick) currentTick = data.returnToTick;
    }
}
