// Plain stand-in for Minecraft 1.21.1's FollowParentGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.Comparator;
import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    @Nullable private Animal parent;
    public FollowParentGoal(Animal animal, double speed) { this.animal = animal; this.speedModifier = speed; }
    public boolean canUse() {
        if (animal.getAge() >= 0) return false;
        parent = animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8, 4, 8), a -> a.getAge() >= 0)
            .stream().min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
        return parent != null && animal.distanceToSqr(parent) >= 9;
    }
    public boolean canContinueToUse() { if (animal.getAge() >= 0 || parent == null || !parent.isAlive()) return false; double d = animal.distanceToSqr(parent); return d >= 9 && d <= 256; }
    public void stop() { parent = null; }
    /**
     * Repaths on every tick here; the game's goal recomputes the path only every 10 ticks.
     */
    public void tick() { if (parent != null) animal.getNavigation().moveTo(parent, speedModifier); }
}
