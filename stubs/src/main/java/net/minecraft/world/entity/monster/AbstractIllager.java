// Plain stand-in for Minecraft 1.21.1's AbstractIllager: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public abstract class AbstractIllager extends Monster {
    protected AbstractIllager(EntityType<? extends AbstractIllager> t, Level l) { super(t, l); }
}
