// Plain stand-in for Minecraft 1.21.1's Guardian: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Guardian extends Monster {
    public Guardian(EntityType<? extends Guardian> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.ATTACK_DAMAGE, 6).add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.MAX_HEALTH, 30); }
}
