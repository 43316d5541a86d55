// Plain stand-in for Minecraft 1.21.1's Horse: holds state only; not the game's code.
package net.minecraft.world.entity.animal.horse;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class Horse extends Animal {
    public Horse(EntityType<? extends Horse> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53).add(Attributes.MOVEMENT_SPEED, 0.225).add(Attributes.STEP_HEIGHT, 1).add(Attributes.SAFE_FALL_DISTANCE, 6).add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.5);
    }
    public boolean isFood(ItemStack s) { return s.is(Items.GOLDEN_CARROT) || s.is(Items.GOLDEN_APPLE); }
    public Horse getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.HORSE.create(level); }
}
