// Plain stand-in for NeoForge 21.1's IClientItemExtensions; not NeoForge's code.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.client.ClientHooksStandIn;

/**
 * Of NeoForge's many default hooks, only getCustomRenderer exists here.
 */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};
    static IClientItemExtensions of(ItemStack stack) { return of(stack.getItem()); }
    static IClientItemExtensions of(Item item) { return ClientHooksStandIn.ITEM_EXTENSIONS.getOrDefault(item, DEFAULT); }
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer(); }
}
