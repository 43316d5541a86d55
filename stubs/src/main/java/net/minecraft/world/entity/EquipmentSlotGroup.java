// Plain stand-in for Minecraft 1.21.1's EquipmentSlotGroup; not the game's code.
package net.minecraft.world.entity;
public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;
    public boolean test(EquipmentSlot s) {
        return switch (this) { case ANY -> true; case HAND -> s.getType() == EquipmentSlot.Type.HAND; case ARMOR -> s.getType() == EquipmentSlot.Type.HUMANOID_ARMOR; default -> bySlot(s) == this; };
    }
    public static EquipmentSlotGroup bySlot(EquipmentSlot s) { return valueOf(s.name()); }
}
