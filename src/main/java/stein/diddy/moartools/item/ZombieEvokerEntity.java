/*
 * A zombie-based hostile mob that, while it has a target, repeatedly stops to summon armed undead
 * and curses its target with wither and slowness. Each server tick counts down two cooldowns. When
 * the summon cooldown reaches zero, the synced IS_SUMMONING flag is raised and the mob is held in
 * place; forty ticks later the minions appear and the flag drops. Persistent-data booleans link it
 * to other systems: the minion tag stops it retaliating against its own kind, and a
 * necromancer-claimed flag limits its targets to hostile mobs.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModItems;

public class ZombieEvokerEntity extends Zombie {

    /**
     * Set on the evoker itself in the constructor and on every summoned minion; the hurt-by goal
     * ignores attackers carrying it, so an evoker does not turn on minions or on other evokers.
     */
    public static final String EVOKER_MINION_TAG = "moar_tools:evoker_minion";

    /**
     * True during the 40-tick summoning windup; it is synced entity data, so clients can read it
     * as well as the server.
     */
    private static final EntityDataAccessor<Boolean> IS_SUMMONING =
            SynchedEntityData.defineId(ZombieEvokerEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Starts at 0, so the first windup begins on the first server tick that has a target.
     */
    private int summonCooldown = 0;
    /**
     * Also starts at 0, so the first curse lands on the first tick with a target.
     */
    private int curseCooldown = 0;
    /**
     * Ticks between summons; the windup ends when the counter has fallen to 120, which is 40 ticks
     * after it was reset.
     */
    private static final int SUMMON_CD = 160;
    /**
     * Ticks between curses (11 seconds at 20 ticks per second).
     */
    private static final int CURSE_CD = 220;

    // ── Soul anchor ───────────────────────────────────────────────────────────
    public static final String SOUL_ANCHOR_TAG = "moar_tools:soul_anchor";
    public static final String SOUL_ANCHOR_OWNER = "moar_tools:soul_anchor_owner";

    public ZombieEvokerEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.xpReward = 20;
        // Because the evoker tags itself, other evokers' hurt-by goals also ignore it.
        this.getPersistentData().putBoolean(EVOKER_MINION_TAG, true);
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_HOE));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.1f);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false, so a freshly created or loaded entity is not mid-windup.
        builder.define(IS_SUMMONING, false);
    }

    /**
     * Reports no attack swing progress, whatever the partial tick.
     */
    @Override public float getAttackAnim(float partialTick) { return 0.0f; }

    public boolean isSummoning() { return this.entityData.get(IS_SUMMONING); }

    /**
     * Starts from the zombie attribute set and overrides or adds these five values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Active only while the summoning flag is set; its start stops navigation, while the
        // per-tick freeze of horizontal motion is done in tick.
        this.goalSelector.addGoal(1, new Goal() {
            public boolean canUse() { return isSummoning(); }
            public boolean canContinueToUse() { return isSummoning(); }
            public void start() { ZombieEvokerEntity.this.getNavigation().stop(); }
        });
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override public boolean canUse() {
                // A necromancer-bound evoker never retaliates.
                if (isBoundServant()) return false;
                // Also stop retaliating if the attacker is one of our evoker minions
                LivingEntity attacker = ZombieEvokerEntity.this.getLastHurtByMob();
                // Hits from anything carrying the minion tag, including other evokers, do not make
                // it a target.
                if (attacker != null && attacker.getPersistentData().getBoolean(EVOKER_MINION_TAG)) return false;
                return super.canUse();
            }
        });
        // Players and villagers are hunted only while the evoker is not bound.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override public boolean canUse() { return !isBoundServant() && super.canUse(); }
        });
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true) {
            @Override public boolean canUse() { return !isBoundServant() && super.canUse(); }
        });
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below is server-only: targeting, cooldowns, spawning and effects.
        if (this.level().isClientSide) return;
        ServerLevel serverLevel = (ServerLevel) this.level();

        // Bound to a necromancer: only hostile mobs are valid targets.
        if (isBoundServant() && !isValidServantTarget(getTarget())) {
            setTarget(null);
            setAggressive(false);
        }

        // Witch particles above the head while it has a target
        if (tickCount % 20 == 0 && getTarget() != null) {
            serverLevel.sendParticles(ParticleTypes.WITCH,
                    getX(), getY() + 1.8, getZ(), 4, 0.3, 0.1, 0.3, 0.05);
        }

        // Cooldowns count down even with no target, so both abilities recharge while idle.
        if (summonCooldown > 0) summonCooldown--;
        if (curseCooldown > 0) curseCooldown--;

        setAggressive(getTarget() != null);
        LivingEntity target = getTarget();
        // Losing the target cancels a windup without summoning; the counter keeps falling and the
        // next windup starts when it reaches 0.
        if (target == null) { entityData.set(IS_SUMMONING, false); return; }

        // Start a windup and reset the counter to 160.
        if (summonCooldown == 0) {
            entityData.set(IS_SUMMONING, true);
            getNavigation().stop();
            summonCooldown = SUMMON_CD;
        }
        if (isSummoning()) {
            // Vertical velocity is kept, so gravity and jumps still apply while the mob is frozen.
            setDeltaMovement(0, getDeltaMovement().y, 0);
            getNavigation().stop();
        }
        // The counter is set to 160 at tick T and drops by one each later tick, so it equals 120
        // at T+40, when the minions spawn.
        if (isSummoning() && summonCooldown == SUMMON_CD - 40) {
            summonUndead(serverLevel);
            entityData.set(IS_SUMMONING, false);
        }
        // Independent of summoning: the curse can fire during a windup.
        if (curseCooldown == 0) {
            curseTarget(serverLevel, target);
            curseCooldown = CURSE_CD;
        }
    }

    private boolean isBoundServant() {
        return this.getPersistentData().getBoolean("moar_tools:necromancer_claimed");
    }

    /**
     * Players and other non-Mob entities always fail, as do dead mobs and mobs flagged as risen
     * allies or claimed; what remains must implement Enemy or carry a dungeon or end-fortress
     * flag.
     */
    private boolean isValidServantTarget(LivingEntity target) {
        if (!(target instanceof Mob mob) || !mob.isAlive()) return false;
        if (mob.getPersistentData().getBoolean("moar_tools:risen_ally")) return false;
        if (mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed")) return false;
        return mob instanceof Enemy
                || mob.getPersistentData().getBoolean("moar_tools:dungeon_mob")
                || mob.getPersistentData().getBoolean("moar_tools:end_fortress_mob");
    }

    private void summonUndead(ServerLevel level) {
        level.sendParticles(ParticleTypes.ENCHANT,
                getX(), getY() + 1.0, getZ(), 20, 1.0, 0.5, 1.0, 0.3);
        playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.0f, 1.0f);

        // Two or three minions.
        int count = 2 + level.getRandom().nextInt(2);
        boolean soulAnchorSpawned = false;

        EntityType<?>[] undead = {
                EntityType.ZOMBIE, EntityType.SKELETON, EntityType.HUSK,
                EntityType.STRAY, EntityType.ZOMBIE_VILLAGER
        };

        for (int i = 0; i < count; i++) {
            // Minions are evenly spaced on a 2.5-block ring, with offsets truncated to whole
            // blocks; with count 3 the angle 120° gives (-1.25, 2.17), which becomes the offset
            // (-1, 2). Spawns stay at the evoker's block Y.
            double angle = (2 * Math.PI / count) * i;
            double radius = 2.5;
            BlockPos spawnPos = blockPosition().offset((int)(Math.cos(angle) * radius), 0, (int)(Math.sin(angle) * radius));

            EntityType<?> type = undead[level.getRandom().nextInt(undead.length)];
            // A type that fails to create is skipped, so fewer minions may appear.
            Mob mob = (Mob) type.create(level);
            if (mob == null) continue;

            mob.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0f, 0.0f);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.MOB_SUMMONED, null);
            // Minions start out attacking the evoker's current target.
            mob.setTarget(getTarget());
            mob.getPersistentData().putBoolean("zombie_evoker_summon", true);
            // Risen-ally evokers pass the status on: a claimed evoker gives each minion 200 ticks
            // from now, otherwise its own expiry time and owner are copied.
            if (this.getPersistentData().getBoolean("moar_tools:risen_ally")) {
                mob.getPersistentData().putBoolean("moar_tools:risen_ally", true);
                mob.getPersistentData().putLong("moar_tools:risen_until",
                        this.getPersistentData().getBoolean("moar_tools:necromancer_claimed")
                                ? level.getGameTime() + 200L
                                : this.getPersistentData().getLong("moar_tools:risen_until"));
                if (this.getPersistentData().contains("moar_tools:risen_owner")) {
                    mob.getPersistentData().putUUID("moar_tools:risen_owner", this.getPersistentData().getUUID("moar_tools:risen_owner"));
                }
            }

            // Sharpness is looked up per minion; if the registry lacks it, the weapon is left
            // unenchanted.
            Registry<Enchantment> reg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            Holder.Reference<Enchantment> sharpHolder =
                    reg.getHolder(ResourceKey.create(Registries.ENCHANTMENT,
                            ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);

            ItemStack weapon = level.getRandom().nextBoolean()
                    ? new ItemStack(Items.IRON_SWORD)
                    : new ItemStack(Items.IRON_AXE);
            if (sharpHolder != null) weapon.enchant(sharpHolder, 2);
            mob.setItemSlot(EquipmentSlot.MAINHAND, weapon);
            // Minion gear never drops.
            mob.setDropChance(EquipmentSlot.MAINHAND, 0.0f);

            ItemStack helm = new ItemStack(Items.IRON_HELMET);
            mob.setItemSlot(EquipmentSlot.HEAD, helm);
            mob.setDropChance(EquipmentSlot.HEAD, 0.0f);

            // Tag minion so we don't retaliate against it
            mob.getPersistentData().putBoolean(EVOKER_MINION_TAG, true);
            level.addFreshEntity(mob);
            level.sendParticles(ParticleTypes.POOF,
                    spawnPos.getX() + 0.5, spawnPos.getY() + 0.5, spawnPos.getZ() + 0.5,
                    8, 0.3, 0.3, 0.3, 0.05);
        }
    }

    private void curseTarget(ServerLevel level, LivingEntity target) {
        playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.0f, 0.8f);
        level.sendParticles(ParticleTypes.WITCH,
                target.getX(), target.getY() + 1.0, target.getZ(),
                15, 0.5, 0.5, 0.5, 0.1);
        target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0, false, true));
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1, false, true));
        target.playSound(SoundEvents.WITCH_DRINK, 1.0f, 0.8f);
    }

    @Override public boolean canPickUpLoot() { return true; }
    /**
     * Never burns in daylight, and fire immunity covers lava and fire damage.
     */
    @Override public boolean isSunBurnTick() { return false; }

    @Override public boolean fireImmune() { return true; }

    @Override
    protected SoundEvent getAmbientSound() {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.ZEVOKER_IDLE1,
                MoarToolsCustomSounds.ZEVOKER_IDLE2,
                MoarToolsCustomSounds.ZEVOKER_IDLE3,
                MoarToolsCustomSounds.ZEVOKER_IDLE4);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.ZEVOKER_HURT1,
                MoarToolsCustomSounds.ZEVOKER_HURT2);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.ZEVOKER_DEATH,
                MoarToolsCustomSounds.ZEVOKER_DEATH1);
    }



    @Override
    public boolean removeWhenFarAway(double dist) { return true; }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // 40% chance to drop 1-2 soul shards
        if (level.getRandom().nextFloat() < 0.4f) {
            int count = 1 + level.getRandom().nextInt(2);
            this.spawnAtLocation(new ItemStack(
                    MoarToolsModItems.SOUL_SHARD.get(), count));
        }
    }
}
