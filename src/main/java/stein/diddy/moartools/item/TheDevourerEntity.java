/*
 * Defines a GeckoLib-animated boss monster. On the server, its tick loop handles water, the boss
 * bar, a one-time enrage, periodic Darkness and teleporting free when stuck against a wall, and
 * each time the ability cooldown runs out it casts one of seven weighted abilities at a target.
 * Each ability method runs the effect, often queueing delayed work through
 * MoarToolsMod.queueServerWork. The tick then stores a synced animation id with a hold time, which
 * the client's "ability" controller plays. Active tendrils are shared state: while any exist the
 * tick returns early and freezes the boss, and enough damage in hurt cancels them. Movement speed
 * is rewritten from several places, so the last writer wins.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.MoarToolsMod;
import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModSounds;

/**
 * Extends Monster for hostile AI and damage handling and implements GeoEntity so GeckoLib can
 * animate its model. Only ANIM_STATE is synchronised to clients. isMoving and emerged are computed
 * separately on each side in tick, and the remaining state feeds the server logic.
 */
public class TheDevourerEntity extends Monster implements GeoEntity {

    // ── Synced animation state ────────────────────────────────────────
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(TheDevourerEntity.class, EntityDataSerializers.INT);

    /**
     * Animation ids stored in ANIM_STATE; they only matter as keys in the ability controller's
     * switch, where ANIM_TENDRIL reuses the roar clip and any unknown id falls back to the melee
     * clip.
     */
    public static final int ANIM_NONE     = 0;
    public static final int ANIM_ATTACK   = 1;
    public static final int ANIM_ROAR     = 2;
    public static final int ANIM_SONIC    = 3;
    public static final int ANIM_HURT     = 4;
    public static final int ANIM_STOMP    = 5;
    public static final int ANIM_CHARGE   = 6;
    public static final int ANIM_TENDRIL  = 7;
    public static final int ANIM_MELEE    = 8;

    /**
     * Decremented once per server tick while an animation is set, and the id is cleared on the
     * tick after it reaches zero, so an animation started with a hold of 25 stays set for 26
     * ticks.
     */
    private int animHold = 0; // how many ticks to hold the current anim

    /**
     * Registers the animation id in the synced data so writes made in setAnim on the server reach
     * tracking clients; the ANIM_NONE default keeps the ability controller stopped after spawning.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ANIM_STATE, ANIM_NONE);
    }

    /**
     * All abilities and the hurt and melee hooks go through here, so a newer call replaces the
     * current animation and restarts its hold; a hit taken mid-ability, for example, swaps to the
     * hurt clip for 15 ticks.
     */
    private void setAnim(int anim, int holdTicks) {
        this.entityData.set(ANIM_STATE, anim);
        this.animHold = holdTicks;
    }

    /**
     * Read by the client-side ability controller and by handleWallStuck, which treats only the
     * none and melee states as free to walk.
     */
    public int getAnimState() { return this.entityData.get(ANIM_STATE); }

    // ── GeckoLib ──────────────────────────────────────────────────────────────
    private static final RawAnimation IDLE   = RawAnimation.begin().thenLoop("animation.eboss.idle");
    private static final RawAnimation WALK   = RawAnimation.begin().thenLoop("animation.eboss.walk");
    /**
     * Plays the emerge clip once and then loops idle, so the model settles into idle even if the
     * emerge clip ends before emerged turns true.
     */
    private static final RawAnimation EMERGE = RawAnimation.begin()
            .thenPlay("animation.eboss.emerge")
            .thenLoop("animation.eboss.idle");
    /**
     * One-shot clips for the ability controller; each plays once per start and relies on the
     * controller reset done when ANIM_STATE returns to ANIM_NONE so the same clip can play again
     * later.
     */
    private static final RawAnimation ATTACK  = RawAnimation.begin().thenPlay("animation.eboss.attack");
    private static final RawAnimation MELEE   = RawAnimation.begin().thenPlay("animation.eboss.melee");
    private static final RawAnimation ROAR    = RawAnimation.begin().thenPlay("animation.eboss.roar");
    private static final RawAnimation SONIC   = RawAnimation.begin().thenPlay("animation.eboss.sonic_boom");
    private static final RawAnimation HURT    = RawAnimation.begin().thenPlay("animation.eboss.hurt");
    private static final RawAnimation STOMP   = RawAnimation.begin().thenPlay("animation.eboss.stomp");
    private static final RawAnimation CHARGE  = RawAnimation.begin().thenPlay("animation.eboss.charge");

    /**
     * Per-instance GeckoLib cache handed back by getAnimatableInstanceCache; it is created with
     * this entity so the controllers registered below belong to this instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Horizontal position from the previous tick; tick subtracts it from the current one to get
     * the movement used both for the walk animation and for wall-stuck detection.
     */
    private double lastX, lastZ;
    private boolean isMoving = false;
    /**
     * Turns true once this instance's own tickCount passes 25, on whichever side is running, and
     * is never cleared; until then the loco controller shows the emerge clip.
     */
    private boolean emerged = false;

    /**
     * Two independent controllers layer on the model: "loco" blends over 4 ticks between emerge,
     * walk and idle, while "ability" uses no blend so ability clips start at once on top of it.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "loco", 4, state -> {
            if (!emerged) return state.setAndContinue(EMERGE);
            return isMoving ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
        }));
        controllers.add(new AnimationController<>(this, "ability", 0, state -> {
            int anim = getAnimState();
            if (anim == ANIM_NONE) {
                // Resetting when the id is ANIM_NONE makes the next id start its clip from the
                // beginning, even when it is the same clip as before, such as two ground slams in
                // a row.
                state.getController().forceAnimationReset();
                return PlayState.STOP;
            }
            RawAnimation toPlay = switch (anim) {
                case ANIM_ATTACK  -> ATTACK;
                case ANIM_MELEE   -> MELEE;
                case ANIM_ROAR    -> ROAR;
                case ANIM_SONIC   -> SONIC;
                case ANIM_HURT    -> HURT;
                case ANIM_STOMP   -> STOMP;
                case ANIM_CHARGE  -> CHARGE;
                case ANIM_TENDRIL -> ROAR;
                default           -> MELEE;
            };
            return state.setAndContinue(toPlay);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Resource locations in the moar_tools namespace for the GeckoLib model, texture and animation
     * files of this boss.
     */
    public ResourceLocation getModelResource() {
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/eboss.geo.json");
    }

    public ResourceLocation getTextureResource() {
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/eboss.png");
    }

    public ResourceLocation getAnimationResource() {
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/eboss_animation.json");
    }

    // ── Phases ────────────────────────────────────────────────────────────────
    private int phase = 1;
    /**
     * Ticks until the next ability may fire; counted down in tick only while no tendril holds the
     * boss, then set to the player-scaled cooldown after each cast or to BASE_COOLDOWN after
     * tendrils are severed.
     */
    private int abilityCooldown = 0;
    
    private int prevAnimState = ANIM_NONE;
    private boolean enraged = false;
    private int darknessTimer = 0;
    private int chargeTimer = 0;
    /**
     * Set to 30 by summonBurst and counted down in tick; the countdown pauses while tendrils hold
     * the boss because tick returns before reaching it.
     */
    private int pendingMobSpawn = -1;     // ticks until burst mobs spawn (-1 = none queued)

    // ── Tendril state ─────────────────────────────────────────────────────────
    private int tendrilDamageTaken = 0;
    /**
     * Consecutive server ticks in which the boss wanted to walk to a distant target yet moved
     * under 0.05 blocks horizontally; 40 in a row trigger a short-range teleport.
     */
    private int wallStuckTicks = 0;
    private static final int TENDRIL_STUN_THRESHOLD = 40; // damage needed to break tendrils
    /**
     * Tendrils currently alive; the boss ticks each one and drops it when its tick returns true,
     * and cancels all of them when the lash restarts, when damage severs them, or on death. A
     * non-empty list is what freezes the boss in tick.
     */
    private final List<TendrilAttack> activeTendrils = new ArrayList<>();

    /**
     * Same key that spawnBurstMobs writes as a persistent-data flag on summoned minions; it is
     * public, so code outside this class can read it.
     */
    public static final String DEVOURER_ALLY_TAG = "moar_tools:devourer_ally";

    // ── Ability cooldowns ────────────────────────────────────────────────────
    private static final int BASE_COOLDOWN = 60; // 3 seconds baseline

    // ── Attributes ────────────────────────────────────────────────────────────
    public static AttributeSupplier.Builder createAttributes() {
        // With 800 health the enrage check in tick fires once health drops below 400; a knockback
        // resistance of 1.0 cancels all knockback from attacks.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 800.0)
                .add(Attributes.ATTACK_DAMAGE, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.18)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.ARMOR, 18.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /**
     * The boss bar is created only on the server and stays null on the client, which is why every
     * use checks for null; its title uses section-sign formatting codes for colour and bold.
     */
    public TheDevourerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 200;
        this.bossBar = level.isClientSide ? null
                : new ServerBossEvent(Component.literal("§5§lThe Devourer"),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    }

    /**
     * Makes the boss immune to burning; hurt also rejects fire, lava and hot-floor damage.
     */
    public boolean fireImmune() { return true; }

    /**
     * Lower priority numbers win: floating in water outranks the melee chase, which outranks
     * wandering and looking around. Targeting prefers whoever last hurt it, then the nearest
     * visible player, and iron golems only within 12 blocks; tick also replaces the target every
     * 100 ticks.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 16.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true,
                e -> e.distanceTo(this) < 12.0f));
    }

    // ── Boss bar ──────────────────────────────────────────────────────────────
    private final ServerBossEvent bossBar;

    /**
     * Runs on both sides up to the client-side return. The movement, emerge and levitation code
     * must stay above that return, because the client's animation controller reads isMoving and
     * emerged from its own copy. Everything after it is server-only and runs in a fixed order, and
     * the tendril block can return early, skipping burst spawning, cooldown, retargeting and
     * abilities for that tick.
     */
    @Override
    public void tick() {
        super.tick();
        // movement detection for animations
        double dx = this.getX() - lastX, dz = this.getZ() - lastZ;
        // The threshold applies to the squared step, about 0.045 blocks per tick; smaller drift,
        // such as being nudged in place, keeps the idle animation.
        isMoving = (dx*dx + dz*dz) > 0.002;
        lastX = this.getX(); lastZ = this.getZ();
        // short emerge: mark as emerged after 25 ticks
        if (!emerged && tickCount > 25) emerged = true;
        // strip levitation
        this.removeEffect(MobEffects.LEVITATION);
        // Water: take drowning damage, then rush the target or drift randomly
        if (this.isInWater() || this.isUnderWater()) {
            // Every 10 ticks on the server the 3 drowning damage goes through this class's hurt,
            // so it also plays the hurt clip and counts toward severing tendrils.
            if (!level().isClientSide && tickCount % 10 == 0) {
                hurt(level().damageSources().drown(), 3f);
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.SPLASH, getX(), getY()+1, getZ(), 20, 0.5, 0.5, 0.5, 0.1);
                    sl.playSound(null, blockPosition(), SoundEvents.GENERIC_BURN, SoundSource.HOSTILE, 1.0f, 0.5f);
                }
                // With a target, base speed is raised to 0.28 (0.35 when enraged) so the boss
                // pushes on through water; without one, every 20 ticks it gets a random horizontal
                // shove of 0.4 with a 0.1 lift.
                if (getTarget() != null) {
                    getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(enraged ? 0.35 : 0.28);
                } else if (tickCount % 20 == 0) {
                    double a = random.nextDouble()*Math.PI*2;
                    setDeltaMovement(Math.cos(a)*0.4, 0.1, Math.sin(a)*0.4);
                }
            }
        } else if (!level().isClientSide && tickCount % 20 == 0) {
            // restore speed when fully out of water
            double normalSpeed = enraged ? 0.22 : 0.16;
            // Checked every 20 ticks out of water: speed is lowered to the normal value only when
            // it exceeds it by more than 0.01 and no tendril holds the boss, so the zero speed
            // from a lash or stun is left alone. After enrage sets 0.26, this check brings it to
            // 0.22.
            if (getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() > normalSpeed + 0.01 && activeTendrils.isEmpty())
                getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(normalSpeed);
        }
        // The client stops here, so the cast to ServerLevel below only ever sees a server level.
        if (level().isClientSide()) return;
        ServerLevel sl = (ServerLevel) level();

        // Passes the squared horizontal step computed above, so stuck detection uses this tick's
        // movement.
        handleWallStuck(sl, dx*dx + dz*dz);

        // Update boss bar
        if (bossBar != null) {
            // Progress is the health fraction, for example 200 of 800 shows a quarter bar. Players
            // beyond 80 blocks are dropped here and are added again only through
            // startSeenByPlayer.
            bossBar.setProgress(getHealth() / getMaxHealth());
            for (ServerPlayer sp : sl.players())
                if (sp.distanceTo(this) > 80) bossBar.removePlayer(sp);
        }

        // Anim hold timer
        if (getAnimState() != ANIM_NONE) {
            // An id set with hold h stays for h further ticks and is then cleared to ANIM_NONE,
            // which makes the client controller stop and reset.
            if (animHold > 0) animHold--;
            else entityData.set(ANIM_STATE, ANIM_NONE);
        }

        // Enrage at 50% HP
        if (!enraged && getHealth() < getMaxHealth() * 0.5f) {
            // Happens once, as enraged is never cleared: 0.26 speed and 28 damage become the new
            // base values, and players within 80 blocks get the chat message.
            enraged = true;
            getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.26);
            getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(28.0);
            sl.playSound(null, blockPosition(), MoarToolsModSounds.DEVOURER_BLAST1.get(), SoundSource.HOSTILE, 2f, 1f);
            for (ServerPlayer sp : sl.players())
                if (sp.distanceTo(this) < 80)
                    sp.displayClientMessage(Component.literal("§4§l☠ The Devourer is enraged! ☠"), false);
        }

        // Apply Darkness intermittently to nearby players
        darknessTimer--;
        // darknessTimer starts at 0, so the first server tick applies Darkness at once; after
        // that, every 100 ticks players within 24 blocks get 70 ticks of it, leaving 30-tick gaps.
        if (darknessTimer <= 0) {
            darknessTimer = 100;
            for (ServerPlayer sp : sl.players())
                if (sp.distanceTo(this) < 24)
                    sp.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 70, 0));
        }

        // Ambient particles
        if (tickCount % 8 == 0)
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY()+1.2, getZ(),
                    2, 0.4,0.4,0.4, 0.02);

        // ── Tendril lock ──────────────────────────────────────────────────────
        if (!activeTendrils.isEmpty()) {
            // removeIf calls each tendril's tick and drops those that return true, so tendrils end
            // themselves. While any remain, the early return skips everything below, so no ability
            // is cast and the cooldown does not count down.
            activeTendrils.removeIf(TendrilAttack::tick);
            if (!activeTendrils.isEmpty()) {
                // still holding someone — lock movement and keep velocity zeroed against drift
                this.setDeltaMovement(Vec3.ZERO);
                this.navigation.stop();
                return;
            }
            // Runs on the tick the last tendril finishes and sets walking speed back to 0.16, or
            // 0.22 when enraged, replacing the 0 set by tendrilLash.
            getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(enraged ? 0.22 : 0.16);
        }

        // Burst mob spawn when queued from summonBurst animation
        if (pendingMobSpawn > 0) pendingMobSpawn--;
        // The count goes 30 down to 0; at 0 the minions spawn once and the value is parked at -1,
        // so neither branch fires again until summonBurst queues another burst.
        if (pendingMobSpawn == 0) { spawnBurstMobs(sl); pendingMobSpawn = -1; }

        if (abilityCooldown > 0) abilityCooldown--;

        // Every 100 ticks, pick a random player within 48 blocks as the target
        LivingEntity target = getTarget();
        // Every 100 ticks the target is replaced by a random player within 48 blocks, even if the
        // current target is an iron golem or an attacker; with no player in range the existing
        // target stays.
        if (tickCount % 100 == 0) {
            List<Player> nearbyP = sl.players().stream()
                .filter(p -> p.distanceTo(this) < 48).collect(Collectors.toList());
            if (!nearbyP.isEmpty()) {
                Player chosen = nearbyP.get(random.nextInt(nearbyP.size()));
                setTarget(chosen);
                target = chosen;
            }
        }

        // Scale cooldown by nearby players — more players = shorter cooldown = more abilities
        int nearbyCount = (int) sl.players().stream().filter(p -> p.distanceTo(this) < 48).count();
        // Each extra player within 48 blocks cuts 15 ticks, with a floor of 40. Not enraged: 3
        // players give 60 - 30 = 30, raised to 40, and no players give 75. Enraged: 30 is already
        // under 40, so the result is 40 unless nobody is near, which gives 45.
        int dynCooldown = Math.max(40, (enraged ? 30 : BASE_COOLDOWN) - (nearbyCount - 1) * 15);
        // An ability needs a target, which may be the player chosen just above even when getTarget
        // was null before.
        if (abilityCooldown == 0 && target != null) {
            // weights out of 16: Ground Slam 4, every other ability 2
            int roll = random.nextInt(16);
            // Rolls 0–2 and 15 give Ground Slam; each pair 3–4, 5–6, 7–8, 9–10, 11–12 and 13–14
            // gives abilities 1 to 6 in order.
            int picked = roll < 3 ? 0
                       : roll < 5 ? 1
                       : roll < 7 ? 2
                       : roll < 9 ? 3
                       : roll < 11 ? 4
                       : roll < 13 ? 5
                       : roll < 15 ? 6
                       : 0;
            // Each case starts its ability, then sets the animation and hold, and sends the
            // ability name through the server's own system message, which goes to the server log
            // rather than to players.
            MinecraftServer srv = sl.getServer();
            switch (picked) {
                case 0 -> { groundSlam(sl); setAnim(ANIM_ATTACK, 25); srv.sendSystemMessage(Component.literal("[Devourer] Ground Slam")); }
                case 1 -> { summonBurst(sl); setAnim(ANIM_SONIC, 60);  srv.sendSystemMessage(Component.literal("[Devourer] Summon Burst")); }
                case 2 -> { chargeAt(sl, target); setAnim(ANIM_CHARGE, 20); srv.sendSystemMessage(Component.literal("[Devourer] Charge")); }
                case 3 -> { shadowBarrage(sl); setAnim(ANIM_ATTACK, 30); srv.sendSystemMessage(Component.literal("[Devourer] Shadow Barrage")); }
                case 4 -> { tendrilLash(sl); setAnim(ANIM_TENDRIL, 40); srv.sendSystemMessage(Component.literal("[Devourer] Tendril Lash")); }
                case 5 -> { throwPearl(sl, target); setAnim(ANIM_ATTACK, 20); srv.sendSystemMessage(Component.literal("[Devourer] Ender Pearl")); }
                case 6 -> { groundStomp(sl); setAnim(ANIM_STOMP, 30); srv.sendSystemMessage(Component.literal("[Devourer] Ground Stomp")); }
            }
            abilityCooldown = dynCooldown;
        }
    }

    /**
     * Counts ticks in which the boss should be walking: its target is more than 4 blocks away
     * (distance squared over 16), no tendril holds it, and its animation is none or melee. A tick
     * only counts if it still moves less than 0.05 blocks horizontally (0.0025 squared). After 40
     * such ticks in a row it teleports to a clear spot toward the target, and any tick with
     * movement or no reason to move resets the count.
     */
    private void handleWallStuck(ServerLevel level, double horizontalMovementSq) {
        LivingEntity target = getTarget();
        boolean tryingToMove = target != null
                && distanceToSqr(target) > 16.0
                && activeTendrils.isEmpty()
                && (getAnimState() == ANIM_NONE || getAnimState() == ANIM_MELEE);

        if (!tryingToMove || horizontalMovementSq >= 0.0025) {
            wallStuckTicks = 0;
            return;
        }

        wallStuckTicks++;
        if (wallStuckTicks < 40) return;
        // The counter resets even when no spot is found, so the next attempt comes 40 ticks later
        // instead of on every tick.
        wallStuckTicks = 0;

        Vec3 destination = findNearbyClearPosition(level, target);
        if (destination == null) return;

        teleportTo(destination.x, destination.y, destination.z);
        setDeltaMovement(Vec3.ZERO);
        navigation.stop();
        // Emitted after the teleport, so the portal particles appear at the new position.
        level.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 1.5, getZ(), 28, 0.6, 1.0, 0.6, 0.12);
    }

    /**
     * Searches outward from 2 to 7 blocks in one-block steps. At each distance it tries the
     * direction of the target first, then 45° and 90° to either side, then straight away from it,
     * and at each point the heights 0, 1, 2, -1 and 3 from the floored feet height. That is up to
     * 180 candidates; the first accepted one is returned, so nearer and more forward spots win,
     * and null means none fit.
     */
    private Vec3 findNearbyClearPosition(ServerLevel level, LivingEntity target) {
        Vec3 forward = target.position().subtract(position());
        double baseAngle = Math.atan2(forward.z, forward.x);
        double[] angleOffsets = {0.0, Math.PI / 4.0, -Math.PI / 4.0, Math.PI / 2.0, -Math.PI / 2.0, Math.PI};
        int[] heightOffsets = {0, 1, 2, -1, 3};

        for (double distance = 2.0; distance <= 7.0; distance += 1.0) {
            for (double angleOffset : angleOffsets) {
                double candidateX = getX() + Math.cos(baseAngle + angleOffset) * distance;
                double candidateZ = getZ() + Math.sin(baseAngle + angleOffset) * distance;
                for (int yOffset : heightOffsets) {
                    double candidateY = Math.floor(getY()) + yOffset;
                    BlockPos feetPos = BlockPos.containing(candidateX, candidateY, candidateZ);
                    // A candidate needs a block with a collision shape under its feet and no fluid
                    // in its feet block, so the boss never lands in mid-air or in water.
                    if (level.getBlockState(feetPos.below()).getCollisionShape(level, feetPos.below()).isEmpty()) continue;
                    if (!level.getFluidState(feetPos).isEmpty()) continue;

                    // The boss's own bounding box is shifted onto the candidate, so its full size,
                    // not just the feet block, is checked for collisions.
                    AABB box = getBoundingBox().move(candidateX - getX(), candidateY - getY(), candidateZ - getZ());
                    if (level.noCollision(this, box)) {
                        return new Vec3(candidateX, candidateY, candidateZ);
                    }
                }
            }
        }
        return null;
    }

    // ── Abilities ─────────────────────────────────────────────────────────────

    private void groundSlam(ServerLevel level) {
        // Pairs an immediate hit with a delayed visual shockwave: damage and knockback land this
        // tick, while ring particles and nausea follow over the next 24 ticks.
        level.playSound(null, blockPosition(), MoarToolsModSounds.DEVOURER_BLAST2.get(), SoundSource.HOSTILE, 4f, 0.8f);
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3f, 0.3f);

        // 12-ring particle shockwave — obsidian breaking outward
        for (int r = 1; r <= 12; r++) {
            final int ring = r;
            // Ring r is queued r * 2 ticks ahead, so ring 1 appears after 2 ticks and ring 12
            // after 24. Each task reads getX() when it runs, so rings centre on where the boss is
            // then, not on where it slammed.
            MoarToolsMod.queueServerWork(r * 2, () -> {
                        for (int i = 0; i < 30; i++) {
                            // Thirty points per ring, 12° apart; rings 3, 6, 9 and 12 also get
                            // explosion particles.
                            double a = 2 * Math.PI / 30 * i;
                            level.sendParticles(
                                    new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OBSIDIAN.defaultBlockState()),
                                    getX() + Math.cos(a) * ring, getY() + 0.3, getZ() + Math.sin(a) * ring,
                                    2, 0.1, 0.4, 0.1, 0.08);
                            level.sendParticles(ParticleTypes.SOUL,
                                    getX() + Math.cos(a) * ring, getY() + 0.5, getZ() + Math.sin(a) * ring,
                                    1, 0.05, 0.5, 0.05, 0.02);
                            if (ring % 3 == 0)
                                level.sendParticles(ParticleTypes.EXPLOSION,
                                        getX() + Math.cos(a) * ring, getY() + 0.2, getZ() + Math.sin(a) * ring,
                                        1, 0, 0, 0, 0);
                        }
                        // apply nausea at this radius
                        for (Player p : level.players()) {
                            // The band is two blocks wide, so a player 5.5 blocks away falls
                            // inside rings 5 and 6 and gets nausea twice, each time for 20 ticks
                            // with particles and icon hidden.
                            if (p.distanceTo(this) < ring + 1 && p.distanceTo(this) > ring - 1) {
                                p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 20, 0, false, false));
                            }
                        }
                    });
        }

        // Immediate damage + slowness + darkness + knockback
        for (Player p : level.players()) {
            // Knockback falls linearly with distance and never goes below 1.2: 4.2 at d = 0, 2.7
            // at d = 7, approaching 1.2 near 14, with vertical speed always 1.0. Players within 14
            // blocks also take 16 damage, 80 ticks of Slowness III and 60 ticks of Darkness.
            double d = p.distanceTo(this);
            if (d < 14) {
                Vec3 dir = p.position().subtract(this.position()).normalize();
                double force = 3.0 * (1.0 - d / 14.0) + 1.2;
                p.setDeltaMovement(dir.x * force, 1.0, dir.z * force);
                p.hurt(level.damageSources().mobAttack(this), 16f);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2));
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0));
            }
        }
    }

    /**
     * Measures the open air straight above the boss: clearance is the height of the unbroken air
     * column, up to 12. With less than 3 blocks of air it performs a full ground slam instead,
     * while the caller still sets the stomp animation. Otherwise 1 or 2 minions drop from above,
     * the second 40 ticks after the first.
     */
    private void groundStomp(ServerLevel level) {
        level.playSound(null, blockPosition(), MoarToolsModSounds.DEVOURER_BLAST1.get(), SoundSource.HOSTILE, 2f, 1f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY()+2, getZ(), 20, 1,0.3,1, 0.1);
        int clearance = 0;
        for (int y = 1; y <= 12; y++) { if (level.getBlockState(blockPosition().above(y)).isAir()) clearance = y; else break; }
        if (clearance < 3) { groundSlam(level); return; }
        // Minions appear one block below the top of the air gap, capped at 8: a clearance of 5
        // places them 4 blocks up, and a clearance of 12 places them 8 up.
        int spawnY = Math.min(clearance - 1, 8);
int count = 1 + random.nextInt(2);
        for (int i = 0; i < count; i++) {
            final int idx = i;
                        MoarToolsMod.queueServerWork(idx * 40, () -> {
                // The boss may have died during the 40-tick delay, in which case no minion
                // appears.
                if (!isAlive()) return;
                // The first minion (idx 0) is always a Hollow and the second a Voidbone.
                Mob mob = idx % 2 == 0
                    ? new HollowEntity(MoarToolsModEntities.HOLLOW.get(), level)
                    : new VoidboneEntity(MoarToolsModEntities.VOIDBONE.get(), level);
                // Each minion is offset up to 2 blocks either way horizontally from where the boss
                // is when the task runs.
                double ox = (random.nextDouble()-0.5)*4, oz = (random.nextDouble()-0.5)*4;
                mob.moveTo(getX()+ox, getY()+spawnY, getZ()+oz, random.nextFloat()*360, 0);
                // finalizeSpawn runs before the flags and gear are set, so the elytra and sword
                // below overwrite those slots; a zero drop chance keeps them from dropping on
                // death.
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.EVENT, null);
                mob.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
                mob.getPersistentData().putBoolean("moar_tools:fortress_ally", true);
                mob.getPersistentData().putBoolean("moar_tools:custom_weapon", true);
                mob.setCanPickUpLoot(false);
                mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
                mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
                mob.setDropChance(EquipmentSlot.CHEST, 0f);
                mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
                level.addFreshEntity(mob);
                // portal burst on spawn + continuous trail for 3 s
                level.sendParticles(ParticleTypes.PORTAL, mob.getX(), mob.getY()+1, mob.getZ(), 30, 0.3,0.7,0.3, 0.15);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, mob.getX(), mob.getY()+1, mob.getZ(), 15, 0.2,0.5,0.2, 0.05);
                level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.5f, 0.8f);
                // 60 ticks of ongoing portal trail
                for (int t = 0; t < 60; t++) {
                    final int td = t;
                    MoarToolsMod.queueServerWork(td, () -> {
                        if (!mob.isAlive()) return;
                        if (td % 3 == 0) level.sendParticles(ParticleTypes.PORTAL,
                                mob.getX(), mob.getY()+0.5, mob.getZ(), 4, 0.2,0.2,0.2, 0.05);
                    });
                }
            });
        }
    }

    /**
     * Public entry that restarts the lash: existing tendrils are cancelled and dropped before ten
     * new ones are queued, and the animation is held for 80 ticks instead of the 40 used from
     * tick.
     */
    public void forceTendrilAttack(ServerLevel level) {
        activeTendrils.forEach(TendrilAttack::cancel);
        activeTendrils.clear();
        tendrilLash(level);
        setAnim(ANIM_TENDRIL, 80);
    }

    /**
     * Resets the damage counter that hurt uses to sever tendrils, then sets base speed to 0, stops
     * pathing and zeroes velocity before queueing the ten tendrils.
     */
    private void tendrilLash(ServerLevel level) {
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_TENDRIL_CLICKS, SoundSource.HOSTILE, 2f, 0.7f);
        level.sendParticles(ParticleTypes.DRAGON_BREATH, getX(), getY()+1.5, getZ(), 40, 0.8,0.5,0.8, 0.1);
        tendrilDamageTaken = 0;
        // Freeze movement while tendrils burst out
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
        navigation.stop();
        setDeltaMovement(Vec3.ZERO);
        // Staggered launches — one tendril every 3 ticks for a sequential eruption
        TheDevourerEntity self = this;
        // Tendril idx launches idx * 3 ticks later at idx × 36°, so the ten cover a full circle
        // over 27 ticks, each tilted randomly by up to ±0.15 vertically before normalising.
        for (int i = 0; i < 10; i++) {
            final int idx = i;
            // Until the first queued task runs, the list can still be empty and tick does not yet
            // apply the tendril lock; the zero base speed set above keeps the boss in place
            // meanwhile.
            MoarToolsMod.queueServerWork(i * 3, () -> {
                if (!self.isAlive()) return;
                double angle = (double)idx / 10 * Math.PI * 2;
                Vec3 dir = new Vec3(Math.cos(angle),
                        (random.nextDouble() - 0.5) * 0.3,
                        Math.sin(angle)).normalize();
                // The anonymous subclass makes each player hit heal the boss by 10 while it is
                // alive and show hearts above it.
                TendrilAttack tendril = new TendrilAttack(self, level, dir) {
                    @Override
                    protected void onPlayerHit(Player p, ServerLevel sl) {
                        if (self.isAlive()) self.heal(10f);
                        sl.sendParticles(ParticleTypes.HEART, self.getX(), self.getY() + 2, self.getZ(), 5, 0.5, 0.5, 0.5, 0.1);
                    }
                };
                activeTendrils.add(tendril);
            });
        }
    }

    /**
     * Throws an ender pearl owned by the boss, aimed from the boss's eye height at the target's
     * mid-body height.
     */
    private void throwPearl(ServerLevel level, LivingEntity target) {
        level.playSound(null, blockPosition(), SoundEvents.ENDER_PEARL_THROW, SoundSource.HOSTILE, 1.5f, 0.8f);
        level.sendParticles(ParticleTypes.PORTAL, getX(), getY()+1.5, getZ(), 20, 0.3,0.5,0.3, 0.1);
        ThrownEnderpearl pearl =
                new ThrownEnderpearl(level, this);
        Vec3 dir = target.position().add(0, target.getEyeHeight()/2f, 0).subtract(this.getX(), this.getEyeY(), this.getZ());
        double dist = dir.length();
        // Adds lift in proportion to distance to allow for the arc: a target 20 blocks away gets 2
        // extra upward units in the aim vector, which shoot then normalises and scales to speed
        // 1.5 with no spread.
        pearl.shoot(dir.x, dir.y + dist * 0.1, dir.z, 1.5f, 0f);
        // moveTo after shoot only places the pearl at the boss's eyes; the velocity set by shoot
        // is kept.
        pearl.moveTo(this.getX(), this.getEyeY(), this.getZ());
        level.addFreshEntity(pearl);
    }

    /**
     * Launches the boss at 2 blocks per tick horizontally toward the target with a 0.1 lift, after
     * which normal movement takes over. Other players within 8 blocks, but not the target, take 8
     * damage at launch.
     */
    private void chargeAt(ServerLevel level, LivingEntity target) {
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_STEP, SoundSource.HOSTILE, 2f, 0.6f);
        // Use velocity-based charge
        Vec3 dir = target.position().subtract(this.position()).normalize();
        this.setDeltaMovement(dir.x * 2.0, 0.1, dir.z * 2.0);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY()+1, getZ(), 15, 0.3,0.5,0.3, 0.1);
        // Damage other players nearby
        for (Player p : level.players()) {
            if (p.distanceTo(this) < 8 && p != target)
                p.hurt(level.damageSources().mobAttack(this), 8f);
        }
    }

    /**
     * Ignores the passed target and cages the nearest player within 32 blocks: a wall three blocks
     * high on the 16 edge columns of a 5×5 square around that player. Only non-solid positions are
     * filled, so it places at most 48 blocks.
     */
    private void voidCage(ServerLevel level, LivingEntity ignored) {
        Player nearest = level.getNearestPlayer(this, 32);
        if (nearest == null) return;
        level.playSound(null, nearest.blockPosition(), SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.HOSTILE, 2f, 0.5f);
        BlockPos center = nearest.blockPosition();
        // Place purpur walls, 3 high, on the edge of a 5×5 square around the player
        List<BlockPos> cageBlocks = new ArrayList<>();
        BlockState purpur = Blocks.PURPUR_PILLAR.defaultBlockState();
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                if (Math.abs(dx) >= 2 || Math.abs(dz) >= 2)
                    for (int dy = 0; dy <= 2; dy++) {
                        BlockPos bp = center.offset(dx, dy, dz);
                        if (!level.getBlockState(bp).isSolid()) {
                            // Flag 11 combines the vanilla neighbour-update, client-sync and
                            // immediate-rerender bits, so the wall appears at once for everyone.
                            level.setBlock(bp, purpur, 11);
                            cageBlocks.add(bp.immutable());
                            level.sendParticles(ParticleTypes.PORTAL, bp.getX()+0.5, bp.getY()+0.5, bp.getZ()+0.5, 3, 0.2,0.2,0.2, 0.05);
                        }
                    }
        // Remove cage after 4 seconds
        if (cageBlocks.isEmpty()) return;
        // An empty list returns early, so no removal is queued; after 80 ticks only positions
        // still holding a purpur pillar are cleared, so other blocks placed there meanwhile stay.
        List<BlockPos> toRemove = List.copyOf(cageBlocks);
        MoarToolsMod.queueServerWork(80, () -> {
            for (BlockPos bp : toRemove) {
                if (level.getBlockState(bp).is(Blocks.PURPUR_PILLAR)) {
                    level.removeBlock(bp, false);
                    level.sendParticles(ParticleTypes.EXPLOSION, bp.getX()+0.5, bp.getY()+0.5, bp.getZ()+0.5, 2, 0.1,0.1,0.1, 0.01);
                }
            }
            level.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1f, 1.2f);
        });
    }

    /**
     * Fires three waves of shulker bullets from rings around the boss, aimed at whichever player
     * was nearest within 48 blocks at cast time.
     */
    private void shadowBarrage(ServerLevel level) {
        level.playSound(null, blockPosition(), SoundEvents.SHULKER_SHOOT,   SoundSource.HOSTILE, 2f, 0.3f);
        level.playSound(null, blockPosition(), SoundEvents.SHULKER_SHOOT,   SoundSource.HOSTILE, 2f, 0.6f);
        level.playSound(null, blockPosition(), SoundEvents.SHULKER_SHOOT,   SoundSource.HOSTILE, 1.5f, 0.9f);
        level.sendParticles(ParticleTypes.DRAGON_BREATH, getX(), getY()+2, getZ(), 80, 1.2, 0.8, 1.2, 0.15);

        // Aim at the nearest player at cast time
        Player nearest = level.getNearestPlayer(this, 48);

        // 3 expanding rings, each fired one at a time with a short delay so they read as waves
        for (int ring = 0; ring < 3; ring++) {
            final int r = ring;
            MoarToolsMod.queueServerWork(ring * 4, () -> {
                // Wave r = 0 has 10 bullets at radius 1.5 and 1.5 up, r = 1 has 14 at 2.3 and 2.7
                // up, and r = 2 has 18 at 3.1 and 3.9 up. The waves leave 0, 4 and 8 ticks after
                // the cast, each reading the boss's position when it runs.
                int count  = 10 + r * 4;
                double spawnY = getY() + 1.5 + r * 1.2;  // each ring starts higher
                double radius = 1.5 + r * 0.8;           // rings spread outward
                double spinOffset = r * (Math.PI / count); // offset successive rings by half a step

                for (int i = 0; i < count; i++) {
                    double angle = spinOffset + (double) i / count * Math.PI * 2;
                    Entity bullet = EntityType.SHULKER_BULLET.create(level);
                    // EntityType.create can return null, and that bullet is then skipped.
                    if (bullet == null) continue;

                    double bx = getX() + Math.cos(angle) * radius;
                    double bz = getZ() + Math.sin(angle) * radius;
                    bullet.moveTo(bx, spawnY, bz);

                    Vec3 dir;
                    if (nearest != null) {
                        // arc over the player: target 2 blocks above their feet, bigger arc for outer rings
                        dir = nearest.position().add(0, 2.0, 0).subtract(bx, spawnY, bz).normalize();
                        // An upward bias of r * 0.15 (0, 0.15 or 0.3) is added after normalising
                        // and the result is normalised again, so outer waves fly steeper.
                        dir = new Vec3(dir.x, dir.y + r * 0.15, dir.z).normalize();
                    } else {
                        // no target: fan out outward / slightly up
                        dir = new Vec3(Math.cos(angle), 0.3 + r * 0.1, Math.sin(angle)).normalize();
                    }

                    // Wave speeds are 0.5, 0.55 and 0.6 blocks per tick; no owner or target is
                    // assigned to the bullets here.
                    bullet.setDeltaMovement(dir.scale(0.5 + r * 0.05));
                    level.addFreshEntity(bullet);
                }
            });
        }
    }


    /**
     * Only plays the sound and a ring of 36 particles 0.8 blocks around the boss; the minions come
     * from spawnBurstMobs once tick counts pendingMobSpawn down from 30. A second cast before then
     * restarts the 30-tick delay rather than queueing another burst.
     */
    private void summonBurst(ServerLevel level) {
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.5f, 0.8f);
        // Spawn particle ring immediately
        for (int i = 0; i < 36; i++) {
            double a = Math.PI * 2 / 36 * i;
            level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    getX() + Math.cos(a) * 0.8, getY() + 1.5, getZ() + Math.sin(a) * 0.8,
                    1, 0.1, 0.1, 0.1, 0.05);
        }
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY()+1.5, getZ(), 20, 0.5, 0.3, 0.5, 0.08);
        // Delay actual mob spawning by 30 ticks
        pendingMobSpawn = 30;
    }

    /**
     * Spawns 2 or 3 minions one block above the boss and flings each toward the nearest player
     * within 64 blocks, or outward in a random direction, then with a 1 in 5 chance adds an
     * Obsidian Colossus.
     */
    private void spawnBurstMobs(ServerLevel level) {
        int count = 2 + random.nextInt(2); // 2-3 mobs per cast
        for (int i = 0; i < count; i++) {
            Mob mob = createSummonMob(level);
            if (mob == null) continue;
            mob.moveTo(getX(), getY() + 1, getZ(), random.nextFloat() * 360, 0);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()), MobSpawnType.EVENT, null);
            mob.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
            mob.getPersistentData().putBoolean("moar_tools:devourer_ally", true);
            // The extra goal is inserted at priority 1 after construction, alongside the minion's
            // own goals.
            mob.goalSelector.addGoal(1, new AttackFruitGoal(mob));
            level.addFreshEntity(mob);
            // launch toward the nearest player, or outward if there is none
            double a = random.nextDouble() * Math.PI * 2;
            Player nearest = level.getNearestPlayer(this, 64);
            Vec3 launchDir = nearest != null
                    ? nearest.position().add(0, 0.5, 0).subtract(this.getX(), this.getY() + 1, this.getZ()).normalize()
                    : new Vec3(Math.cos(a), 0.3, Math.sin(a));
            // Horizontal launch is 1.2 times the unit direction and vertical is 0.6 times it plus
            // 0.4, so a player level with the launch point still gives a 0.4 hop; the fallback
            // direction, not normalised, rises 0.3 × 0.6 + 0.4 = 0.58.
            mob.setDeltaMovement(launchDir.x * 1.2, launchDir.y * 0.6 + 0.4, launchDir.z * 1.2);
            level.sendParticles(ParticleTypes.DRAGON_BREATH, getX(), getY() + 1.5, getZ(), 12, 0.2, 0.2, 0.2, 0.15);
        }
        // 20% chance to also spawn an Obsidian Colossus alongside the regular burst
        if (random.nextInt(5) == 0) {
            // The colossus appears at the boss's feet with the same flags but gets no launch and
            // no extra goal.
            ObsidianColossusEntity colossus = new ObsidianColossusEntity(
                    MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), level);
            colossus.moveTo(getX(), getY(), getZ(), random.nextFloat() * 360, 0);
            colossus.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()), MobSpawnType.EVENT, null);
            colossus.getPersistentData().putBoolean("moar_tools:end_fortress_mob", true);
            colossus.getPersistentData().putBoolean("moar_tools:devourer_ally", true);
            level.addFreshEntity(colossus);
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY() + 1, getZ(), 1, 0, 0, 0, 0);
            level.playSound(null, blockPosition(), SoundEvents.IRON_GOLEM_DEATH, SoundSource.HOSTILE, 2f, 0.5f);
        }
    }

    /**
     * Weights out of 100: Hollow 40, Voidbone 35, Rift Creeper 25.
     */
    private Mob createSummonMob(ServerLevel level) {
        int roll = random.nextInt(100);
        if (roll < 40)  return new HollowEntity(MoarToolsModEntities.HOLLOW.get(), level);
        if (roll < 75)  return new VoidboneEntity(MoarToolsModEntities.VOIDBONE.get(), level);
        return new RiftCreeperEntity(MoarToolsModEntities.RIFT_CREEPER.get(), level);
    }

    // ── Combat ────────────────────────────────────────────────────────────────

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Fire, lava and hot-floor damage is refused outright and the burn is cleared, so
        // returning false here also means no hurt clip and no progress toward severing tendrils.
        if (source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypes.LAVA)
                || source.is(DamageTypes.HOT_FLOOR)) {
            clearFire();
            return false;
        }
        // Everything below runs only when the parent accepted the damage, so refused damage does
        // not count toward severing tendrils.
        boolean hit = super.hurt(source, amount);
        if (hit && !level().isClientSide) {
            setAnim(ANIM_HURT, 15);
            // Tendril stun: break locks if enough damage is taken
            if (!activeTendrils.isEmpty()) {
                // Damage is truncated to whole points before adding: a 7.9 hit counts as 7, so six
                // such hits give 42 and sever the tendrils while five give only 35.
                tendrilDamageTaken += (int) amount;
                if (tendrilDamageTaken >= TENDRIL_STUN_THRESHOLD) {
                    tendrilDamageTaken = 0;
                    activeTendrils.forEach(TendrilAttack::cancel);
                    activeTendrils.clear();
                    // The boss is left at speed 0 as a stun, and the ability cooldown is reset to
                    // BASE_COOLDOWN, 60 ticks.
                    getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
                    abilityCooldown = BASE_COOLDOWN; // short cooldown after stun break
                    if (level() instanceof ServerLevel sl) {
                        sl.playSound(null, blockPosition(), MoarToolsModSounds.DEVOURER_HURT1.get(), SoundSource.HOSTILE, 2f, 0.4f);
                        // The true flag shows the message above the hotbar instead of in chat, for
                        // players within 80 blocks.
                        for (ServerPlayer sp : sl.players())
                            if (sp.distanceTo(this) < 80)
                                sp.displayClientMessage(Component.literal("§e§lThe Devourer's tendrils were severed!"), true);
                        // Restore movement after a short stun
                        TheDevourerEntity self = this;
                        // Enrage state is captured now, so the restore 60 ticks later uses 0.16 or
                        // 0.22 as it stood at the break, and is skipped if the boss has died by
                        // then.
                        boolean wasEnraged = enraged;
                        MoarToolsMod.queueServerWork(60, () -> {
                            if (self.isAlive())
                                self.getAttribute(Attributes.MOVEMENT_SPEED)
                                        .setBaseValue(wasEnraged ? 0.22 : 0.16);
                        });
                    }
                }
            }
        }
        return hit;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Melee hits from the attack goal switch to the melee clip for 20 ticks, but only when the
        // hit landed.
        boolean hit = super.doHurtTarget(target);
        if (hit && !level().isClientSide)
            setAnim(ANIM_MELEE, 20);
        return hit;
    }

    @Override
    public void die(DamageSource source) {
        // Release grabbed player
        activeTendrils.forEach(TendrilAttack::cancel);
        activeTendrils.clear();
        super.die(source);
        if (level() instanceof ServerLevel sl) {
            sl.playSound(null, blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 2f, 0.5f);
            for (ServerPlayer sp : sl.players())
                sp.displayClientMessage(Component.literal("§a§l✦ The Devourer has been slain! ✦"), false);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // Adds one extra guaranteed drop after the parent's loot: a spearhead or a katana handle,
        // at 50% each.
        super.dropCustomDeathLoot(level, source, recentlyHit);
        Item drop = random.nextBoolean()
                ? MoarToolsModItems.ENDONIUM_SPEARHEAD.get()
                : MoarToolsModItems.ENDONIUM_KATANA_HANDLE.get();
        spawnAtLocation(new ItemStack(drop));
    }

    // ── Boss bar visibility ───────────────────────────────────────────────────
    @Override
    public void startSeenByPlayer(ServerPlayer sp) {
        // Players join the bar when they start tracking the boss and leave it when tracking stops;
        // on the client bossBar is null and nothing happens.
        super.startSeenByPlayer(sp);
        if (bossBar != null) bossBar.addPlayer(sp);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer sp) {
        super.stopSeenByPlayer(sp);
        if (bossBar != null) bossBar.removePlayer(sp);
    }

    // ── Phase 2 transition call ───────────────────────────────────────────────
    public void enterPhase2() {
        // Sets phase to 2 and announces it with a sound and a chat message to every player in the
        // level; getPhase exposes the value, and no other logic here reads it.
        this.phase = 2;
        if (level() instanceof ServerLevel sl) {
            sl.playSound(null, blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2f, 0.6f);
            for (ServerPlayer sp : sl.players())
                sp.displayClientMessage(Component.literal("§5§l☠ The Devourer awakens! ☠"), false);
        }
    }

    public int getPhase() { return phase; }

    /**
     * Never burns in daylight.
     */
    @Override public boolean isSunBurnTick()                              { return false; }
    /**
     * Always counts as a monster that stops nearby players from sleeping.
     */
    @Override public boolean isPreventingPlayerRest(Player p) { return true; }
    /**
     * Limits the head to 30° from the body, turning at 5° per tick.
     */
    @Override public int getMaxHeadYRot()                                  { return 30; }
    @Override public int getHeadRotSpeed()                                 { return 5;  }
    @Override protected SoundEvent getHurtSound(DamageSource s)            { return MoarToolsCustomSounds.random(MoarToolsModSounds.DEVOURER_HURT1, MoarToolsModSounds.DEVOURER_HURT2); }
    @Override protected SoundEvent getDeathSound()                         { return MoarToolsModSounds.DEVOURER_DEATH1.get(); }
    @Override protected SoundEvent getAmbientSound()                       { return MoarToolsCustomSounds.random(MoarToolsModSounds.DEVOURER_IDLE1, MoarToolsModSounds.DEVOURER_IDLE2, MoarToolsModSounds.DEVOURER_IDLE3); }
}
