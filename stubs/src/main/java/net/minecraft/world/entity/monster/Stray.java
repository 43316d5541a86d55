// Plain stand-in for Minecraft 1.21.1's Stray: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Stray extends AbstractSkeleton {
    public Stray(EntityType<? extends Stray> t, Level l) { super(t, l); }
}
