// Plain stand-in for Minecraft 1.21.1's RangedAttackMob: the ranged attack hook; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.LivingEntity;
public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float velocity);
}
