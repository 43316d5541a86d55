package stein.diddy.moartools.item;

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

/**
 * Client-side controller:
 * - hold animation while the Wand of the Nautilus is in the main hand
 * - swing animation on fresh arm swing starts
 */
@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public final class WandAnimationHandler {

    private static final ResourceLocation HOLD =
            ResourceLocation.fromNamespaceAndPath("moar_tools", "wand_hold");
    private static final ResourceLocation SWING =
            ResourceLocation.fromNamespaceAndPath("moar_tools", "wand_swing");

    /**
     * Per-player layers, plus last frame's swing flag, used to detect a swing starting.
     */
    private static final class State {
        private ModifierLayer<KeyframeAnimationPlayer> hold;
        private ModifierLayer<KeyframeAnimationPlayer> swing;
        private boolean wasSwinging;
    }

    /**
     * Weak keys let a player's entry be collected once its animation stack is no longer
     * referenced.
     */
    private static final Map<AnimationStack, State> STATES = new WeakHashMap<>();

    private WandAnimationHandler() {}

    @SubscribeEvent
    public static void onPlayerRender(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) return;

        AnimationStack container = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // With no animation stack there is nothing to drive, and no state is kept.
        if (container == null) return;

        boolean holding = player.getMainHandItem().is(MoarToolsModItems.WAND_OF_NAUTILUS.get());
        State st = STATES.get(container);

        if (!holding) {
            // Player not holding the wand - pull both layers from the stack.
            if (st != null) {
                if (st.hold != null)  container.removeLayer(st.hold);
                if (st.swing != null) container.removeLayer(st.swing);
                // Dropping the entry also resets wasSwinging, so taking the wand out again starts
                // clean.
                STATES.remove(container);
            }
            return;
        }

        if (st == null) {
            st = new State();
            STATES.put(container, st);
        }

        // Hold layer: add when missing, at priority 120 (below the swing layer).
        if (st.hold == null) {
            // If the animation is missing or not keyframe-based, hold stays null and the lookup is
            // retried every frame. The swing layer at 130 plays over it.
            if (PlayerAnimationRegistry.getAnimation(HOLD) instanceof KeyframeAnimation kf) {
                st.hold = new ModifierLayer<>(new KeyframeAnimationPlayer(kf));
                container.addAnimLayer(120, st.hold);
            }
        }

        // Swing layer: once a previous swing is no longer active, drop it so a
        // fresh one can fire below.
        if (st.swing != null && !st.swing.isActive()) {
            container.removeLayer(st.swing);
            st.swing = null;
        }

        // Fresh swing detection: start the swing animation when
        // LivingEntity.swinging flips false -> true. Any in-progress swing is
        // cleared first.
        boolean isSwinging = player.swinging;
        // Fires only on the rising edge, so one arm swing starts one animation however many frames
        // it lasts.
        if (isSwinging && !st.wasSwinging) {
            if (st.swing != null) container.removeLayer(st.swing);
            if (PlayerAnimationRegistry.getAnimation(SWING) instanceof KeyframeAnimation kf) {
                st.swing = new ModifierLayer<>(new KeyframeAnimationPlayer(kf));
                container.addAnimLayer(130, st.swing);
            }
        }
        // Recorded every frame, even when no swing animation could be found.
        st.wasSwinging = isSwinging;
    }
}
