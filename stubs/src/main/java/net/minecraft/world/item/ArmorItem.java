// Plain stand-in for Minecraft 1.21.1's ArmorItem (+ Type): material, slot and armour attributes; not the game's code.
package net.minecraft.world.item;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
/**
 * The game's ArmorItem is Equipable and swaps into its slot on right-click; this one keeps Item's
 * use, so using it does nothing unless the stack has food.
 */
public class ArmorItem extends Item {
    protected final Type type;
    protected final Holder<ArmorMaterial> material;
    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(armour(material, type, properties));
        this.material = material;
        this.type = type;
    }
    private static Properties armour(Holder<ArmorMaterial> material, Type type, Properties p) {
        ArmorMaterial m = material.value();
        if (p.components.get(DataComponents.ATTRIBUTE_MODIFIERS) != ItemAttributeModifiers.EMPTY) return p;
        EquipmentSlotGroup g = EquipmentSlotGroup.bySlot(type.getSlot());
        ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.getName());
        // The game adds the knockback resistance modifier only when the material's value is above
        // zero; here it is always added, often as a zero modifier.
        return p.attributes(ItemAttributeModifiers.builder()
            .add(Attributes.ARMOR, new AttributeModifier(id, m.getDefense(type), AttributeModifier.Operation.ADD_VALUE), g)
            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, m.toughness(), AttributeModifier.Operation.ADD_VALUE), g)
            .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, m.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), g)
            .build());
    }
    public Type getType() { return type; }
    public Holder<ArmorMaterial> getMaterial() { return material; }
    public int getDefense() { return material.value().getDefense(type); }
    public float getToughness() { return material.value().toughness(); }
    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"), LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
        BOOTS(EquipmentSlot.FEET, 13, "boots"), BODY(EquipmentSlot.BODY, 16, "body");
        private final EquipmentSlot slot;
        private final int unitDurability;
        private final String name;
        Type(EquipmentSlot slot, int unitDurability, String name) { this.slot = slot; this.unitDurability = unitDurability; this.name = name; }
        public int getDurability(int factor) { return unitDurability * factor; }
        public EquipmentSlot getSlot() { return slot; }
        public String getName() { return name; }
    }
}
