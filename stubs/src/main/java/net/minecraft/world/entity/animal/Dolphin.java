// Plain stand-in for Minecraft 1.21.1's Dolphin: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Dolphin extends PathfinderMob {
    public Dolphin(EntityType<? extends Dolphin> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10).add(Attributes.MOVEMENT_SPEED, 1.2).add(Attributes.ATTACK_DAMAGE, 3); }
}
