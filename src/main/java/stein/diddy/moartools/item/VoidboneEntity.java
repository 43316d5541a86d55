/*
 * Defines a skeleton variant with a glide mode, held in a synced boolean and mirrored into the
 * shared elytra flag bit. While gliding, it skips walking movement and restores its rotations
 * after each tick. It also drops aggression, bow use and arm swings while gliding. Each tick
 * clears the glide mode unless persistent data holds "moar_tools:custom_weapon". Voidbones without
 * that tag are re-armed with a bow whenever their main hand is empty. A synced flight pitch is
 * exposed for the renderer to tilt the body.
 */
package stein.diddy.moartools.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Voidbone — End-themed skeleton.
 *
 * Fires arrows that apply levitation for 3 seconds and can be put into an
 * elytra-glide mode in which it stays passive and only flies.
 */
public class VoidboneEntity extends Skeleton {
    /**
     * Synced so client-side checks such as isFallFlying and getAttackAnim see the same glide state
     * as the server.
     */
    private static final EntityDataAccessor<Boolean> IS_GLIDING =
            SynchedEntityData.defineId(VoidboneEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Flight pitch in degrees; VoidboneRenderer reads it through getFlightPitch.
     */
    private static final EntityDataAccessor<Float> FLIGHT_PITCH =
            SynchedEntityData.defineId(VoidboneEntity.class, EntityDataSerializers.FLOAT);

    public VoidboneEntity(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        this.xpReward = 6;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_GLIDING, false);
        builder.define(FLIGHT_PITCH, -35f);
    }

    /**
     * Toggles elytra-glide mode by writing the synced flag and also flipping
     * the elytra bit 0x80 of the shared entity flag byte.
     */
    public void setGliding(boolean gliding) {
        this.entityData.set(IS_GLIDING, gliding);
        // Mirror into the protected shared flags byte (elytra bit 0x80)
        byte flags = this.getEntityData().get(DATA_SHARED_FLAGS_ID);
        // (byte) 0x80 is -128, so |= sets the top bit. ~(byte) 0x80 is 127, so &= keeps only the
        // lower seven flags.
        if (gliding) flags |= (byte) 0x80; else flags &= ~(byte) 0x80;
        this.getEntityData().set(DATA_SHARED_FLAGS_ID, flags);
    }

    @Override
    public boolean isFallFlying() {
        // Report fall-flying while gliding so elytra rendering and posing kick in.
        return this.entityData.get(IS_GLIDING) || super.isFallFlying();
    }

    /**
     * Setting xRotO to the same value as xRot leaves nothing to interpolate, so the new pitch
     * shows at once instead of easing in.
     */
    public void setFlightPitch(float pitch) {
        this.entityData.set(FLIGHT_PITCH, pitch);
        this.setXRot(pitch);
        this.xRotO = pitch;
    }

    public float getFlightPitch() {
        return this.entityData.get(FLIGHT_PITCH);
    }

    @Override public float getAttackAnim(float partialTick) {
        // Suppress swing pose in glide mode
        return this.entityData.get(IS_GLIDING) ? 0f : super.getAttackAnim(partialTick);
    }

    @Override
    public boolean isAggressive() {
        // While gliding, this reports not aggressive whatever the underlying flag holds.
        return !this.entityData.get(IS_GLIDING) && super.isAggressive();
    }

    @Override
    public void swing(InteractionHand hand) {
        // Both swing overloads are guarded, so neither path starts an arm swing during glide.
        if (!this.entityData.get(IS_GLIDING)) super.swing(hand);
    }

    @Override
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!this.entityData.get(IS_GLIDING)) super.swing(hand, updateSelf);
    }

    @Override
    public void travel(Vec3 travelVector) {
        if (this.entityData.get(IS_GLIDING)) {
            // Skip the default walking movement entirely while gliding.
            this.xo = this.getX();
            this.yo = this.getY();
            this.zo = this.getZ();
            return;
        }
        super.travel(travelVector);
    }

    @Override
    public void tick() {
        // Keep gliding skeletons rigidly frozen: restore the rotations after the
        // vanilla tick and keep them passive and disarmed.
        boolean gliding = this.entityData.get(IS_GLIDING);
        // The previous-tick values are saved too, so interpolation between frames is also pinned.
        float savedXRot = this.getXRot();
        float savedXRotO = this.xRotO;
        float savedYRot = this.getYRot();
        float savedYRotO = this.yRotO;
        float savedYHead = this.yHeadRot;
        float savedYHeadO = this.yHeadRotO;
        // The body is aligned to the yaw before the vanilla tick as well as after it.
        if (gliding) {
            this.yBodyRot = this.getYRot();
            this.yBodyRotO = this.getYRot();
        }

        super.tick();
        if (gliding) {
            // Only the server side writes the aggressive flag.
            if (!this.level().isClientSide) {
                this.setAggressive(false);
            }
            // Cancels any bow draw that the vanilla AI may have started during super.tick().
            this.stopUsingItem();
            this.swinging = false;
            this.swingTime = 0;
            this.attackAnim = 0f;
            this.oAttackAnim = 0f;
            this.setXRot(savedXRot);
            this.xRotO = savedXRotO;
            this.setYRot(savedYRot);
            this.yRotO = savedYRotO;
            this.yHeadRot = savedYHead;
            this.yHeadRotO = savedYHeadO;
            this.yBodyRot = this.getYRot();
            this.yBodyRotO = this.getYRot();

            // Re-sets the elytra bit in case the vanilla tick cleared it, so isFallFlying and the
            // elytra bit stay in agreement.
            byte flags = this.getEntityData().get(DATA_SHARED_FLAGS_ID);
            if ((flags & 0x80) == 0) {
                this.getEntityData().set(DATA_SHARED_FLAGS_ID, (byte) (flags | 0x80));
            }
            this.setPose(Pose.FALL_FLYING);
        }
        // Gliding is only kept for voidbones tagged with a custom weapon;
        // clear the flag otherwise.
        if (!this.getPersistentData().getBoolean("moar_tools:custom_weapon")
                && this.entityData.get(IS_GLIDING)) {
            // This check runs after the glide block, so an untagged gliding voidbone is held
            // frozen for one tick before it is cleared.
            this.setGliding(false);
        }
        // Tagged voidbones keep whatever they hold and are never handed a bow.
        if (this.getPersistentData().getBoolean("moar_tools:custom_weapon")) return;
        // Re-equip a bow whenever the main hand is empty.
        ItemStack held = this.getMainHandItem();
        // Only an empty hand triggers the re-equip; any other held item is left in place.
        if (!held.is(Items.BOW) && held.isEmpty()) {
            this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the skeleton attributes and overrides these four values.
        return Skeleton.createAttributes()
                .add(Attributes.MAX_HEALTH,       18.0)
                .add(Attributes.MOVEMENT_SPEED,   0.32)
                .add(Attributes.FOLLOW_RANGE,     30.0)
                .add(Attributes.ARMOR,            1.0);
    }

    @Override
    public AbstractArrow getArrow(ItemStack arrowStack, float distanceFactor, ItemStack weaponStack) {
        AbstractArrow ambientArrow = super.getArrow(arrowStack, distanceFactor, weaponStack);
        // Only plain Arrow instances gain the effect; other projectile types pass through
        // unchanged.
        if (ambientArrow instanceof Arrow arrow) {
            // Amplifier 0 is Levitation I.
            arrow.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 60, 0));
            // The arrow cannot be picked up.
            arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        }
        return ambientArrow;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // A 15% roll per death, made after the vanilla drops.
        if (level.getRandom().nextFloat() < 0.15f) {
            this.spawnAtLocation(new ItemStack(MoarToolsModItems.ENDONIUM_DUST.get(), 1));
        }
    }

    @Override
    public boolean isSunBurnTick() {
        // Voidbones never burn in sunlight.
        return false;
    }

    @Override protected SoundEvent getAmbientSound() {
        // Passes the three idle variants to MoarToolsCustomSounds.random to pick from.
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.VOIDBONE_IDLE1,
                MoarToolsCustomSounds.VOIDBONE_IDLE2,
                MoarToolsCustomSounds.VOIDBONE_IDLE3);
    }
    @Override protected SoundEvent getHurtSound(DamageSource ds) {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.VOIDBONE_HURT1,
                MoarToolsCustomSounds.VOIDBONE_HURT2,
                MoarToolsCustomSounds.VOIDBONE_HURT3,
                MoarToolsCustomSounds.VOIDBONE_HURT4);
    }
    @Override protected SoundEvent getDeathSound() {
        // Returns null when the sound entry is unbound, which vanilla treats as no death sound.
        return MoarToolsCustomSounds.VOIDBONE_DEATH.isBound() ? MoarToolsCustomSounds.VOIDBONE_DEATH.get() : null;
    }
}
