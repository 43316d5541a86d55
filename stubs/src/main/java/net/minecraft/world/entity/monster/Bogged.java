// Plain stand-in for Minecraft 1.21.1's Bogged: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Bogged extends AbstractSkeleton {
    public Bogged(EntityType<? extends Bogged> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return AbstractSkeleton.createAttributes().add(Attributes.MAX_HEALTH, 16); }
}
