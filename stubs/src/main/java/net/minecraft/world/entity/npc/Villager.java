// Plain stand-in for Minecraft 1.21.1's Villager: holds state only; not the game's code.
package net.minecraft.world.entity.npc;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5); }
    public Villager getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.VILLAGER.create(level); }
}
