// Plain stand-in for Minecraft 1.21.1's Zombie: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3).add(Attributes.ARMOR, 2).add(Attributes.SPAWN_REINFORCEMENTS_CHANCE);
    }
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) {
        populateDefaultEquipmentSlots(random, difficulty);
        return super.finalizeSpawn(level, difficulty, type, data);
    }
    /**
     * Only the weapon roll; the game's Zombie first calls the Mob version, which can add armor by
     * difficulty.
     */
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) {
        if (r.nextFloat() < (level().getDifficulty() == net.minecraft.world.Difficulty.HARD ? 0.05F : 0.01F)) setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(r.nextInt(3) == 0 ? Items.IRON_SWORD : Items.IRON_SHOVEL));
    }
}
