// Plain stand-in for Minecraft 1.21.1's Pufferfish: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Pufferfish extends PathfinderMob {
    public Pufferfish(EntityType<? extends Pufferfish> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3); }
}
