// Plain stand-in for Minecraft 1.21.1's Entity; not the game's code.
package net.minecraft.world.entity;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.*;
import net.minecraft.tags.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
/**
 * Keeps state in plain fields, and only the shared flags byte goes through SynchedEntityData; the
 * game's Entity also syncs air supply, custom name and its visibility, silence, no-gravity, pose
 * and frozen ticks.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public int invulnerableTime;
    public double xo, yo, zo;
    public float yRotO, xRotO, fallDistance;
    public boolean horizontalCollision, verticalCollision, hurtMarked, hasImpulse, noPhysics;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, invulnerable, noGravity, silent, glowingTag, customNameVisible;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    @Nullable private Component customName;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level; this.dimensions = type.getDimensions();
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        b.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        defineSynchedData(b);
        this.entityData = b.build();
        setPos(0, 0, 0);
    }
    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public SynchedEntityData getEntityData() { return entityData; }
    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }
    protected void setSharedFlag(int flag, boolean on) { byte b = entityData.get(DATA_SHARED_FLAGS_ID); entityData.set(DATA_SHARED_FLAGS_ID, (byte) (on ? b | 1 << flag : b & ~(1 << flag))); }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public void tick() { baseTick(); }
    public void baseTick() {
        xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; tickCount++;
        // Burning only counts down here; the game's baseTick also deals fire damage and updates
        // water, lava, freezing and the below-world check.
        if (remainingFireTicks > 0) remainingFireTicks--;
        for (Entity p : passengers) positionRider(p);
    }
    protected void positionRider(Entity p) { Vec3 a = getPassengerAttachmentPoint(p, getDimensions(pose), 1); p.setPos(getX() + a.x, getY() + a.y, getZ() + a.z); }
    protected Vec3 getPassengerAttachmentPoint(Entity p, EntityDimensions d, float partialTick) { return new Vec3(0, d.height(), 0); }
    protected boolean canAddPassenger(Entity p) { return passengers.isEmpty(); }
    public final double getX() { return position.x; }
    public final double getY() { return position.y; }
    public final double getZ() { return position.z; }
    public double getY(double scale) { return getY() + getBbHeight() * scale; }
    public double getRandomX(double scale) { return getX() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
    public final Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockY() { return blockPosition().getY(); }
    public int getBlockZ() { return blockPosition().getZ(); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); bb = dimensions.makeBoundingBox(position); }
    public final void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot; }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 p) { moveTo(p.x, p.y, p.z); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { if (Float.isFinite(r)) yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { if (Float.isFinite(r)) xRot = r; }
    public float getYHeadRot() { return 0; }
    public void setYHeadRot(float r) {}
    public void setYBodyRot(float r) {}
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void addDeltaMovement(Vec3 v) { setDeltaMovement(deltaMovement.add(v)); }
    public void push(double x, double y, double z) { addDeltaMovement(new Vec3(x, y, z)); hasImpulse = true; }
    public void moveRelative(float speed, Vec3 input) {
        double d = input.lengthSqr();
        if (d < 1.0E-7) return;
        Vec3 v = (d > 1 ? input.normalize() : input).scale(speed);
        double s = Math.sin(Math.toRadians(yRot)), c = Math.cos(Math.toRadians(yRot));
        addDeltaMovement(new Vec3(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }
    /**
     * Moves by the full delta with no block collision or step-up, unlike the game's move, and
     * never sets horizontalCollision or verticalCollision.
     */
    public void move(MoverType type, Vec3 delta) {
        setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
        if (delta.y > 0) { onGround = false; return; }
        BlockPos below = BlockPos.containing(getX(), getY() - 1.0E-3, getZ());
        BlockState st = level.getBlockState(below);
        onGround = !st.isAir();
        if (delta.y < 0) fallDistance -= (float) delta.y;
        if (!onGround) return;
        if (delta.y < 0 && fallDistance > 0) st.getBlock().fallOn(level, st, below, this, fallDistance);
        resetFallDistance();
    }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    /**
     * Returns false without passing the fall on to passengers, as the game's base Entity does.
     */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() { dimensions = getDimensions(pose); bb = dimensions.makeBoundingBox(position); }
    public final AABB getBoundingBox() { return bb; }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }
    public final float getEyeHeight() { return dimensions.eyeHeight(); }
    public final double getEyeY() { return getY() + getEyeHeight(); }
    public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * partialTick is ignored here and in getViewVector; the game interpolates from the previous
     * position and rotation.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Vec3 getLookAngle() { return getViewVector(1); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    public void setPose(Pose pose) { this.pose = pose; }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double x, double y, double z) { double a = getX() - x, b = getY() - y, c = getZ() - z; return a * a + b * b + c * c; }
    public boolean isAlive() { return !isRemoved(); }
    public final boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    /**
     * Always leaves its vehicle, whereas the game's Entity does so only for reasons that destroy
     * the entity, such as KILLED or DISCARDED.
     */
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; ejectPassengers(); stopRiding(); }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    /**
     * Returns false without setting hurtMarked; the game's base Entity marks itself hurt when
     * invulnerability does not block the source.
     */
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Fire-immune entities are not made immune to fire damage here, and creative players get no
     * pass, unlike the game's check.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY); }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public void playerTouch(Player player) {}
    public void resetFallDistance() { fallDistance = 0; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isPushedByFluid() { return true; }
    public boolean isEffectiveAi() { return !level.isClientSide; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return getSharedFlag(1); }
    public void setShiftKeyDown(boolean b) { setSharedFlag(1, b); }
    public boolean isInvisible() { return getSharedFlag(5); }
    public void setInvisible(boolean b) { setSharedFlag(5, b); }
    public void setGlowingTag(boolean b) { glowingTag = b; setSharedFlag(6, b); }
    public boolean isCurrentlyGlowing() { return glowingTag || getSharedFlag(6); }
    public boolean isSilent() { return silent; }
    /**
     * Tests only the fluid in the feet block on each call; the game reads a flag its tick sets
     * from fluid overlap with the bounding box.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    /**
     * Rain and bubble columns count for nothing here, unlike in the game.
     */
    public boolean isInWaterRainOrBubble() { return isInWater(); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForSeconds(float s) { if (!fireImmune()) remainingFireTicks = Math.max(remainingFireTicks, (int) Math.floor(s * 20)); }
    public void clearFire() { remainingFireTicks = 0; }
    public void setAirSupply(int a) { airSupply = a; }
    public int getMaxAirSupply() { return 300; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) { if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }
    public void handleEntityEvent(byte id) {}
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0); }
    /**
     * No pickup delay is set on the dropped item here; the game sets the default delay before
     * adding it.
     */
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(e);
        return e;
    }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    @Nullable public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean startRiding(Entity e) { return startRiding(e, false); }
    /**
     * No check stops riding a passenger further down one's own chain or asks the rider's canRide,
     * both of which the game does.
     */
    public boolean startRiding(Entity e, boolean force) {
        if (e == vehicle || e == this || !force && !e.canAddPassenger(this)) return false;
        stopRiding(); vehicle = e; e.passengers.add(this); e.positionRider(this);
        return true;
    }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }
    /**
     * Refuses every removed entity; the game still saves one removed for a reason that allows
     * saving, such as unloading.
     */
    public boolean save(CompoundTag tag) { if (isRemoved() || isPassenger()) return false; tag.putString("id", EntityType.getKey(type).toString()); saveWithoutId(tag); return true; }
    /**
     * Writes flat X, Y, Z, Yaw and Pitch tags and a plain-text CustomName; the game writes Pos,
     * Motion and Rotation lists and a JSON name, plus air and fall distance.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", getX()); tag.putDouble("Y", getY()); tag.putDouble("Z", getZ());
        tag.putFloat("Yaw", yRot); tag.putFloat("Pitch", xRot); tag.putUUID("UUID", uuid);
        tag.putInt("Fire", remainingFireTicks); tag.putBoolean("Invulnerable", invulnerable); tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Silent", silent); tag.putBoolean("Glowing", glowingTag); tag.putBoolean("CustomNameVisible", customNameVisible);
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        remainingFireTicks = tag.getInt("Fire"); invulnerable = tag.getBoolean("Invulnerable"); noGravity = tag.getBoolean("NoGravity");
        silent = tag.getBoolean("Silent"); setGlowingTag(tag.getBoolean("Glowing")); customNameVisible = tag.getBoolean("CustomNameVisible");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }
    public String toString() { return getClass().getSimpleName() + "[" + getName().getString() + "/" + id + ", " + position + "]"; }
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
