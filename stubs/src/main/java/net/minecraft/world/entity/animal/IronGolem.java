// Plain stand-in for Minecraft 1.21.1's IronGolem: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class IronGolem extends PathfinderMob {
    public IronGolem(EntityType<? extends IronGolem> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.KNOCKBACK_RESISTANCE, 1).add(Attributes.ATTACK_DAMAGE, 15).add(Attributes.STEP_HEIGHT, 1); }
}
