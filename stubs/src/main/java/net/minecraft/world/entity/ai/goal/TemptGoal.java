// Plain stand-in for Minecraft 1.21.1's TemptGoal; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;
public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    @Nullable protected Player player;
    /**
     * canScare is ignored here; in the game it ends the goal when a nearby player moves sharply.
     */
    public TemptGoal(PathfinderMob mob, double speed, Ingredient items, boolean canScare) { this.mob = mob; this.speedModifier = speed; this.items = items; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean canUse() {
        player = mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(10), p -> !p.isSpectator() && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem())))
            .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return player != null;
    }
    public void stop() { player = null; mob.getNavigation().stop(); }
    public void tick() {
        if (player == null) return;
        mob.getLookControl().setLookAt(player, 30, 40);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop(); else mob.getNavigation().moveTo(player, speedModifier);
    }
}
