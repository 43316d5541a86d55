// Plain stand-in for Minecraft 1.21.1's LivingEntity; not the game's code.
package net.minecraft.world.entity;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;
public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BYTE);
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, speed;
    protected boolean dead, jumping;
    public int hurtTime, hurtDuration, deathTime, swingTime;
    protected float lastHurt;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float attackAnim, oAttackAnim, yBodyRot, yBodyRotO, yHeadRot, yHeadRotO, xxa, yya, zza;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable protected Player lastHurtByPlayer;
    private int lastHurtByMobTimestamp;
    @Nullable private Entity lastHurtMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.getSupplier(type);
        if (s == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        attributes = new AttributeMap(s);
        health = getMaxHealth();
    }
    /**
     * Only five attributes are added here, unlike Minecraft, whose living defaults also include
     * scale, gravity, step height, safe fall distance and others.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }
    protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(DATA_LIVING_ENTITY_FLAGS, (byte) 0); }
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No LivingHealEvent is posted here, unlike NeoForge, which lets listeners change or cancel
     * the heal.
     */
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isBaby() { return false; }
    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    /**
     * Always 1 in this stub, unlike Minecraft, which reads the scale attribute.
     */
    public float getScale() { return 1; }
    public EntityDimensions getDimensions(Pose pose) { return getType().getDimensions().scale(getScale()); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public boolean isPushable() { return isAlive() && !isSpectator(); }
    public boolean isPickable() { return !isRemoved(); }
    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public boolean isFallFlying() { return getSharedFlag(7); }
    public boolean isAutoSpinAttack() { return (entityData.get(DATA_LIVING_ENTITY_FLAGS) & 4) != 0; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float r) { yHeadRot = r; }
    public void setYBodyRot(float r) { yBodyRot = r; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    protected double valueWith(Holder<Attribute> a, ItemStack stack, EquipmentSlot slot) {
        AttributeInstance inst = getAttribute(a);
        if (inst == null) return 0;
        List<AttributeModifier> added = new ArrayList<>();
        stack.forEachModifier(slot, (attr, m) -> { if (attr.equals(a) && !inst.hasModifier(m.id())) { inst.addTransientModifier(m); added.add(m); } });
        double v = inst.getValue();
        for (AttributeModifier m : added) inst.removeModifier(m.id());
        return v;
    }
    public boolean addEffect(MobEffectInstance e) { return addEffect(e, null); }
    public boolean addEffect(MobEffectInstance e, @Nullable Entity source) {
        if (!canBeAffected(e)) return false;
        MobEffectInstance old = activeEffects.get(e.getEffect());
        if (old == null) { activeEffects.put(e.getEffect(), new MobEffectInstance(e)); e.getEffect().value().onEffectStarted(this, e.getAmplifier()); return true; }
        return old.update(e);
    }
    public boolean canBeAffected(MobEffectInstance e) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    protected void tickEffects() {
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) if (activeEffects.get(e.getEffect()) == e && !e.tick(this, () -> {})) activeEffects.remove(e.getEffect());
    }
    public void baseTick() {
        super.baseTick();
        oAttackAnim = attackAnim; yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) deathTime++;
        if (!level().isClientSide && isAlive()) tickEffects();
    }
    public void tick() {
        super.tick();
        if (isUsingItem()) {
            useItem.onUseTick(level(), this, useItemRemaining);
            if (--useItemRemaining <= 0 && !level().isClientSide) completeUsingItem();
        }
        if (!isRemoved()) aiStep();
    }
    public void aiStep() {
        if (isEffectiveAi()) serverAiStep();
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        attackAnim = swinging ? swingTime / 6F : 0;
        travel(new Vec3(xxa, yya, zza));
    }
    protected void serverAiStep() {}
    /**
     * No gravity, and a fixed 0.02 input speed and 0.91 damping on every axis, unlike Minecraft,
     * which applies gravity and block friction.
     */
    public void travel(Vec3 input) {
        moveRelative(0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement().scale(0.91);
        setDeltaMovement(d.lengthSqr() < 1.0E-6 ? Vec3.ZERO : d);
    }
    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean updateSelf) {
        ItemStack s = getItemInHand(hand);
        if (!s.isEmpty() && s.getItem().onEntitySwing(s, this, hand)) return;
        if (!swinging || swingTime >= 3 || swingTime < 0) { swingTime = -1; swinging = true; swingingArm = hand; }
    }
    public float getAttackAnim(float partialTick) { return oAttackAnim + (attackAnim - oAttackAnim) * partialTick; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack s = getItemInHand(hand);
        if (!s.isEmpty() && !isUsingItem()) { useItem = s; useItemRemaining = s.getUseDuration(this); }
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() { if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); }
    protected void completeUsingItem() {
        InteractionHand hand = useItem == getMainHandItem() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack r = useItem.finishUsingItem(level(), this);
        if (r != useItem) setItemInHand(hand, r);
        stopUsingItem();
    }
    /**
     * No LivingKnockBackEvent is posted, a near-zero direction returns instead of being
     * randomized, and vertical motion is kept, unlike Minecraft, which also lifts a grounded
     * entity.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1 - (attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE) ? getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0);
        if (strength <= 0 || x * x + z * z < 1.0E-5) return;
        hasImpulse = true;
        Vec3 d = getDeltaMovement(), k = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(d.x / 2 - k.x, d.y, d.z / 2 - k.z);
    }
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent in = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (in.isCanceled()) return false;
        amount = in.getAmount();
        // Hurt cooldown: within the first half of invulnerableTime only damage above the last hit lands, and only the excess
        boolean cooling = invulnerableTime > 10;
        if (cooling && amount <= lastHurt) return false;
        float dealt = cooling ? amount - lastHurt : amount;
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity le) setLastHurtByMob(le);
        if (source.getEntity() instanceof Player p) lastHurtByPlayer = p;
        if (!cooling) { invulnerableTime = 20; hurtTime = hurtDuration = 10; }
        actuallyHurt(source, dealt);
        Entity by = source.getEntity();
        if (!cooling && by != null && by != this) knockback(0.4, by.getX() - getX(), by.getZ() - getZ());
        if (isDeadOrDying()) die(source);
        else { SoundEvent s = getHurtSound(source); if (s != null) playSound(s, 1, 1); }
        return true;
    }
    /**
     * The raw amount comes off health with only the Post event, unlike Minecraft and NeoForge,
     * which first apply armor, effect and enchantment reduction and absorption and post
     * LivingDamageEvent.Pre.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (amount <= 0) return;
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
    }
    /**
     * The entity is removed at once, and experience is awarded whenever any player ever hit it,
     * unlike Minecraft, which removes it after a 20-tick death animation and needs a recent player
     * hit.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        SoundEvent s = getDeathSound();
        if (s != null) playSound(s, 1, 1);
        if (level() instanceof ServerLevel sl) { dropCustomDeathLoot(sl, source, lastHurtByPlayer != null); if (lastHurtByPlayer != null) ExperienceOrb.award(sl, position(), getBaseExperienceReward()); }
        setPose(Pose.DYING);
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected int getBaseExperienceReward() { return 0; }
    /**
     * The safe distance is fixed at 3, unlike Minecraft, which reads the safe fall distance and
     * fall damage multiplier attributes and posts a LivingFallEvent.
     */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        int d = (int) Math.ceil((distance - 3) * multiplier);
        return d > 0 && hurt(source, d);
    }
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    @Nullable public Entity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity e) { lastHurtMob = e; }
    @Nullable public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }
    public void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
    public void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) health = tag.getFloat("Health"); }
}
