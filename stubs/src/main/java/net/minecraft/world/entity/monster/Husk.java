// Plain stand-in for Minecraft 1.21.1's Husk: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> t, Level l) { super(t, l); }
}
