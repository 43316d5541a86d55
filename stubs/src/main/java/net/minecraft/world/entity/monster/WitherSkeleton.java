// Plain stand-in for Minecraft 1.21.1's WitherSkeleton: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> t, Level l) { super(t, l); }
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) { setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STONE_SWORD)); }
}
