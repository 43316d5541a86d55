/*
 * A drowned subclass that changes no behaviour; its attributes are the base zombie table that
 * drowned also use.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class DungeonDrownedEntity extends Drowned {

    public DungeonDrownedEntity(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes();
    }
}
