// Plain stand-in for Minecraft 1.21.1's DataComponents (the components the mod and the stand-in use): not the game's code.
package net.minecraft.core.component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;
/**
 * These keys are never entered in a registry and carry no codec, whereas the game registers each
 * component type with its serializers.
 */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.named("minecraft:custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.named("minecraft:max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.named("minecraft:max_damage");
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.named("minecraft:damage");
    public static final DataComponentType<Rarity> RARITY = DataComponentType.named("minecraft:rarity");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = DataComponentType.named("minecraft:enchantments");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = DataComponentType.named("minecraft:attribute_modifiers");
    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.named("minecraft:food");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = DataComponentType.named("minecraft:stored_enchantments");
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = DataComponentType.named("minecraft:charged_projectiles");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = DataComponentType.named("minecraft:potion_contents");
    public static final DataComponentType<Fireworks> FIREWORKS = DataComponentType.named("minecraft:fireworks");
}
