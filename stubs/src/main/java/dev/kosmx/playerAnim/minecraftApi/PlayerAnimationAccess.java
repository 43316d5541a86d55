// Plain stand-in for playerAnimator 2.0.4's PlayerAnimationAccess; not the library's code.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerAnimationAccess {
    private PlayerAnimationAccess() {}
    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) { return player.getAnimationStack(); }
}
