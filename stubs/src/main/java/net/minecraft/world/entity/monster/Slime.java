// Plain stand-in for Minecraft 1.21.1's Slime: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
public class Slime extends Mob implements Enemy {
    private int size = 1;
    public Slime(EntityType<? extends Slime> t, Level l) { super(t, l); }
    public void setSize(int s, boolean resetHealth) {
        size = Math.max(1, Math.min(s, 127));
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(size * size);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.2F + 0.1F * size);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(size);
        if (resetHealth) setHealth(getMaxHealth());
        refreshDimensions();
    }
    public EntityDimensions getDimensions(Pose pose) { return super.getDimensions(pose).scale(size); }
}
