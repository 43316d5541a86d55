// Plain stand-in for Minecraft 1.21.1's FallingBlockEntity: falls, then lands or breaks (Fallable hooks); not the game's code.
package net.minecraft.world.entity.item;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;
public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    private int time, fallDamageMax = 40;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> t, Level l) { super(t, l); }
    public static FallingBlockEntity fall(Level l, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityType.FALLING_BLOCK, l);
        e.blockState = state;
        e.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        l.setBlock(pos, state.getFluidState().createLegacyBlock(), 3);
        l.addFreshEntity(e);
        return e;
    }
    public void setHurtsEntities(float perDistance, int max) { hurtEntities = true; fallDamagePerDistance = perDistance; fallDamageMax = max; }
    public void tick() {
        super.tick();
        if (blockState == null || blockState.isAir() || ++time > 600) { discard(); return; }
        double dy = getDeltaMovement().y - 0.04, ny = getY() + dy;
        BlockPos at = BlockPos.containing(getX(), ny, getZ());
        BlockState below = level().getBlockState(at);
        if (below.isAir() || below.liquid()) { setPos(getX(), ny, getZ()); setDeltaMovement(0, dy, 0); fallDistance -= (float) dy; return; }
        land(at.above());
    }
    private void land(BlockPos pos) {
        Fallable f = blockState.getBlock() instanceof Fallable fb ? fb : null;
        int i = (int) Math.ceil(fallDistance - 1);
        if (hurtEntities && i > 0) {
            DamageSource src = f != null ? f.getFallDamageSource(this) : damageSources().fallingBlock(this);
            for (Entity e : level().getEntities(this, getBoundingBox())) e.hurt(src, Math.min((float) Math.floor(i * fallDamagePerDistance), fallDamageMax));
        }
        BlockState old = level().getBlockState(pos);
        if (old.canBeReplaced() && blockState.canSurvive(level(), pos) && level().setBlock(pos, blockState, 3)) { if (f != null) f.onLand(level(), pos, blockState, old, this); }
        else if (f != null) f.onBrokenAfterFall(level(), pos, this);
        discard();
    }
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    /**
     * The block state is not saved, so a reloaded entity is discarded on its first tick; the game
     * also saves and reads BlockState.
     */
    protected void addAdditionalSaveData(CompoundTag t) { t.putInt("Time", time); t.putBoolean("HurtEntities", hurtEntities); }
    protected void readAdditionalSaveData(CompoundTag t) { time = t.getInt("Time"); hurtEntities = t.getBoolean("HurtEntities"); }
}
