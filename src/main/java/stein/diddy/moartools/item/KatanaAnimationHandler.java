/*
 * Runs on the client before each player render and adds keyframe animation layers while the player
 * holds the katana in the main hand. Per-player layers live in a State kept in a weak map keyed by
 * the player's animation stack. A looping hold layer is added once, a swing layer is added on each
 * rising edge of the player's swinging flag, and finished swing layers are dropped. When the
 * katana leaves the main hand, both layers and the map entry are removed.
 */
package stein.diddy.moartools.item;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public final class KatanaAnimationHandler {

    private static final ResourceLocation HOLD = ResourceLocation.fromNamespaceAndPath(
            "moar_tools",
            "katana_hold"
    );
    private static final ResourceLocation SWING = ResourceLocation.fromNamespaceAndPath(
            "moar_tools",
            "katana_swing"
    );
    /**
     * Weak keys let an entry vanish once its animation stack is no longer referenced elsewhere, so
     * the map does not pin departed players.
     */
    private static final Map<AnimationStack, State> STATES = new WeakHashMap<>();

    private KatanaAnimationHandler() {
    }

    @SubscribeEvent
    public static void onPlayerRender(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        AnimationStack container = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // Players without an animation stack are skipped each frame.
        if (container == null) {
            return;
        }

        boolean holding = player.getMainHandItem().is(MoarToolsModItems.KATANA.get());
        State state = STATES.get(container);
        if (!holding) {
            // Remove the layers entirely so the vanilla animation takes over again.
            if (state != null) {
                if (state.hold != null) container.removeLayer(state.hold);
                if (state.swing != null) container.removeLayer(state.swing);
                STATES.remove(container);
            }
            return;
        }

        if (state == null) {
            state = new State();
            STATES.put(container, state);
        }

        if (state.hold == null) {
            // If the registry returns nothing usable, hold stays null and the lookup is retried on
            // the next render.
            IPlayable animation = PlayerAnimationRegistry.getAnimation(HOLD);
            if (animation instanceof KeyframeAnimation keyframeAnimation) {
                state.hold = new ModifierLayer<>(new KeyframeAnimationPlayer(keyframeAnimation));
                // Priority 120 puts hold below the swing layer's 130, so a swing plays over the
                // hold pose.
                container.addAnimLayer(120, state.hold);
            }
        }

        // A swing layer whose animation has ended is removed so stale layers do not pile up on the
        // stack.
        if (state.swing != null && !state.swing.isActive()) {
            container.removeLayer(state.swing);
            state.swing = null;
        }

        boolean swinging = player.swinging;
        // Starts a swing only on the frame swinging turns from false to true, replacing any swing
        // still playing. A long swing therefore does not restart every frame.
        if (swinging && !state.wasSwinging) {
            if (state.swing != null) {
                container.removeLayer(state.swing);
            }
            IPlayable animation = PlayerAnimationRegistry.getAnimation(SWING);
            if (animation instanceof KeyframeAnimation keyframeAnimation) {
                state.swing = new ModifierLayer<>(new KeyframeAnimationPlayer(keyframeAnimation));
                container.addAnimLayer(130, state.swing);
            }
        }
        state.wasSwinging = swinging;
    }

    /**
     * Per-stack record of the two layers this handler added and the previous frame's swing flag.
     */
    private static final class State {
        private ModifierLayer<KeyframeAnimationPlayer> hold;
        private ModifierLayer<KeyframeAnimationPlayer> swing;
        private boolean wasSwinging;
    }
}
