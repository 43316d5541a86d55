/*
 * A visual link in a tendril chain that syncs its type and the position of the next link toward
 * the boss to clients through entity data. On the server it does nothing except optionally expire
 * after a lifetime. TendrilAttack creates, positions and discards these segments.
 */
package stein.diddy.moartools.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TendrilSegmentEntity extends Entity {

    /**
     * Type 0 is the root segment; types 1 and 2 alternate along the rest of the chain.
     */
    private static final EntityDataAccessor<Integer> SEGMENT_TYPE =
            SynchedEntityData.defineId(TendrilSegmentEntity.class, EntityDataSerializers.INT);
    /**
     * Coordinates are stored as floats, so setNextPos narrows the doubles it is given.
     */
    private static final EntityDataAccessor<Float> NEXT_X =
            SynchedEntityData.defineId(TendrilSegmentEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> NEXT_Y =
            SynchedEntityData.defineId(TendrilSegmentEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> NEXT_Z =
            SynchedEntityData.defineId(TendrilSegmentEntity.class, EntityDataSerializers.FLOAT);

    public TendrilSegmentEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(SEGMENT_TYPE, 0);
        builder.define(NEXT_X, 0f);
        builder.define(NEXT_Y, 0f);
        builder.define(NEXT_Z, 0f);
    }

    public void setSegmentType(int type) { entityData.set(SEGMENT_TYPE, type); }
    public int getSegmentType() { return entityData.get(SEGMENT_TYPE); }

    public void setNextPos(Vec3 pos) {
        entityData.set(NEXT_X, (float) pos.x);
        entityData.set(NEXT_Y, (float) pos.y);
        entityData.set(NEXT_Z, (float) pos.z);
    }
    public Vec3 getNextPos() {
        return new Vec3(entityData.get(NEXT_X), entityData.get(NEXT_Y), entityData.get(NEXT_Z));
    }
    /**
     * Returns false only when all three components are zero, which is the default from
     * defineSynchedData, so a segment never given a next position reports none.
     */
    public boolean hasNextPos() {
        return entityData.get(NEXT_X) != 0 || entityData.get(NEXT_Y) != 0 || entityData.get(NEXT_Z) != 0;
    }

    /**
     * A value of -1 means the segment never expires on its own; a positive value counts down each
     * tick and removes the segment on reaching 0. TendrilAttack leaves it at -1.
     */
    public int lifetime = -1;

    @Override
    public void tick() {
        super.tick();
        // Resets the previous-position fields to the current position after the base tick.
        xo = getX(); yo = getY(); zo = getZ();
        if (lifetime > 0) {
            lifetime--;
            if (lifetime == 0) { this.discard(); return; }
        }
    }

    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }

    /**
     * Neither the type, the next position nor the lifetime is written to save data.
     */
    @Override public void readAdditionalSaveData(CompoundTag tag) {}
    @Override public void addAdditionalSaveData(CompoundTag tag) {}
}
