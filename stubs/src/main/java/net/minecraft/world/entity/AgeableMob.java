// Plain stand-in for Minecraft 1.21.1's AgeableMob; not the game's code.
package net.minecraft.world.entity;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
public abstract class AgeableMob extends PathfinderMob {
    protected int age;
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    @Nullable public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);
    public int getAge() { return age; }
    /**
     * Only stores the value; the game's setAge also syncs the baby flag and calls
     * ageBoundaryReached when the age crosses zero.
     */
    public void setAge(int age) { this.age = age; }
    public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }
    public void aiStep() { super.aiStep(); if (!level().isClientSide && age != 0) age += age < 0 ? 1 : -1; }
    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Age", age); }
    public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); age = tag.getInt("Age"); }
}
