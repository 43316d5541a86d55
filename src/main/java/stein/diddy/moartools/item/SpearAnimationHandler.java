/*
 * On every player render, adds or removes a spear-hold animation layer depending on whether either
 * hand holds an amethyst, emerald or endonium spear. The layers map records which animation stacks
 * already carry the layer. Because of that map, each branch fires only when the holding state
 * changes, and a stack never gets the layer twice. Loaded only on the client.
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

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class SpearAnimationHandler {
    private static final ResourceLocation SPEAR_HOLD = ResourceLocation.fromNamespaceAndPath("moar_tools", "spear_hold");
    /**
     * Weak keys let an entry vanish once its AnimationStack is no longer referenced anywhere else.
     */
    private static final Map<AnimationStack, ModifierLayer<KeyframeAnimationPlayer>> layers = new WeakHashMap<>();

    @SubscribeEvent
    public static void onPlayerRender(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) return;

        AnimationStack container = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // Players without an animation stack are skipped.
        if(container == null) return;

        boolean holdingSpear = player.getMainHandItem().getItem() instanceof AmethystSpearItem
                || player.getOffhandItem().getItem() instanceof AmethystSpearItem
                || player.getMainHandItem().getItem() instanceof EmeraldSpearItem
                || player.getOffhandItem().getItem() instanceof EmeraldSpearItem
                || player.getMainHandItem().getItem() instanceof EndoniumSpearItem
                || player.getOffhandItem().getItem() instanceof EndoniumSpearItem;

        if (holdingSpear && !layers.containsKey(container)) {
            // If the animation is missing or is not keyframe-based, nothing is stored, so the
            // lookup is tried again on the next render.
            IPlayable anim = PlayerAnimationRegistry.getAnimation(SPEAR_HOLD);
            if (anim instanceof KeyframeAnimation keyframeAnim) {
                var layer = new ModifierLayer<KeyframeAnimationPlayer>(new KeyframeAnimationPlayer(keyframeAnim));
                layers.put(container, layer);
                // Layer priority 100
                container.addAnimLayer(100, layer);
            }
        } else if (!holdingSpear && layers.containsKey(container)) {
            // Removes the same layer instance that was added, then forgets the stack so that
            // picking up a spear later adds a fresh layer.
            container.removeLayer(layers.get(container));
            layers.remove(container);
        }
    }
}
