/*
 * Client-side registration of two model predicates, held and charging, for the emerald and
 * endonium spears. register must run before the item models read these values.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Registers item predicate overrides for spear held/charging animations.
 */
@OnlyIn(Dist.CLIENT)
public final class SpearItemProperties {

    private SpearItemProperties() {}

    public static void register() {
        registerHeld(MoarToolsModItems.EMERALD_SPEAR.get());
        registerHeld(MoarToolsModItems.ENDONIUM_SPEAR.get());
        registerCharging(MoarToolsModItems.EMERALD_SPEAR.get());
        registerCharging(MoarToolsModItems.ENDONIUM_SPEAR.get());
    }

    /**
     * "held" predicate — 1 while the stack is in either hand, otherwise 0.
     */
    private static void registerHeld(Item item) {
        // Compares stacks by identity, so only the exact stack instance in a hand counts, not an
        // equal copy.
        ItemProperties.register(
                item,
                ResourceLocation.fromNamespaceAndPath("moar_tools", "held"),
                (stack, level, entity, seed) ->
                        entity != null && (entity.getMainHandItem() == stack
                                || entity.getOffhandItem() == stack) ? 1.0f : 0.0f
        );
    }

    /**
     * "charging" predicate — grows with use time, or 0.9 while the player is in the air.
     */
    private static void registerCharging(Item item) {
        ItemProperties.register(
                item,
                ResourceLocation.fromNamespaceAndPath("moar_tools", "charging"),
                (stack, level, entity, seed) -> {
                    // A null entity or any holder that is not a player yields 0.
                    if (!(entity instanceof Player player)) return 0.0f;
                    if (player.getMainHandItem() != stack && player.getOffhandItem() != stack) return 0.0f;
                    // When this spear is not the item in use, the value is 0.9 if
                    // ChargedSpearItem.isInAir reports the player as airborne, otherwise 0.
                    if (!entity.isUsingItem() || entity.getUseItem().getItem() != item) {
                        return ChargedSpearItem.isInAir(player) ? 0.9f : 0.0f;
                    }
                    // Use ticks map to three steps: 0 to 4 ticks gives 0.1, 5 to 9 gives 0.5, and
                    // 10 or more gives 0.9; for example, 7 ticks yields 0.5.
                    int ticksUsed = entity.getTicksUsingItem();
                    if (ticksUsed >= 10) return 0.9f; // full
                    if (ticksUsed >= 5)  return 0.5f; // 50%
                    return 0.1f;                       // just started
                }
        );
    }
}
