// Plain stand-in for GeckoLib 4.7.1's PlayState; not GeckoLib's code.
package software.bernie.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
