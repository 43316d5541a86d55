/*
 * An iron golem variant that swaps the golem's goals and sounds for its own. It wanders, looks
 * around, and chases and strikes players. It plays mod sounds when a hit lands, when hurt and on
 * death, and createAttributes extends the golem's attribute set with more health and armour.
 */
package stein.diddy.moartools.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsCustomSounds;

// The Devourer's golem: hostile to players only, so it fights beside the End mobs
public class ObsidianColossusEntity extends IronGolem {

    public ObsidianColossusEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the iron golem's builder and sets health to 150 and armour to 10 on it, keeping
     * the golem's other attributes such as attack damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 150.0)
                .add(Attributes.ARMOR, 10.0);
    }

    /**
     * super.registerGoals is not called, so none of the iron golem's own goals are added. When
     * goals compete the lower number wins, so attacking at 1 outranks strolling at 6 and looking
     * at 7 and 8.
     */
    @Override
    protected void registerGoals() {
        // Speed factor 1.0; the true flag keeps it chasing a target it can no longer see.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // The true flag requires a player to be in sight when it is picked as a target.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The attack sound depends on the parent's result, so misses stay silent, and that same
        // result is passed back to the caller.
        boolean hit = super.doHurtTarget(target);
        if (hit)
            this.playSound(MoarToolsCustomSounds.COLOSSUS_ATTACK.get(), 1.0F, 1.0F);
        return hit;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MoarToolsCustomSounds.random(MoarToolsCustomSounds.COLOSSUS_HURT1, MoarToolsCustomSounds.COLOSSUS_HURT2,
                MoarToolsCustomSounds.COLOSSUS_HURT3, MoarToolsCustomSounds.COLOSSUS_HURT4);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MoarToolsCustomSounds.COLOSSUS_DEATH.get();
    }
}
