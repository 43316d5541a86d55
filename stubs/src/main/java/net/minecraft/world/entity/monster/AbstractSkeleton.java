// Plain stand-in for Minecraft 1.21.1's AbstractSkeleton: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }
    protected AbstractArrow getArrow(ItemStack arrow, float velocity, @Nullable ItemStack weapon) { return new Arrow(level(), this, arrow.copyWithCount(1), weapon); }
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) {
        populateDefaultEquipmentSlots(random, difficulty);
        return super.finalizeSpawn(level, difficulty, type, data);
    }
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) { setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW)); }
}
