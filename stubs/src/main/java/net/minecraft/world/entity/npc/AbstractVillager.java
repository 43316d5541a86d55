// Plain stand-in for Minecraft 1.21.1's AbstractVillager: holds state only; not the game's code.
package net.minecraft.world.entity.npc;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
public abstract class AbstractVillager extends AgeableMob {
    public AbstractVillager(EntityType<? extends AbstractVillager> t, Level l) { super(t, l); }
}
