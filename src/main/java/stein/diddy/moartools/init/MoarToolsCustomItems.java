/*
 * Deferred item register for the soul shard, mummy wrapping and totem of dying items. Each item is
 * built from its class's constructor once the register is attached to the mod bus and item
 * registration fires.
 */
package stein.diddy.moartools.init;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.MummyWrappingItem;
import stein.diddy.moartools.item.SoulShardItem;
import stein.diddy.moartools.item.TotemOfDyingItem;

public class MoarToolsCustomItems {
    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("moar_tools");

    // Mod items
    public static final DeferredItem<SoulShardItem> SOUL_SHARD = REGISTRY.register("soul_shard", SoulShardItem::new);
    public static final DeferredItem<MummyWrappingItem> MUMMY_WRAPPING = REGISTRY.register("mummy_wrapping", MummyWrappingItem::new);
    public static final DeferredItem<TotemOfDyingItem> TOTEM_OF_DYING = REGISTRY.register("totem_of_dying", TotemOfDyingItem::new);
}
