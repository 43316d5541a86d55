// Plain stand-in for NeoForge 21.1's RegisterClientExtensionsEvent; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Takes items only, while NeoForge also takes blocks and fluids.
 */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, Item... items) { for (Item i : items) ClientHooksStandIn.ITEM_EXTENSIONS.put(i, extensions); }
}
