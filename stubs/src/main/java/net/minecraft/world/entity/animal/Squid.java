// Plain stand-in for Minecraft 1.21.1's Squid: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Squid extends PathfinderMob {
    public Squid(EntityType<? extends Squid> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10); }
}
