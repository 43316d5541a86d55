/*
 * Adds the mod's items to vanilla creative tabs. NeoForge fires the tab-contents event once for
 * each tab being built. The handler checks which tab the event is for, and for each tab it knows
 * it adds that tab's items in a fixed order. Nothing is kept between calls, and tabs with no
 * matching key get nothing from this handler.
 */
package stein.diddy.moartools.init;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public class MoarToolsCustomTabs {

    /**
     * Runs once per creative tab. The checks are separate ifs rather than else-ifs, but each event
     * carries a single tab key, so at most one block runs per call. Each get() resolves a deferred
     * item holder and needs that item to be registered already, which holds by the time tab
     * contents are built.
     */
    @SubscribeEvent
    public static void buildTabs(BuildCreativeModeTabContentsEvent event) {

        // Keys are compared by reference, so a block runs only when the event's key is that same
        // constant instance. Items are added in call order, and that becomes their order in the
        // tab: here each armor set is followed by its weapon.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {

            event.accept(MoarToolsModItems.EMERALD_HELMET.get());
            event.accept(MoarToolsModItems.EMERALD_CHESTPLATE.get());
            event.accept(MoarToolsModItems.EMERALD_LEGGINGS.get());
            event.accept(MoarToolsModItems.EMERALD_BOOTS.get());
            event.accept(MoarToolsModItems.EMERALD_SWORD.get());

            event.accept(MoarToolsModItems.ENDONIUM_HELMET.get());
            event.accept(MoarToolsModItems.ENDONIUM_CHESTPLATE.get());
            event.accept(MoarToolsModItems.ENDONIUM_LEGGINGS.get());
            event.accept(MoarToolsModItems.ENDONIUM_BOOTS.get());
            event.accept(MoarToolsModItems.ENDONIUM_SWORD.get());
            // Both spears sit after the endonium set rather than next to their own material;
            // moving these lines changes only where they show in the tab.
            event.accept(MoarToolsModItems.EMERALD_SPEAR.get());
            event.accept(MoarToolsModItems.ENDONIUM_SPEAR.get());

            event.accept(MoarToolsModItems.PRISMARINE_HELMET.get());
            event.accept(MoarToolsModItems.PRISMARINE_CHESTPLATE.get());
            event.accept(MoarToolsModItems.PRISMARINE_LEGGINGS.get());
            event.accept(MoarToolsModItems.PRISMARINE_BOOTS.get());
            event.accept(MoarToolsModItems.PRISMARINE_SWORD.get());

            event.accept(MoarToolsModItems.SOUL_HELMET.get());
            event.accept(MoarToolsModItems.SOUL_CHESTPLATE.get());
            event.accept(MoarToolsModItems.SOUL_LEGGINGS.get());
            event.accept(MoarToolsModItems.SOUL_BOOTS.get());
            event.accept(MoarToolsModItems.REAPER_SCYTHE.get());

            // The four balloon kinds are listed just before the launcher item.
            event.accept(MoarToolsModItems.WATER_BALLOON.get());
            event.accept(MoarToolsModItems.LAVA_BALLOON.get());
            event.accept(MoarToolsModItems.MILK_BALLOON.get());
            event.accept(MoarToolsModItems.POWDER_SNOW_BALLOON.get());
            event.accept(MoarToolsModItems.BALLOON_LAUNCHER.get());

            event.accept(MoarToolsModItems.KATANA.get());
            event.accept(MoarToolsModItems.WAND_OF_NAUTILUS.get());
        }

        // Pickaxe, axe, shovel and hoe for each of the three tool materials, in the same material
        // order as the combat tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(MoarToolsModItems.EMERALD_PICKAXE.get());
            event.accept(MoarToolsModItems.EMERALD_AXE.get());
            event.accept(MoarToolsModItems.EMERALD_SHOVEL.get());
            event.accept(MoarToolsModItems.EMERALD_HOE.get());

            event.accept(MoarToolsModItems.ENDONIUM_PICKAXE.get());
            event.accept(MoarToolsModItems.ENDONIUM_AXE.get());
            event.accept(MoarToolsModItems.ENDONIUM_SHOVEL.get());
            event.accept(MoarToolsModItems.ENDONIUM_HOE.get());

            event.accept(MoarToolsModItems.PRISMARINE_PICKAXE.get());
            event.accept(MoarToolsModItems.PRISMARINE_AXE.get());
            event.accept(MoarToolsModItems.PRISMARINE_SHOVEL.get());
            event.accept(MoarToolsModItems.PRISMARINE_HOE.get());
        }

        // Crafting materials and drops; the endonium entries run from dust through crystal and
        // ingot to the smithing template and parts.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {

            event.accept(MoarToolsModItems.PURE_EMERALD.get());
            event.accept(MoarToolsModItems.DUNGEON_KEY.get());
            event.accept(MoarToolsModItems.SOUL_SHARD.get());
            event.accept(MoarToolsModItems.MUMMY_WRAPPING.get());
            event.accept(MoarToolsModItems.TOTEM_OF_DYING.get());
            event.accept(MoarToolsModItems.SOUL_STONE.get());
            event.accept(MoarToolsModItems.ENDONIUM_DUST.get());
            event.accept(MoarToolsModItems.ENDONIUM_CRYSTAL.get());
            event.accept(MoarToolsModItems.ENDONIUM_INGOT.get());
            event.accept(MoarToolsModItems.ENDONIUM_UPGRADE_SMITHING_TEMPLATE.get());
            event.accept(MoarToolsModItems.ENDONIUM_SPEARHEAD.get());
            event.accept(MoarToolsModItems.ENDONIUM_KATANA_HANDLE.get());
            event.accept(MoarToolsModItems.PEARL.get());
            event.accept(MoarToolsModItems.ABYSSAL_CRYSTAL.get());
            event.accept(MoarToolsModItems.SULFUR.get());
        }

        // Only these two blocks reach the functional tab; any block not listed here gets no tab
        // entry from this handler.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(MoarToolsModItems.WAVE_SPAWNER.get());
            event.accept(MoarToolsModItems.CRACKED_END_PORTAL_FRAME.get());
        }

        if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {

            event.accept(MoarToolsModItems.CURSED_FRUIT.get());
            event.accept(MoarToolsModItems.SEA_LETTUCE.get());
            event.accept(MoarToolsModItems.DULSE.get());
        }

        // Abyssal stone, cobblestone, ventstone, thermal ventstone and sulfur deposit are added
        // again under building blocks below; each tab keeps its own list, so one item can show in
        // both.
        if (event.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {

            event.accept(MoarToolsModItems.SAND_FARMLAND.get());
            event.accept(MoarToolsModItems.EELGRASS.get());
            event.accept(MoarToolsModItems.GLOW_MUSHROOM.get());
            event.accept(MoarToolsModItems.GLOW_MUSHROOM_BLOCK.get());

            event.accept(MoarToolsModItems.ABYSSAL_STONE.get());
            event.accept(MoarToolsModItems.ABYSSAL_COBBLESTONE.get());
            event.accept(MoarToolsModItems.ABYSSAL_CRYSTAL_ORE.get());
            event.accept(MoarToolsModItems.SULFUR_DEPOSIT.get());
            event.accept(MoarToolsModItems.VENTSTONE.get());
            event.accept(MoarToolsModItems.THERMAL_VENTSTONE.get());
            event.accept(MoarToolsModItems.GLOW_CORAL.get());
            event.accept(MoarToolsModItems.BLOOD_KELP.get());

            event.accept(MoarToolsModItems.ENDONIUM_ORE.get());
        }

        // The smooth, brick, cracked, lichen and chiseled abyssal forms appear only in this tab,
        // next to the plain stones repeated from the natural tab.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {

            event.accept(MoarToolsModItems.ABYSSAL_STONE.get());
            event.accept(MoarToolsModItems.ABYSSAL_COBBLESTONE.get());
            event.accept(MoarToolsModItems.SMOOTH_ABYSSAL_STONE.get());
            event.accept(MoarToolsModItems.ABYSSAL_STONE_BRICKS.get());
            event.accept(MoarToolsModItems.CRACKED_ABYSSAL_STONE_BRICKS.get());
            event.accept(MoarToolsModItems.LICHEN_ABYSSAL_STONE_BRICKS.get());
            event.accept(MoarToolsModItems.CHISELED_ABYSSAL_STONE_BRICKS.get());
            event.accept(MoarToolsModItems.VENTSTONE.get());
            event.accept(MoarToolsModItems.THERMAL_VENTSTONE.get());
            event.accept(MoarToolsModItems.SULFUR_DEPOSIT.get());
        }

        // Only the eggs listed here reach the spawn egg tab, so a new mob's egg must be added here
        // as well.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {

            event.accept(MoarToolsModItems.HUSK_VINDICATOR_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.SKELETON_PILLAGER_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.ZOMBIE_EVOKER_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.HOLLOW_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.VOIDBONE_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.RIFT_CREEPER_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.OBSIDIAN_COLOSSUS_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.THE_DEVOURER_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.GLOWING_MOOSHROOM_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.BRINECALLER_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.GIANT_CLAM_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.ZOMBIE_DOLPHIN_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.BLOOD_EEL_SPAWN_EGG.get());
            event.accept(MoarToolsModItems.ABYSSAL_ANGLER_SPAWN_EGG.get());
        }
    }

}
