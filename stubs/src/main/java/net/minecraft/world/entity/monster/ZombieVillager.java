// Plain stand-in for Minecraft 1.21.1's ZombieVillager: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
public class ZombieVillager extends Zombie {
    public ZombieVillager(EntityType<? extends ZombieVillager> t, Level l) { super(t, l); }
}
