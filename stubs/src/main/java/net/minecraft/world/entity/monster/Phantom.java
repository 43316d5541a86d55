// Plain stand-in for Minecraft 1.21.1's Phantom: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
public class Phantom extends Mob implements Enemy {
    public Phantom(EntityType<? extends Phantom> t, Level l) { super(t, l); }
}
