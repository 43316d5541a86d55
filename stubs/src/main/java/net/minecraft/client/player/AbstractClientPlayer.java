// Plain stand-in for Minecraft 1.21.1's AbstractClientPlayer; not the game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private final AnimationStack animationStack = new AnimationStack();
    /**
     * Spawns at the origin, whereas the game uses the level's shared spawn point and angle.
     */
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.ZERO, 0.0F, profile); }
    public AnimationStack getAnimationStack() { return animationStack; }
}
