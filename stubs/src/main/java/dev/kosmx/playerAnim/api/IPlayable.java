// Plain stand-in for playerAnimator 2.0.4's IPlayable; not the library's code.
package dev.kosmx.playerAnim.api;

public interface IPlayable {
}
