// Plain stand-in for NeoForge 21.1's EntityAttributeCreationEvent: puts each type's attributes into DefaultAttributes; not NeoForge's code.
package net.neoforged.neoforge.event.entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (DefaultAttributes.hasSupplier(type)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        // Writes straight into DefaultAttributes; NeoForge's event collects entries in its own map
        // and applies them afterwards.
        DefaultAttributes.put(type, supplier);
    }
}
