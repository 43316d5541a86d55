/*
 * Registers client tint handlers so glow coral blocks and items draw in one of five palette
 * colors.
 */
package stein.diddy.moartools.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.item.GlowCoralBlock;

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class GlowCoralColorHandler {
    private static final int[] COLORS = {
            0x164E4D,
            0x34265D,
            0x183A60,
            0x642747,
            0x22542E
    };

    private GlowCoralColorHandler() {
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // The block's HUE property is used directly as the palette index, so its values must stay
        // within 0 to 4.
        event.register((state, level, pos, tintIndex) -> COLORS[state.getValue(GlowCoralBlock.HUE)],
                MoarToolsModBlocks.GLOW_CORAL.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // Only tint layer 0 is colored; white on other layers leaves their texture colors
            // unchanged.
            if (tintIndex != 0) {
                return 0xFFFFFF;
            }
            // Items carry no hue, so the stack's identity hash and count form a seed. floorMod
            // keeps a negative seed in range, for example -7 becomes index 3.
            int seed = System.identityHashCode(stack) ^ (stack.getCount() * 31);
            return COLORS[Math.floorMod(seed, COLORS.length)];
        }, MoarToolsModItems.GLOW_CORAL.get());
    }
}
