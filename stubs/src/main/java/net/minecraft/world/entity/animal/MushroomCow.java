// Plain stand-in for Minecraft 1.21.1's MushroomCow: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class MushroomCow extends Animal {
    public MushroomCow(EntityType<? extends MushroomCow> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10).add(Attributes.MOVEMENT_SPEED, 0.2); }
    public boolean isFood(ItemStack s) { return s.is(Items.WHEAT); }
    public boolean readyForShearing() { return isAlive() && !isBaby(); }
    public MushroomCow getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.MOOSHROOM.create(level); }
}
