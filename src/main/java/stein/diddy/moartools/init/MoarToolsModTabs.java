/*
 * Adds the mod's amethyst armour, tools and quartz to three of the game's own creative tabs each
 * time a tab's contents are built.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Subscribed on the mod event bus, where the tab-contents event fires, so the static handler is
 * found without manual registration.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class MoarToolsModTabs {
    /**
     * Creative-tab register for the moar_tools namespace; entries added to it only exist once it
     * is attached to the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB,  "moar_tools" );

    @SubscribeEvent
    public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
        // The event fires once per tab, so each key routes to its own item list and every other
        // tab gets nothing here.
        if (tabData.getTabKey() == CreativeModeTabs.COMBAT) {
            // Accept order sets display order within the tab.
            tabData.accept(MoarToolsModItems.AMETHYST_HELMET.get());
            tabData.accept(MoarToolsModItems.AMETHYST_CHESTPLATE.get());
            tabData.accept(MoarToolsModItems.AMETHYST_LEGGINGS.get());
            tabData.accept(MoarToolsModItems.AMETHYST_BOOTS.get());
            tabData.accept(MoarToolsModItems.AMETHYST_SWORD.get());
        }
        else if (tabData.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES){
            tabData.accept(MoarToolsModItems.AMETHYST_PICKAXE.get());
            tabData.accept(MoarToolsModItems.AMETHYST_SHOVEL.get());
            tabData.accept(MoarToolsModItems.AMETHYST_HOE.get());
            tabData.accept(MoarToolsModItems.AMETHYST_AXE.get());
            tabData.accept(MoarToolsModItems.AMETHYST_SPEAR.get());
        }
        else if (tabData.getTabKey() == CreativeModeTabs.INGREDIENTS){
            tabData.accept(MoarToolsModItems.AMETHYST_QUARTZ.get());
        }
    }

}
