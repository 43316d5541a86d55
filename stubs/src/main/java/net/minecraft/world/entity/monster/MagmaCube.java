// Plain stand-in for Minecraft 1.21.1's MagmaCube: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class MagmaCube extends Slime {
    public MagmaCube(EntityType<? extends MagmaCube> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.2); }
}
