/*
 * A husk variant with stronger attributes and its own sound sets. Each sound getter returns
 * whatever MoarToolsCustomSounds.random gives for its list of candidate sounds.
 */
package stein.diddy.moartools.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsCustomSounds;

public class HuskVindicatorEntity extends Husk {

    public HuskVindicatorEntity(EntityType<? extends Husk> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the zombie table and adds these values over it: 30 health, 0.25 speed, 7
        // attack damage, 4 armor and 0.3 knockback resistance.
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return MoarToolsCustomSounds.random(MoarToolsCustomSounds.HV_IDLE1, MoarToolsCustomSounds.HV_IDLE2,
                MoarToolsCustomSounds.HV_IDLE4, MoarToolsCustomSounds.HV_IDLE5);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MoarToolsCustomSounds.random(MoarToolsCustomSounds.HV_HURT1, MoarToolsCustomSounds.HV_HURT2,
                MoarToolsCustomSounds.HV_HURT3);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MoarToolsCustomSounds.random(MoarToolsCustomSounds.HV_DEATH1, MoarToolsCustomSounds.HV_DEATH2);
    }
}
