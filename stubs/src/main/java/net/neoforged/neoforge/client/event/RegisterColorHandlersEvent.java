// Plain stand-in for NeoForge 21.1's RegisterColorHandlersEvent; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.block.*;
import net.minecraft.client.color.item.*;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;
        public Block(BlockColors blockColors) { this.blockColors = blockColors; }
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) { blockColors.register(color, blocks); }
    }
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;
        /**
         * The blockColors argument is dropped, so listeners cannot reach it as they can through
         * NeoForge's getBlockColors.
         */
        public Item(ItemColors itemColors, BlockColors blockColors) { this.itemColors = itemColors; }
        public void register(ItemColor color, ItemLike... items) { itemColors.register(color, items); }
    }
}
