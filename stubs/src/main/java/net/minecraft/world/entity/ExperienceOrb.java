// Plain stand-in for Minecraft 1.21.1's ExperienceOrb: an orb holding its experience value; not the game's code.
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
public class ExperienceOrb extends Entity {
    private int value;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.EXPERIENCE_ORB, level); setPos(x, y, z); this.value = value; }
    /**
     * Spawns one orb holding the whole amount, unlike Minecraft, which splits it into several orbs
     * and may merge them with nearby ones.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) { if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount)); }
    public int getValue() { return value; }
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    protected void readAdditionalSaveData(CompoundTag tag) { value = tag.getShort("Value"); }
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Value", (short) value); }
}
