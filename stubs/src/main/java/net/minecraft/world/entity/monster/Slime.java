// Plain stand-in for Minecraft 1.21.1's Slime: holds state only; not the game's code.
package net.minecraft.world.entity.monster;
import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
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
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) {
        // Picks only sizes 1, 2 or 4; the game's Slime can raise the exponent by one with regional
        // difficulty, giving 8.
        setSize(1 << random.nextInt(3), true);
        return super.finalizeSpawn(level, difficulty, type, data);
    }
    public EntityDimensions getDimensions(Pose pose) { return super.getDimensions(pose).scale(size); }
}
