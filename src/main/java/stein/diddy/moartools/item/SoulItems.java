/*
 * Registers the soul armor material during the mod-bus RegisterEvent and keeps a holder for it,
 * which the soul armor items pass to ArmorItem. The callback builds the material, registers it
 * under moar_tools:soul and then stores the holder in ARMOR_MATERIAL. SoulArmorItem must therefore
 * not be constructed before that callback has run. piecesWorn counts how many equipped armor slots
 * hold soul armor.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(
        modid = "moar_tools",
        bus = EventBusSubscriber.Bus.MOD
)
public final class SoulItems {

    private SoulItems() {}

    /**
     * Null until registerArmorMaterial's callback runs; SoulArmorItem reads it in its constructor.
     */
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {

        // RegisterEvent fires once per registry, and this overload runs the callback only for the
        // armor material registry.
        event.register(
                BuiltInRegistries.ARMOR_MATERIAL.key(),
                helper -> {

                    EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
                    defense.put(ArmorItem.Type.HELMET,     3);
                    defense.put(ArmorItem.Type.CHESTPLATE, 8);
                    defense.put(ArmorItem.Type.LEGGINGS,   6);
                    defense.put(ArmorItem.Type.BOOTS,      3);
                    // BODY is the animal-armor slot and gets the same value as the chestplate.
                    defense.put(ArmorItem.Type.BODY,       8);

                    ArmorMaterial material = new ArmorMaterial(
                            defense,
                            18, // enchantability
                            SoundEvents.ARMOR_EQUIP_LEATHER,
                            () -> Ingredient.of(MoarToolsModItems.SOUL_STONE.get()),
                            List.of(
                                    new ArmorMaterial.Layer(
                                            ResourceLocation.fromNamespaceAndPath("moar_tools", "soul")
                                    )
                            ),
                            2.0f, // toughness
                            0.0f  // knockback resistance
                    );

                    // The holder is stored only after this call, so it wraps a material that is
                    // already registered.
                    helper.register(
                            ResourceLocation.fromNamespaceAndPath("moar_tools", "soul"),
                            material
                    );

                    // Wrap immediately
                    ARMOR_MATERIAL =
                            BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
                }
        );
    }

    public static int piecesWorn(Player player) {
        int pieces = 0;
        // Walks the player's armor slots, so the result ranges from 0 to the number of slots;
        // empty slots hold an empty stack whose item is not SoulArmorItem.
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.getItem() instanceof SoulArmorItem) {
                pieces++;
            }
        }
        return pieces;
    }

    public static final class SoulArmorItem extends ArmorItem {

        public SoulArmorItem(ArmorItem.Type type) {
            super(
                    ARMOR_MATERIAL,
                    type,
                    new Item.Properties()
                            .rarity(Rarity.RARE)
                            .durability(type.getDurability(40))
            );
        }
    }
}
