// Plain stand-in for Minecraft 1.21.1's ArmorMaterials (the vanilla materials of the armour the mod names): not the game's code.
package net.minecraft.world.item;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;
/**
 * The game's gold, turtle and armadillo materials do not exist in this stub.
 */
public class ArmorMaterials {
    /**
     * The game gives leather a dyeable base layer and an undyed overlay; here register gives it
     * one undyed layer, as for every material.
     */
    public static final Holder<ArmorMaterial> LEATHER = register("leather", 1, 2, 3, 1, 3, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0, 0, () -> Ingredient.of(Items.LEATHER));
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", 1, 4, 5, 2, 4, 12, SoundEvents.ARMOR_EQUIP_CHAIN, 0, 0, () -> Ingredient.of(Items.IRON_INGOT));
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_IRON, 0, 0, () -> Ingredient.of(Items.IRON_INGOT));
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", 3, 6, 8, 3, 11, 10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2, 0, () -> Ingredient.of(Items.DIAMOND));
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite", 3, 6, 8, 3, 11, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3, 0.1F, () -> Ingredient.of(Items.NETHERITE_INGOT));
    private static Holder<ArmorMaterial> register(String id, int boots, int legs, int chest, int helmet, int body, int ench, Holder<SoundEvent> sound, float toughness, float knockback, Supplier<Ingredient> repair) {
        EnumMap<ArmorItem.Type, Integer> d = new EnumMap<>(ArmorItem.Type.class);
        d.put(ArmorItem.Type.BOOTS, boots); d.put(ArmorItem.Type.LEGGINGS, legs); d.put(ArmorItem.Type.CHESTPLATE, chest); d.put(ArmorItem.Type.HELMET, helmet); d.put(ArmorItem.Type.BODY, body);
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, rl, new ArmorMaterial(d, ench, sound, repair, List.of(new ArmorMaterial.Layer(rl)), toughness, knockback));
    }
}
