// Plain stand-in for playerAnimator 2.0.4's KeyframeAnimation; not the library's code.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.api.IPlayable;

public final class KeyframeAnimation implements IPlayable {
    public final String name;
    public final int beginTick, endTick, stopTick, returnToTick;
    public final boolean isInfinite;
    public KeyframeAnimation(String name, int beginTick, int endTick, int stopTick, boolean isInfinite, int returnToTick) {
        this.name = name; this.beginTick = beginTick; this.endTick = endTick; this.stopTick = stopTick; this.isInfinite = isInfinite; this.returnToTick = returnToTick;
    }
}
