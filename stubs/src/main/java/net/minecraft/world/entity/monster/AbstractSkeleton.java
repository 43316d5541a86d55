// Plain stand-in for Minecraft 1.21.1's AbstractSkeleton: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }
    /**
     * Registers only the bow attack and two targeting goals; the game's skeleton also has
     * strolling, looking, sun, wolf-fleeing, hurt-by and turtle goals.
     */
    protected void registerGoals() {
        goalSelector.addGoal(4, new RangedBowAttackGoal<>(this, 1.0, 20, 15.0F));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }
    public void performRangedAttack(LivingEntity target, float velocity) {
        AbstractArrow a = getArrow(new ItemStack(Items.ARROW), velocity, getMainHandItem());
        double dx = target.getX() - getX(), dy = target.getY(0.3333) - a.getY(), dz = target.getZ() - getZ();
        a.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F, 14 - level().getDifficulty().getId() * 4);
        level().addFreshEntity(a);
    }
    protected AbstractArrow getArrow(ItemStack arrow, float velocity, @Nullable ItemStack weapon) { return new Arrow(level(), this, arrow.copyWithCount(1), weapon); }
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) {
        populateDefaultEquipmentSlots(random, difficulty);
        return super.finalizeSpawn(level, difficulty, type, data);
    }
    /**
     * Sets only the bow; the game's version also rolls random armour first.
     */
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) { setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW)); }
}
