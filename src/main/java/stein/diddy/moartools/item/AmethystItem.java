/*
 * Registers the amethyst armor material and defines the armor items that use it. The material is
 * created inside the ARMOR_MATERIAL registry callback and its holder is stored in a static field,
 * which the AmethystArmor constructor reads, so armor items built before that callback would
 * receive a null material.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModSounds;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class AmethystItem {

    // Set once the armor material has been registered
    public static Holder<ArmorMaterial> AMETHYST_ARMOR_MATERIAL = null;

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent evt) {
        // RegisterEvent fires once for each registry; register with this key runs the lambda only
        // for the armor-material registry.
        evt.register(Registries.ARMOR_MATERIAL, helper -> {
            ArmorMaterial mat = new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                // Defense points by slot: boots 2, leggings 5, chestplate 6, helmet 2 and body 6,
                // followed by enchantability 15, the equip sound, amethyst quartz as the repair
                // item, one texture layer, toughness 1.0 and knockback resistance 0.
                map.put(ArmorItem.Type.BOOTS,      2);
                map.put(ArmorItem.Type.LEGGINGS,   5);
                map.put(ArmorItem.Type.CHESTPLATE, 6);
                map.put(ArmorItem.Type.HELMET,     2);
                map.put(ArmorItem.Type.BODY,       6);
            }),
                15,
                MoarToolsModSounds.EQUIP_AMETHYST1,
                () -> Ingredient.of(new ItemStack(MoarToolsModItems.AMETHYST_QUARTZ.get())),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "amethyst_humanoid"))),
                1.0F,
                0.0F
            );
            // Registered as moar_tools:amethyst.
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "amethyst"), mat);
            // Must follow the register call so the material is already in the built-in registry
            // when it is wrapped as a holder.
            AMETHYST_ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(mat);
        });
    }

    public static class AmethystArmor extends ArmorItem {
        public AmethystArmor(ArmorItem.Type type) {
            // Durability is the slot's base value times 20; for example, a helmet has a base of
            // 11, giving 11 × 20 = 220.
            super(AMETHYST_ARMOR_MATERIAL, type, new Item.Properties().durability(type.getDurability(20)));
        }
    }

    /**
     * One concrete class for each worn slot, so the item registry can construct them with no
     * arguments.
     */
    public static class Helmet     extends AmethystArmor { public Helmet()     { super(ArmorItem.Type.HELMET);     } }
    public static class Chestplate extends AmethystArmor { public Chestplate() { super(ArmorItem.Type.CHESTPLATE); } }
    public static class Leggings   extends AmethystArmor { public Leggings()   { super(ArmorItem.Type.LEGGINGS);   } }
    public static class Boots      extends AmethystArmor { public Boots()      { super(ArmorItem.Type.BOOTS);      } }
}
