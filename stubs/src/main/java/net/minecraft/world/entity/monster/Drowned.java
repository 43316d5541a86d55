// Plain stand-in for Minecraft 1.21.1's Drowned: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class Drowned extends Zombie {
    public Drowned(EntityType<? extends Drowned> t, Level l) { super(t, l); }
    protected void populateDefaultEquipmentSlots(RandomSource r, DifficultyInstance d) {
        if (r.nextFloat() > 0.9F) setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(r.nextInt(16) < 10 ? Items.TRIDENT : Items.FISHING_ROD));
    }
}
