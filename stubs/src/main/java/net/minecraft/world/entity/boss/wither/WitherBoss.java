// Plain stand-in for Minecraft 1.21.1's WitherBoss: holds state only; not the game's code.
package net.minecraft.world.entity.boss.wither;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.monster.Monster;
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MAX_HEALTH, 300).add(Attributes.MOVEMENT_SPEED, 0.6).add(Attributes.FLYING_SPEED, 0.6).add(Attributes.FOLLOW_RANGE, 40).add(Attributes.ARMOR, 4); }
}
