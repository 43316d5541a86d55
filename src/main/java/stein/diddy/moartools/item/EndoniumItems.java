/*
 * Registers the endonium armor material and defines the endonium tool tier used by
 * EndoniumSpearItem. The class is subscribed on the mod bus. There registerArmorMaterial receives
 * each RegisterEvent and hands over a callback for the armor material registry. ARMOR_MATERIAL
 * remains null until that callback runs.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public class EndoniumItems {

    /**
     * Holder for the registered material; anything built from it must be created after the
     * registration callback has set it.
     */
    public static Holder<ArmorMaterial> ARMOR_MATERIAL = null;

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent evt) {
        // evt.register runs the callback only for the event whose registry matches the armor
        // material key, so other registry events pass through without effect.
        evt.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET,     6);
            defense.put(ArmorItem.Type.CHESTPLATE, 8);
            defense.put(ArmorItem.Type.LEGGINGS,   7);
            defense.put(ArmorItem.Type.BOOTS,      5);
            // Defense per slot, including BODY. The remaining constructor arguments are
            // enchantment value 20, the netherite equip sound, a lazily resolved ingot repair
            // ingredient, one texture layer, toughness 4.0 and knockback resistance 0.1.
            defense.put(ArmorItem.Type.BODY,       8);
            ArmorMaterial mat = new ArmorMaterial(defense,
                    20,
                    SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(MoarToolsModItems.ENDONIUM_INGOT.get()),
                    List.of(new ArmorMaterial.Layer(
                            ResourceLocation.fromNamespaceAndPath("moar_tools", "endonium"))),
                    4.0F,
                    0.1F);
            // Wraps the same material instance that is registered on the next line.
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(mat);
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "endonium"), mat);
        });
    }

    /**
     * 4096 uses, speed 11, enchantability 22, and a 5.0 damage bonus added to each item's own
     * bonus; with the spear's 6.0 that makes a damage modifier of 11.
     */
    public static final Tier ENDONIUM_TIER = new Tier() {
        public int getUses() {
            return 4096;
        }

        public float getSpeed() {
            return 11.0F;
        }

        public float getAttackDamageBonus() {
            return 5.0F;
        }

        public TagKey<Block> getIncorrectBlocksForDrops() {
            // Only blocks in the netherite tool's incorrect tag are denied drops, so this tier
            // harvests what a netherite tool can.
            return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        }

        public int getEnchantmentValue() {
            return 22;
        }

        public Ingredient getRepairIngredient() {
            return Ingredient.of(MoarToolsModItems.ENDONIUM_INGOT.get());
        }
    };
}
