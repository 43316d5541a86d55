// Plain stand-in for Minecraft 1.21.1's CreativeModeTabs: the vanilla tab keys, registered with vanilla ids; not the game's code.
package net.minecraft.world.item;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks"), NATURAL_BLOCKS = tab("natural_blocks"),
        FUNCTIONAL_BLOCKS = tab("functional_blocks"), TOOLS_AND_UTILITIES = tab("tools_and_utilities"), COMBAT = tab("combat"),
        FOOD_AND_DRINKS = tab("food_and_drinks"), INGREDIENTS = tab("ingredients"), SPAWN_EGGS = tab("spawn_eggs");
    private static ResourceKey<CreativeModeTab> tab(String id) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(id));
        // The game's titles use other keys such as itemGroup.buildingBlocks and
        // itemGroup.spawnEggs; this stub uses itemGroup. followed by the id.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, new CreativeModeTab(Component.translatable("itemGroup." + id)));
        return key;
    }
}
