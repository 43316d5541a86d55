// Plain stand-in for Minecraft 1.21.1's SkeletonHorse: holds state only; not the game's code.
package net.minecraft.world.entity.animal.horse;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class SkeletonHorse extends Animal {
    public SkeletonHorse(EntityType<? extends SkeletonHorse> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 15).add(Attributes.MOVEMENT_SPEED, 0.2).add(Attributes.STEP_HEIGHT, 1).add(Attributes.SAFE_FALL_DISTANCE, 6).add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.5);
    }
    public boolean isFood(ItemStack s) { return false; }
    /**
     * Returns null, so breeding spawns nothing; the game returns a new skeleton horse here.
     */
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
}
