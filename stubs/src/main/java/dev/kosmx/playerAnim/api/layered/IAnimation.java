// Plain stand-in for playerAnimator 2.0.4's IAnimation; not the library's code.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
    void tick();
}
