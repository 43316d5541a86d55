// Plain stand-in for Minecraft 1.21.1's Pillager: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Pillager extends AbstractIllager implements RangedAttackMob {
    public Pillager(EntityType<? extends Pillager> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24).add(Attributes.ATTACK_DAMAGE, 5).add(Attributes.FOLLOW_RANGE, 32);
    }
    /**
     * Empty in this stub, so a pillager never fires; the game's Pillager shoots its crossbow here.
     */
    public void performRangedAttack(LivingEntity target, float power) {}
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) {
        populateDefaultEquipmentSlots(random, difficulty);
        return super.finalizeSpawn(level, difficulty, type, data);
    }
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) { setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.CROSSBOW)); }
}
