/*
 * Runs an underwater boss that sits inert until a non-creative player damages it, then loops a
 * server-side fight. A shielded barrage phase fires five telegraphed volleys; a vulnerable phase
 * takes damage; then the boss teleports to the next arena marker, calls guardian-mounted
 * reinforcements and barrages again. Bolts, orbiting emitters, whirlpool mines and coral strikes
 * are plain objects held in lists that each tick moves, renders with particles and tests for hits,
 * all placed around the averaged arena markers. At half health it tries to summon a leashed
 * dolphin; at a quarter it clears every hazard and flees while firing aimed spreads.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModParticles;

/**
 * All fight logic runs on the server only: tick returns early on the client after refilling air,
 * so clients act only on the two synced ints and on the particles and sounds the server sends.
 */
public final class BrinecallerEntity extends Monster implements GeoEntity {
	/**
	 * Selects the GeckoLib clip in registerControllers; tick resets it to GENERAL once
	 * animationTicks counts down to zero.
	 */
	private static final EntityDataAccessor<Integer> ANIMATION = SynchedEntityData.defineId(
			BrinecallerEntity.class, EntityDataSerializers.INT);
	/**
	 * Synced so isShielded and isFleeingPhase answer correctly on both sides; it is also written
	 * to NBT and drives the damage gate in hurt.
	 */
	private static final EntityDataAccessor<Integer> FIGHT_STATE = SynchedEntityData.defineId(
			BrinecallerEntity.class, EntityDataSerializers.INT);
	/**
	 * Values stored in ANIMATION; any value not listed falls back to the looping general clip.
	 */
	private static final int GENERAL = 0;
	private static final int SPELL = 1;
	private static final int DASH = 2;
	private static final int SMACK = 3;
	private static final int SUMMON = 4;
	/**
	 * Values stored in FIGHT_STATE; DORMANT shares 0 with GENERAL, but they live in separate data
	 * slots.
	 */
	private static final int DORMANT = 0;
	private static final int BARRAGE = 1;
	private static final int VULNERABLE = 2;
	private static final int FLEEING = 3;
	/**
	 * Bolt types; each one picks the particle in renderBolt and the hit radius, damage and side
	 * effects in tickBolts.
	 */
	private static final int WATER_BOLT = 0;
	private static final int BUBBLE_ORB = 1;
	private static final int ABYSS_ORB = 2;
	private static final int CORAL_SHARD = 3;
	private static final int BRINE_SPARK = 4;
	/**
	 * addBolt silently drops any bolt once the list holds this many, so a large volley fired while
	 * many bolts are still alive can come out partial.
	 */
	private static final int MAX_ACTIVE_BOLTS = 340;
	/**
	 * Only this clip loops; the others play once, and tick switches back to it after
	 * animationTicks.
	 */
	private static final RawAnimation GENERAL_ANIMATION = RawAnimation.begin()
			.thenLoop("animation.brinecaller.general");
	private static final RawAnimation SPELL_ANIMATION = RawAnimation.begin()
			.thenPlay("animation.brinecaller.spell");
	private static final RawAnimation DASH_ANIMATION = RawAnimation.begin()
			.thenPlay("animation.brinecaller.dash");
	private static final RawAnimation SMACK_ANIMATION = RawAnimation.begin()
			.thenPlay("animation.brinecaller.smack");
	private static final RawAnimation SUMMON_ANIMATION = RawAnimation.begin()
			.thenPlay("animation.brinecaller.casting");
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Hazard lists owned by this entity and never written to NBT, so a reloaded boss starts with
	 * none; clearAttackField empties them.
	 */
	private final List<CurrentBolt> bolts = new ArrayList<>();
	private final List<OrbitingEmitter> emitters = new ArrayList<>();
	private final List<WhirlpoolMine> mines = new ArrayList<>();
	private final List<CoralStrike> coralStrikes = new ArrayList<>();
	/**
	 * Null on the client; created hidden and shown only when the fight starts or a saved fight is
	 * loaded.
	 */
	private final ServerBossEvent bossBar;
	/**
	 * At most 8 distinct positions; their mean is the arena center and switchArenaMarker cycles
	 * through them.
	 */
	private final List<BlockPos> arenaMarkers = new ArrayList<>();
	private int animationTicks;
	private int phaseTicks;
	/**
	 * Ticks until the next volley warning: 24 when the fight starts, 70 after each volley and 30
	 * after a vulnerable phase.
	 */
	private int volleyDelay = 24;
	private int volleysFired;
	/**
	 * -1 while no warning is running; otherwise the index 0 to 4 of the volley being telegraphed.
	 */
	private int pendingWave = -1;
	private int attackWarningTicks;
	private int markerIndex;
	/**
	 * Ticks before the dolphin contact hit can land again; set to 38 after each hit.
	 */
	private int contactCooldown;
	/**
	 * Remaining ticks of the arena-wide pull that the fifth volley starts.
	 */
	private int maelstromTicks;
	private boolean reinforcementsStarted;
	/**
	 * -1 means no respawn countdown is running.
	 */
	private int reinforcementRespawnTicks = -1;
	/**
	 * Long.MIN_VALUE marks no bounce sound yet; after that, bolt bounce sounds play at most once
	 * per 8 game ticks, shared by all bolts.
	 */
	private long lastBounceSoundTick = Long.MIN_VALUE;
	/**
	 * Set only after a dolphin is actually added, so a failed summon is retried on later ticks.
	 */
	private boolean dolphinCalled;

	/**
	 * Starts dormant with AI off, so goals do not run, until beginFight turns AI on. The wand is
	 * equipped with a zero drop chance, so the only wand drop comes from dropCustomDeathLoot.
	 */
	public BrinecallerEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.xpReward = 75;
		this.moveControl = new SmoothSwimmingMoveControl(this, 24, 10, 0.18F, 0.65F, false);
		// Zero malus makes water and water-edge nodes cost nothing when paths are built.
		this.setPathfindingMalus(PathType.WATER, 0.0F);
		this.setPathfindingMalus(PathType.WATER_BORDER, 0.0F);
		this.setPersistenceRequired();
		this.setNoAi(true);
		this.equipWandIfMissing();
		this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
		// The boss bar exists only on the server and stays hidden while the boss is dormant.
		this.bossBar = level.isClientSide ? null : new ServerBossEvent(
				Component.literal("Brinecaller, Voice of the Deep"), BossEvent.BossBarColor.BLUE,
				BossEvent.BossBarOverlay.NOTCHED_10);
		if (this.bossBar != null)
			this.bossBar.setVisible(false);
	}

	/**
	 * Knockback resistance 0.8 cancels most knockback; follow range 64 matches the 64-block player
	 * search in findFightTarget.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 320.0D)
				.add(Attributes.ATTACK_DAMAGE, 14.0D).add(Attributes.MOVEMENT_SPEED, 0.34D)
				.add(Attributes.FOLLOW_RANGE, 64.0D).add(Attributes.ARMOR, 12.0D)
				.add(Attributes.ARMOR_TOUGHNESS, 6.0D).add(Attributes.KNOCKBACK_RESISTANCE, 0.8D);
	}

	/**
	 * Never spawns naturally: only spawn eggs, commands, structures and events pass, and the
	 * position and random arguments are ignored.
	 */
	public static boolean checkSpawnRules(EntityType<BrinecallerEntity> type, LevelAccessor level,
			MobSpawnType reason, BlockPos pos, RandomSource random) {
		return reason == MobSpawnType.SPAWN_EGG || reason == MobSpawnType.COMMAND
				|| reason == MobSpawnType.STRUCTURE || reason == MobSpawnType.EVENT;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// New bosses start dormant with the general clip, matching setNoAi(true) in the
		// constructor.
		builder.define(ANIMATION, GENERAL);
		builder.define(FIGHT_STATE, DORMANT);
	}

	public boolean isFightDormant() {
		return this.entityData.get(FIGHT_STATE) == DORMANT;
	}

	public boolean isSummoningFish() {
		return this.entityData.get(ANIMATION) == SUMMON;
	}

	/**
	 * True exactly in the state in which hurt rejects all damage except GENERIC_KILL.
	 */
	public boolean isShielded() {
		return this.entityData.get(FIGHT_STATE) == BARRAGE;
	}

	/**
	 * Removes duplicates and keeps the first 8 in order, then sets markerIndex to the marker
	 * nearest the boss, so the first switchArenaMarker moves to the next marker in list order. An
	 * empty list leaves markerIndex as it was, and arenaCenter then falls back to the boss
	 * position.
	 */
	public void setArenaMarkers(List<BlockPos> markers) {
		this.arenaMarkers.clear();
		this.arenaMarkers.addAll(markers.stream().distinct().limit(8).toList());
		if (!this.arenaMarkers.isEmpty())
			this.markerIndex = this.nearestMarkerIndex(this.position());
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// One controller with a 2-tick transition; it reads the synced ANIMATION value on every
		// animation update, so the server picks the clip only by setting that value.
		controllers.add(new AnimationController<>(this, "main", 2, state -> {
			RawAnimation animation = switch(this.entityData.get(ANIMATION)) {
				case SPELL -> SPELL_ANIMATION;
				case DASH -> DASH_ANIMATION;
				case SMACK -> SMACK_ANIMATION;
				case SUMMON -> SUMMON_ANIMATION;
				default -> GENERAL_ANIMATION;
			};
			return state.setAndContinue(animation);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	@Override
	protected void registerGoals() {
		// Movement is handled only by BossMovementGoal; targeting prefers whoever hurt it, then
		// the nearest visible player.
		this.goalSelector.addGoal(0, new BossMovementGoal(this));
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected PathNavigation createNavigation(Level level) {
		// Water-bound navigation keeps built paths inside water.
		return new WaterBoundPathNavigation(this, level);
	}

	@Override
	protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
		// Keeps the wand and its zero drop chance when equipment is filled in at spawn time.
		this.equipWandIfMissing();
		this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
	}

	private void equipWandIfMissing() {
		if (this.getMainHandItem().isEmpty())
			this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(
					MoarToolsModItems.WAND_OF_NAUTILUS.get()));
	}

	/**
	 * In water under its own AI it uses custom swim physics: accelerate along the input at a speed
	 * of at least 0.05, move, then keep 88% of the velocity. A drift of 0.5 with no input is 0.44
	 * after one tick and about 0.34 after three. Out of water, or without effective AI, vanilla
	 * travel applies.
	 */
	@Override
	public void travel(Vec3 travelVector) {
		if (this.isEffectiveAi() && this.isInWater()) {
			this.moveRelative(Math.max(this.getSpeed(), 0.05F), travelVector);
			this.move(MoverType.SELF, this.getDeltaMovement());
			this.setDeltaMovement(this.getDeltaMovement().scale(0.88D));
		} else
			super.travel(travelVector);
	}

	/**
	 * GENERIC_KILL always passes, even while dormant or shielded. While dormant, a hit from a
	 * non-creative player starts the fight but deals no damage; all other sources are ignored.
	 * BARRAGE rejects everything, while VULNERABLE and FLEEING take normal damage.
	 */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (source.is(DamageTypes.GENERIC_KILL))
			return super.hurt(source, amount);
		if (this.isFightDormant()) {
			if (source.getEntity() instanceof Player player && !player.isCreative())
				this.beginFight(player);
			return false;
		}
		int state = this.entityData.get(FIGHT_STATE);
		if (state == BARRAGE)
			return false;
		return super.hurt(source, amount);
	}

	/**
	 * Reinforcements marked with this boss's UUID, and the dolphin whose mount tag holds it, count
	 * as allies of the boss.
	 */
	@Override
	public boolean isAlliedTo(Entity other) {
		return super.isAlliedTo(other) || this.isOwnedReinforcement(other)
				|| (other.getPersistentData().hasUUID("MoarToolsBrinecallerMount")
						&& other.getPersistentData().getUUID("MoarToolsBrinecallerMount")
						.equals(this.getUUID()));
	}

	/**
	 * Matches the owner tag written by markReinforcement; spawnReinforcements,
	 * tickReinforcementRespawn, controlMountedGuardians and clearReinforcements all use it as
	 * their filter.
	 */
	private boolean isOwnedReinforcement(Entity entity) {
		return entity.getPersistentData().hasUUID("MoarToolsBrinecallerOwner")
				&& entity.getPersistentData().getUUID("MoarToolsBrinecallerOwner")
				.equals(this.getUUID());
	}

	private void markReinforcement(Entity entity) {
		entity.getPersistentData().putUUID("MoarToolsBrinecallerOwner", this.getUUID());
	}

	/**
	 * Turns AI on, targets the player who woke it and resets the volley counters, so the first
	 * warning starts 24 barrage ticks later. The awakening message goes to every player within 64
	 * blocks, using squared distance 4096.
	 */
	private void beginFight(Player starter) {
		this.entityData.set(FIGHT_STATE, BARRAGE);
		this.setNoAi(false);
		this.setTarget(starter);
		this.phaseTicks = 0;
		this.volleyDelay = 24;
		this.volleysFired = 0;
		if (this.bossBar != null)
			this.bossBar.setVisible(true);
		if (this.level() instanceof ServerLevel server) {
			server.sendParticles(ParticleTypes.NAUTILUS, this.getX(), this.getEyeY(), this.getZ(),
					70, 1.4D, 1.5D, 1.4D, 0.12D);
			server.playSound(null, this.blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE,
					SoundSource.HOSTILE, 1.7F, 0.65F);
			server.players().stream().filter(p -> p.distanceToSqr(this) < 64.0 * 64.0)
					.forEach(p -> p.displayClientMessage(Component.literal(
							"§3The Brinecaller awakens! Survive five currents, then strike."),
							true));
		}
	}

	/**
	 * Air is refilled on both sides every tick so the boss never runs out. The order matters:
	 * bolts advance even while dormant or without a target, and both health checks run before the
	 * phase switch, so a drop to a quarter health enters FLEEING and is handled on the same tick.
	 */
	@Override
	public void tick() {
		super.tick();
		this.setAirSupply(this.getMaxAirSupply());
		if (this.level().isClientSide)
			return;
		if (this.bossBar != null) {
			this.bossBar.setProgress(this.getHealth() / this.getMaxHealth());
			this.bossBar.setName(this.getDisplayName());
		}
		// Counts down only from a positive value; reaching zero returns the clip to GENERAL.
		if (this.animationTicks > 0 && --this.animationTicks == 0)
			this.entityData.set(ANIMATION, GENERAL);
		this.tickBolts();
		if (this.isFightDormant()) {
			this.setDeltaMovement(Vec3.ZERO);
			return;
		}
		LivingEntity target = this.findFightTarget();
		// With no living player target within 64 blocks, the whole fight pauses: phase timers,
		// hazards, the dolphin and reinforcements all wait.
		if (target == null)
			return;
		this.setTarget(target);
		this.tickArenaHazards(target);
		if (this.contactCooldown > 0)
			--this.contactCooldown;
		float healthRatio = this.getHealth() / this.getMaxHealth();
		// Retried on every tick at or below half health until a summon succeeds.
		if (healthRatio <= 0.5F && !this.dolphinCalled)
			this.summonZombieDolphin();
		// Entered once, at or below a quarter health; no branch in tick or the phase methods
		// changes the state again after that.
		if (healthRatio <= 0.25F && this.entityData.get(FIGHT_STATE) != FLEEING) {
			this.clearAttackField();
			this.entityData.set(FIGHT_STATE, FLEEING);
			this.phaseTicks = 0;
		}
		switch(this.entityData.get(FIGHT_STATE)) {
			case BARRAGE -> this.tickBarrage(target);
			case VULNERABLE -> this.tickVulnerable();
			case FLEEING -> this.tickFleeing(target);
		}
		this.controlTowDolphin(target);
		this.controlMountedGuardians(target);
		this.tickReinforcementRespawn();
	}

	/**
	 * Keeps the current target while it is alive and not a spectator; otherwise takes the nearest
	 * player within 64 blocks, which may be null.
	 */
	private LivingEntity findFightTarget() {
		LivingEntity current = this.getTarget();
		if (current != null && current.isAlive() && !current.isSpectator())
			return current;
		return this.level().getNearestPlayer(this, 64.0D);
	}

	/**
	 * Runs one of three branches per tick: count down a pending warning and fire it, start the
	 * next warning, or, after all five volleys, count down to the shield break. Timeline: 24
	 * ticks, then a 20-tick warning and wave 0, then 70 ticks and the next warning, and so on.
	 * After the fifth volley, 150 ticks pass before the boss turns vulnerable.
	 */
	private void tickBarrage(LivingEntity target) {
		if (this.pendingWave >= 0) {
			// Redraws the warning ring on every fourth tick of the countdown, at 20, 16, 12, 8 and
			// 4.
			if ((this.attackWarningTicks & 3) == 0)
				this.showAttackWarning(target, this.pendingWave);
			if (--this.attackWarningTicks <= 0) {
				this.fireVolley(this.pendingWave, target);
				this.pendingWave = -1;
				this.volleyDelay = 70;
				if (this.volleysFired >= 5)
					this.phaseTicks = 150;
			}
		} else if (this.volleysFired < 5 && --this.volleyDelay <= 0) {
			// Post-increment gives waves 0, 1, 2, 3, 4 in order, and volleysFired already counts
			// the pending wave.
			this.pendingWave = this.volleysFired++;
			this.attackWarningTicks = 20;
			// Wave 2 uses the casting clip and the rest use the spell clip; 28 ticks covers the
			// 20-tick warning.
			this.entityData.set(ANIMATION, this.pendingWave == 2 ? SUMMON : SPELL);
			this.animationTicks = 28;
			this.showAttackWarning(target, this.pendingWave);
		} else if (this.volleysFired >= 5 && --this.phaseTicks <= 0) {
			this.clearAttackField();
			this.playShieldBreakEffect();
			this.entityData.set(FIGHT_STATE, VULNERABLE);
			float healthRatio = this.getHealth() / this.getMaxHealth();
			// Lower health gives a longer vulnerable window. At 192 of 320 health the ratio is
			// 0.6, so the window is 190 ticks; above 0.67 it is 140 and at 0.40 or below it is
			// 240.
			this.phaseTicks = healthRatio > 0.67F ? 140 : healthRatio > 0.40F ? 190 : 240;
			this.entityData.set(ANIMATION, GENERAL);
		}
	}

	/**
	 * Cosmetic only; it marks the switch from BARRAGE to VULNERABLE.
	 */
	private void playShieldBreakEffect() {
		if (this.level() instanceof ServerLevel server) {
			server.playSound(null, this.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
					SoundSource.HOSTILE, 2.0F, 0.62F);
			server.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getEyeY(),
					this.getZ(), 16, 0.85D, 1.15D, 0.85D, 0.10D);
			server.sendParticles(ParticleTypes.BUBBLE_POP, this.getX(), this.getEyeY(),
					this.getZ(), 20, 1.0D, 1.25D, 1.0D, 0.11D);
		}
	}

	/**
	 * Draws a red dust ring that telegraphs the coming wave. It is centered on the target, except
	 * wave 4, which is centered on the arena. The radius is 6 plus the wave number for waves 0 to
	 * 2, 10 for wave 3 and 16.5 for wave 4, so wave 1 gets 7. Wave 4 uses 32 points and the others
	 * 20, and every other point gets a second particle 0.85 higher.
	 */
	private void showAttackWarning(LivingEntity target, int wave) {
		if (!(this.level() instanceof ServerLevel server))
			return;
		DustParticleOptions red = new DustParticleOptions(new Vector3f(1.0F, 0.01F, 0.01F), 1.8F);
		Vec3 center = this.arenaCenter();
		Vec3 focus = wave == 4 ? center : target.position();
		double radius = wave == 4 ? 16.5D : wave == 3 ? 10.0D : 6.0D + wave;
		int points = wave == 4 ? 32 : 20;
		for (int i = 0; i < points; i++) {
			double a = Math.PI * 2.0D * i / points;
			server.sendParticles(red, focus.x + Math.cos(a) * radius, focus.y + 0.15D,
					focus.z + Math.sin(a) * radius, 1, 0.025D, 0.025D, 0.025D, 0.0D);
			if ((i & 1) == 0)
				server.sendParticles(red, focus.x + Math.cos(a) * radius, focus.y + 0.85D,
						focus.z + Math.sin(a) * radius, 1, 0.015D, 0.015D, 0.015D, 0.0D);
		}
		// Waves 2 and 4 also draw a cross through the arena center along both axes, from -14 to
		// +14 blocks in steps of 2.
		if (wave == 2 || wave == 4) {
			for (int i = -14; i <= 14; i += 2) {
				server.sendParticles(red, center.x + i, center.y + 0.2D, center.z, 1, 0.01D, 0.01D,
						0.01D, 0.0D);
				server.sendParticles(red, center.x, center.y + 0.2D, center.z + i, 1, 0.01D, 0.01D,
						0.01D, 0.0D);
			}
		}
	}

	/**
	 * Once the window runs out, the boss moves to the next marker, calls reinforcements and
	 * restarts the barrage with the volley count at zero and only a 30-tick delay.
	 */
	private void tickVulnerable() {
		if (--this.phaseTicks > 0)
			return;
		this.switchArenaMarker();
		this.spawnReinforcements();
		this.entityData.set(FIGHT_STATE, BARRAGE);
		this.volleysFired = 0;
		this.pendingWave = -1;
		this.volleyDelay = 30;
	}

	/**
	 * phaseTicks counts up from 0 here. A dolphin summon is retried at ticks 1, 81, 161 and so on
	 * while none has been called or found. Every 55 ticks the boss fires five bolts 0.13 rad
	 * apart, spanning -0.26 to +0.26 rad around the aim.
	 */
	private void tickFleeing(LivingEntity target) {
		this.phaseTicks++;
		if (!this.dolphinCalled && this.findTowDolphin() == null && this.phaseTicks % 80 == 1)
			this.summonZombieDolphin();
		if (this.phaseTicks % 55 == 0)
			this.fireAimedSpread(target, 5, 0.13D, 0.27D);
	}

	/**
	 * Chooses the pattern by wave index, and default covers wave 4. The sound pitch rises 0.07 per
	 * wave, from 0.65 for wave 0 to 0.93 for wave 4.
	 */
	private void fireVolley(int wave, LivingEntity target) {
		this.entityData.set(ANIMATION, wave == 2 ? SUMMON : SPELL);
		this.animationTicks = 35;
		if (this.level() instanceof ServerLevel server) {
			server.playSound(null, this.blockPosition(), SoundEvents.CONDUIT_ATTACK_TARGET,
					SoundSource.HOSTILE, 1.45F, 0.65F + wave * 0.07F);
			server.sendParticles(ParticleTypes.NAUTILUS, this.getX(), this.getEyeY(), this.getZ(),
					10, 0.8D, 0.8D, 0.8D, 0.04D);
		}
		switch(wave) {
			case 0 -> this.fireTidalBarrage(target);
			case 1 -> {
				this.spawnCoralSpears(target, 6);
				this.spawnWhirlpoolMines(3);
			}
			case 2 -> {
				this.spawnAbyssalStars();
				this.fireCrossLanes(target);
			}
			case 3 -> {
				this.spawnOceanWheel();
				this.fireRain(target, 18);
			}
			default -> this.fireCallOfTheAbyss(target);
		}
	}

	/**
	 * Three stacked layers, each a 17-bolt fan 0.035 rad apart around the horizontal aim. Indices
	 * where (i + 3·layer) mod 11 is 0 are skipped to leave gaps: i=0 in the middle layer, i=-3 and
	 * 8 in the top layer, and i=3 and -8 in the bottom layer, for 46 bolts in all. Horizontal
	 * speed is fixed at 0.44; the vertical part is the aim's y scaled by 0.34, plus a 0.022 tilt
	 * per layer.
	 */
	private void fireTidalBarrage(LivingEntity target) {
		Vec3 origin = this.getEyePosition();
		Vec3 aim = target.getBoundingBox().getCenter().subtract(origin).normalize();
		double baseYaw = Mth.atan2(aim.z, aim.x);
		for (int layer = -1; layer <= 1; layer++) {
			for (int i = -8; i <= 8; i++) {
				if (Math.floorMod(i + layer * 3, 11) == 0)
					continue;
				double yaw = baseYaw + i * 0.035D;
				Vec3 velocity = new Vec3(Math.cos(yaw) * 0.44D, aim.y * 0.34D + layer * 0.022D,
						Math.sin(yaw) * 0.44D);
				this.addBolt(origin.add(0.0D, layer * 0.5D, 0.0D), velocity, 115, WATER_BOLT, 0.0D,
						-1, false);
			}
		}
	}

	/**
	 * Two rings of 14 bubble orbs from the arena center. Ring 0 moves at 0.13 and curves +0.012
	 * rad per tick; ring 1 moves at 0.156, starts rotated 0.38 rad and curves -0.015 rad per tick.
	 * The rings start 0.675 and 0.225 blocks below the center.
	 */
	private void fireBubbleSpiral() {
		Vec3 center = this.arenaCenter();
		for (int ring = 0; ring < 2; ring++) {
			int count = 14;
			double speed = 0.13D + ring * 0.026D;
			double curve = (ring % 2 == 0 ? 1.0D : -1.0D) * (0.012D + ring * 0.003D);
			for (int i = 0; i < count; i++) {
				double angle = Math.PI * 2.0D * i / count + ring * 0.38D;
				this.addBolt(center.add(0.0D, (ring - 1.5D) * 0.45D, 0.0D),
						new Vec3(Math.cos(angle) * speed, Math.sin(i * 1.4D) * 0.018D,
								Math.sin(angle) * speed), 190, BUBBLE_ORB, curve, -1, false);
			}
		}
	}

	/**
	 * Places strikes around the target using a golden-angle spiral (2.399963 rad) with a little
	 * random jitter. The first sits on the target; the others use radii of 2 + 1.4·(i mod 4), so
	 * i=1 gets 3.4 and i=4 gets 2.0. Warnings last 30, 34 or 38 ticks by i mod 3, and each strike
	 * then stays active for 60 ticks.
	 */
	private void spawnCoralSpears(LivingEntity target, int count) {
		for (int i = 0; i < count; i++) {
			double angle = i * 2.399963D + this.random.nextDouble() * 0.3D;
			double radius = i == 0 ? 0.0D : 2.0D + (i % 4) * 1.4D;
			double x = target.getX() + Math.cos(angle) * radius;
			double z = target.getZ() + Math.sin(angle) * radius;
			Vec3 location = this.findCoralFloor(x, target.getY(), z);
			this.coralStrikes.add(new CoralStrike(location, 30 + (i % 3) * 4, 60));
		}
	}

	/**
	 * Scans 15 blocks downward, starting one block above startY, for the first solid block with an
	 * open block above it, and returns that open block's height at the exact x and z. If none is
	 * found, it uses a point 2 below startY, clamped toward the arena center.
	 */
	private Vec3 findCoralFloor(double x, double startY, double z) {
		BlockPos start = BlockPos.containing(x, startY + 1.0D, z);
		for (int down = 0; down <= 14; down++) {
			BlockPos floor = start.below(down);
			if (!this.level().getBlockState(floor).getCollisionShape(this.level(), floor).isEmpty()) {
				BlockPos above = floor.above();
				if (this.level().getBlockState(above).getCollisionShape(this.level(), above).isEmpty())
					return new Vec3(x, above.getY(), z);
			}
		}
		return this.clampBoltOriginToRoom(new Vec3(x, startY - 2.0D, z));
	}

	/**
	 * Spaces mines evenly around the arena center, starting at 0.3 rad. With count 3 the radii are
	 * 5, 8 and 11 blocks, the heights +0, +1.3 and +0, and the detonation delays 60, 63 and 66
	 * ticks.
	 */
	private void spawnWhirlpoolMines(int count) {
		Vec3 center = this.arenaCenter();
		for (int i = 0; i < count; i++) {
			double angle = Math.PI * 2.0D * i / count + 0.3D;
			double radius = 5.0D + (i % 3) * 3.0D;
			Vec3 position = this.clampBoltOriginToRoom(center.add(Math.cos(angle) * radius,
					(i % 2) * 1.3D, Math.sin(angle) * radius));
			this.mines.add(new WhirlpoolMine(position, 60 + i * 3));
		}
	}

	/**
	 * Four orbiters 90° apart at radius 4.5, turning 0.032 rad per tick for 135 ticks. Each fires
	 * an aimed abyss orb every 28 ticks, the first after 14.
	 */
	private void spawnAbyssalStars() {
		for (int i = 0; i < 4; i++)
			this.emitters.add(new OrbitingEmitter(Math.PI * 2.0D * i / 4.0D, 4.5D, 0.032D, 135, 28,
					false));
	}

	/**
	 * Five orbiters 72° apart that grow 0.035 blocks per tick from radius 2.5. Over their 140-tick
	 * life they reach 7.4, below the 13.5 cap in tickArenaHazards. They fire outward every 18
	 * ticks, the first after 9.
	 */
	private void spawnOceanWheel() {
		for (int i = 0; i < 5; i++)
			this.emitters.add(new OrbitingEmitter(Math.PI * 2.0D * i / 5.0D, 2.5D, 0.048D, 140, 18,
					true));
	}

	/**
	 * Six petals 60° apart, each made of four abyss orbs 0.045 rad apart with speeds from 0.16 to
	 * 0.214. Alternate petals curve in opposite directions, and the four bolts split into four
	 * sparks at ages 38, 40, 42 and 44.
	 */
	private void fireAbyssBloom() {
		Vec3 center = this.arenaCenter();
		for (int petal = 0; petal < 6; petal++) {
			double base = Math.PI * petal / 3.0D;
			for (int layer = 0; layer < 4; layer++) {
				double angle = base + (layer - 1.5D) * 0.045D;
				double speed = 0.16D + layer * 0.018D;
				this.addBolt(center,
						new Vec3(Math.cos(angle) * speed, (layer - 1.5D) * 0.015D,
								Math.sin(angle) * speed), 185, ABYSS_ORB, petal % 2 == 0 ? 0.006D : -0.006D,
						38 + layer * 2, false);
			}
		}
	}

	/**
	 * Fifth volley: every hazard at once, plus a 120-tick pull toward the center. It adds 70 bolts
	 * at once (28 spiral, 18 rain, 24 bloom), with emitters and mines adding more later.
	 */
	private void fireCallOfTheAbyss(LivingEntity target) {
		this.maelstromTicks = 120;
		this.fireBubbleSpiral();
		this.spawnOceanWheel();
		this.spawnAbyssalStars();
		this.spawnCoralSpears(target, 6);
		this.spawnWhirlpoolMines(3);
		this.fireRain(target, 18);
		this.fireAbyssBloom();
	}

	/**
	 * Advances the four hazard kinds. Each list is walked from the end, so removing index i does
	 * not skip an entry; bolts they fire join the bolt list and first move in the next tick's
	 * tickBolts.
	 */
	private void tickArenaHazards(LivingEntity target) {
		if (!(this.level() instanceof ServerLevel server))
			return;
		Vec3 center = this.arenaCenter();
		for (int i = this.emitters.size() - 1; i >= 0; i--) {
			OrbitingEmitter emitter = this.emitters.get(i);
			emitter.angle += emitter.angularSpeed;
			if (emitter.expanding)
				emitter.radius = Math.min(13.5D, emitter.radius + 0.035D);
			emitter.life--;
			// Orbits in the horizontal plane around the center with a vertical bob of
			// sin(2·angle)·1.4, clamped so the emitter stays inside the open room.
			Vec3 position = this.clampBoltOriginToRoom(center.add(Math.cos(emitter.angle) * emitter.radius,
					Math.sin(emitter.angle * 2.0D) * 1.4D, Math.sin(emitter.angle) * emitter.radius));
			server.sendParticles(emitter.expanding ? ParticleTypes.NAUTILUS
					: MoarToolsModParticles.ABYSSAL_STAR.get(), position.x, position.y,
					position.z, 1, 0.12D, 0.12D, 0.12D, 0.015D);
			// Expanding emitters shoot brine sparks straight out from the center at 0.31. The
			// others shoot abyss orbs at the target at 0.30, curving +0.004 when the angle mod 2
			// rad is above 1, and -0.004 otherwise.
			if (--emitter.fireDelay <= 0) {
				emitter.fireDelay = emitter.fireInterval;
				if (emitter.expanding) {
					Vec3 outward = position.subtract(center).normalize().scale(0.31D);
					this.addBolt(position, outward, 125, BRINE_SPARK, 0.002D, -1, false);
				} else {
					Vec3 aimed = target.getBoundingBox().getCenter().subtract(position).normalize().scale(0.30D);
					this.addBolt(position, aimed, 150, ABYSS_ORB,
							emitter.angle % 2.0D > 1.0D ? 0.004D : -0.004D, -1, false);
				}
			}
			if (emitter.life <= 0)
				this.emitters.remove(i);
		}
		for (int i = this.mines.size() - 1; i >= 0; i--) {
			WhirlpoolMine mine = this.mines.get(i);
			double spin = this.tickCount * 0.24D;
			for (int p = 0; p < 5; p++) {
				double angle = spin + Math.PI * 2.0D * p / 5.0D;
				server.sendParticles(ParticleTypes.BUBBLE_POP,
						mine.position.x + Math.cos(angle) * 0.85D,
						mine.position.y + Math.sin(angle * 2.0D) * 0.25D,
						mine.position.z + Math.sin(angle) * 0.85D, 1, 0.02D, 0.02D, 0.02D, 0.0D);
			}
			// Pulls exposed players inside a box reaching 4 blocks around the mine by 0.018 per
			// tick, except players within about 0.32 blocks of its center.
			for (Player player : server.getEntitiesOfClass(Player.class,
					new AABB(mine.position, mine.position).inflate(4.0D), p ->
							p.isAlive() && !p.isCreative() && !p.isSpectator())) {
				Vec3 pull = mine.position.subtract(player.position());
				if (pull.lengthSqr() > 0.1D)
					player.setDeltaMovement(player.getDeltaMovement().add(pull.normalize().scale(0.018D)));
			}
			// Detonates into 12 coral shards at 0.32 around the horizontal circle, with small
			// vertical steps of (shard mod 5 - 2)·0.025, then removes the mine.
			if (--mine.delay <= 0) {
				for (int shard = 0; shard < 12; shard++) {
					double angle = Math.PI * 2.0D * shard / 12.0D;
					this.addBolt(mine.position,
							new Vec3(Math.cos(angle) * 0.32D, ((shard % 5) - 2) * 0.025D,
									Math.sin(angle) * 0.32D), 130, CORAL_SHARD, 0.0D, -1, false);
				}
				server.sendParticles(ParticleTypes.SPLASH, mine.position.x, mine.position.y,
						mine.position.z, 20, 1.0D, 0.7D, 1.0D, 0.18D);
				this.mines.remove(i);
			}
		}
		for (int i = this.coralStrikes.size() - 1; i >= 0; i--) {
			CoralStrike strike = this.coralStrikes.get(i);
			// Post-decrement: a warning of 30 gives exactly 30 telegraph ticks before the active
			// part starts.
			if (strike.warning-- > 0) {
				double pulse = this.tickCount * 0.30D;
				DustParticleOptions red = new DustParticleOptions(new Vector3f(1.0F, 0.01F, 0.01F), 1.7F);
				for (int p = 0; p < 8; p++) {
					double a = pulse + Math.PI * 2.0D * p / 8.0D;
					server.sendParticles(ParticleTypes.BUBBLE,
							strike.position.x + Math.cos(a) * 1.15D, strike.position.y + 0.25D,
							strike.position.z + Math.sin(a) * 1.15D, 1, 0.02D, 0.02D, 0.02D, 0.0D);
					server.sendParticles(red, strike.position.x + Math.cos(a) * 1.15D,
							strike.position.y + 0.12D, strike.position.z + Math.sin(a) * 1.15D, 1,
							0.01D, 0.01D, 0.01D, 0.0D);
				}
				for (int h = 0; h <= 5; h++)
					server.sendParticles(red, strike.position.x, strike.position.y + h * 0.75D,
							strike.position.z, 1, 0.025D, 0.025D, 0.025D, 0.0D);
				continue;
			}
			strike.life--;
			// visualSpawned is set only when create succeeds, so a failed create is tried again on
			// the next active tick. The spear entity starts 3 blocks below the strike point and is
			// given the strike height as its target.
			if (!strike.visualSpawned) {
				CoralSpearEntity visual = MoarToolsModEntities.CORAL_SPEAR.get().create(server);
				if (visual != null) {
					visual.setVariant(this.random.nextInt(5));
					visual.setTargetY((float)strike.position.y);
					visual.moveTo(strike.position.x, strike.position.y - 3.0D,
							strike.position.z, 0.0F, 0.0F);
					server.addFreshEntity(visual);
					strike.visual = visual;
					strike.visualSpawned = true;
				}
			}
			for (int h = 0; h < 7; h += 2)
				server.sendParticles(MoarToolsModParticles.CORAL_SHARD.get(),
						strike.position.x, strike.position.y + h * 0.7D, strike.position.z, 1,
						0.14D, 0.1D, 0.14D, 0.01D);
			// The spear entity outlives the list entry unless it is discarded here or in
			// clearAttackField.
			if (strike.life <= 0) {
				if (strike.visual != null)
					strike.visual.discard();
				this.coralStrikes.remove(i);
			}
		}
		// Pulls exposed players inside a 24-block box toward the center, horizontally only, by
		// 0.032 per tick, and leaves alone those within 1 block. A ring of 24 particles at radius
		// 15 is drawn every other tick.
		if (this.maelstromTicks > 0) {
			--this.maelstromTicks;
			for (Player player : server.getEntitiesOfClass(Player.class,
					new AABB(center, center).inflate(24.0D), p ->
							p.isAlive() && !p.isCreative() && !p.isSpectator())) {
				Vec3 pull = center.subtract(player.position());
				if (pull.horizontalDistanceSqr() > 1.0D) {
					Vec3 current = new Vec3(pull.x, 0.0D, pull.z).normalize().scale(0.032D);
					player.setDeltaMovement(player.getDeltaMovement().add(current));
				}
			}
			if ((this.tickCount & 1) == 0)
				for (int p = 0; p < 24; p++) {
					double a = this.tickCount * 0.055D + Math.PI * 2.0D * p / 24.0D;
					server.sendParticles(ParticleTypes.NAUTILUS, center.x + Math.cos(a) * 15.0D,
							center.y + Math.sin(a * 3.0D) * 2.0D, center.z + Math.sin(a) * 15.0D, 1,
							0.04D, 0.04D, 0.04D, 0.0D);
				}
		}
	}

	/**
	 * Coral spear visuals are real entities and must be discarded; every other hazard exists only
	 * in these lists. maelstromTicks is zeroed so the pull stops too.
	 */
	private void clearAttackField() {
		this.bolts.clear();
		this.emitters.clear();
		this.mines.clear();
		for (CoralStrike strike : this.coralStrikes)
			if (strike.visual != null)
				strike.visual.discard();
		this.coralStrikes.clear();
		this.maelstromTicks = 0;
	}

	/**
	 * Two opposed walls of bolts start 16 blocks either side of the center on one axis, each with
	 * 21 lanes 1.9 blocks apart and 5 rows 1.05 apart. Gaps fall where (lane + height +
	 * volleysFired) mod 7 is 0, so they shift with the volley count. The far side is offset by
	 * 0.45 up and 0.9 sideways. At 0.36 per tick, crossing 32 blocks takes about 89 ticks, inside
	 * the 105-tick life.
	 */
	private void fireWallSweep(boolean alongX, LivingEntity target) {
		Vec3 center = this.arenaCenter();
		double targetY = target.getY() + 0.8D;
		for (int lane = -10; lane <= 10; lane++) {
			double offset = lane * 1.9D;
			for (int height = -2; height <= 2; height++) {
				if (Math.floorMod(lane + height + this.volleysFired, 7) == 0)
					continue;
				double y = targetY + height * 1.05D;
				if (alongX) {
					this.addBolt(new Vec3(center.x - 16.0D, y, center.z + offset), new Vec3(0.36D, 0, 0), 105);
					this.addBolt(new Vec3(center.x + 16.0D, y + 0.45D, center.z + offset + 0.9D), new Vec3(-0.36D, 0, 0), 105);
				} else {
					this.addBolt(new Vec3(center.x + offset, y, center.z - 16.0D), new Vec3(0, 0, 0.36D), 105);
					this.addBolt(new Vec3(center.x + offset + 0.9D, y + 0.45D, center.z + 16.0D), new Vec3(0, 0, -0.36D), 105);
				}
			}
		}
	}

	/**
	 * 80 bolts from a 16-block circle around the arena center. Each aims at its own point jittered
	 * up to about 2.4 blocks around the target, and rows step 0.85 blocks by i mod 5. At 0.35 per
	 * tick a bolt covers 16 blocks in about 46 ticks.
	 */
	private void firePerimeterConvergence(LivingEntity target) {
		Vec3 destination = target.getBoundingBox().getCenter();
		Vec3 center = this.arenaCenter();
		for (int i = 0; i < 80; i++) {
			double angle = Math.PI * 2.0D * i / 80.0D;
			double y = destination.y + ((i % 5) - 2) * 0.85D;
			Vec3 origin = new Vec3(center.x + Math.cos(angle) * 16.0D, y, center.z + Math.sin(angle) * 16.0D);
			Vec3 offsetDestination = destination.add(Math.sin(i * 2.1D) * 2.4D, ((i % 7) - 3) * 0.38D, Math.cos(i * 1.7D) * 2.4D);
			Vec3 velocity = offsetDestination.subtract(origin).normalize().scale(0.35D);
			this.addBolt(origin, velocity, 130);
		}
	}

	/**
	 * From four corners 16 blocks out on both axes, each fans 25 bolts over ±0.624 rad (12 ×
	 * 0.052) around the line to the center, at 0.37 per tick. Odd-indexed bolts start 0.65 higher,
	 * and two corners sit 1 block higher than the others.
	 */
	private void fireCornerCrossfire(LivingEntity target) {
		Vec3 center = this.arenaCenter();
		double y = target.getY() + 0.8D;
		Vec3[] corners = { new Vec3(center.x - 16.0D, y, center.z - 16.0D), new Vec3(center.x + 16.0D, y + 1.0D, center.z - 16.0D), new Vec3(center.x + 16.0D, y, center.z + 16.0D), new Vec3(center.x - 16.0D, y + 1.0D, center.z + 16.0D) };
		for (Vec3 corner : corners) {
			Vec3 base = center.subtract(corner).normalize();
			double angle = Mth.atan2(base.z, base.x);
			for (int i = -12; i <= 12; i++) {
				double spreadAngle = angle + i * 0.052D;
				this.addBolt(corner.add(0.0D, (i & 1) * 0.65D, 0.0D), new Vec3(Math.cos(spreadAngle) * 0.37D, i * 0.008D, Math.sin(spreadAngle) * 0.37D), 125);
			}
		}
	}

	/**
	 * Evenly spaced ring of count bolts around the given point, rotated by twist, with a small
	 * vertical wobble of sin(1.7·i)·0.035.
	 */
	private void fireRadial(Vec3 center, int count, double speed, double twist) {
		for (int i = 0; i < count; i++) {
			double angle = Math.PI * 2.0D * i / count + twist;
			this.addBolt(center, new Vec3(Math.cos(angle) * speed, Math.sin(i * 1.7D) * 0.035D, Math.sin(angle) * speed), 145);
		}
	}

	/**
	 * Offsets are symmetric around the aim: count 5 with spread 0.13 gives -0.26, -0.13, 0, 0.13
	 * and 0.26 rad. Each bolt's horizontal speed is exactly speed, and its vertical part is
	 * aim.y·speed.
	 */
	private void fireAimedSpread(LivingEntity target, int count, double spread, double speed) {
		Vec3 origin = this.getEyePosition();
		Vec3 aim = target.getBoundingBox().getCenter().subtract(origin).normalize();
		double base = Mth.atan2(aim.z, aim.x);
		for (int i = 0; i < count; i++) {
			double offset = (i - (count - 1) / 2.0D) * spread;
			double angle = base + offset;
			this.addBolt(origin, new Vec3(Math.cos(angle) * speed, aim.y * speed, Math.sin(angle) * speed), 150);
		}
	}

	/**
	 * 19 lanes 1.8 blocks apart, spanning ±16.2, fired from three sides of the arena (-X, +X and
	 * -Z) at 0.39, so 95 ticks carry a bolt about 37 blocks. Heights use Java's signed remainder:
	 * i=-4 gives -1, putting that lane 0.7 below the base height.
	 */
	private void fireCrossLanes(LivingEntity target) {
		Vec3 center = this.arenaCenter();
		double y = target.getY() + 0.5D;
		for (int i = -9; i <= 9; i++) {
			this.addBolt(new Vec3(center.x - 16.0D, y + (i % 3) * 0.7D, center.z + i * 1.8D), new Vec3(0.39D, 0, 0), 95);
			this.addBolt(new Vec3(center.x + 16.0D, y + ((i + 1) % 3) * 0.7D, center.z - i * 1.8D), new Vec3(-0.39D, 0, 0), 95);
			this.addBolt(new Vec3(center.x + i * 1.8D, y + ((i + 2) % 3) * 0.7D, center.z - 16.0D), new Vec3(0, 0, 0.39D), 95);
		}
	}

	/**
	 * Golden-angle spiral over the target with radii from 1.2 to 11.35 (by i mod 8), 8 to 11
	 * blocks up (by i mod 4), falling 0.34 per tick. splitOnBounce makes each bolt burst into 6
	 * sparks when it first hits the floor.
	 */
	private void fireRain(LivingEntity target, int count) {
		for (int i = 0; i < count; i++) {
			double angle = i * 2.399963D;
			double radius = 1.2D + (i % 8) * 1.45D;
			Vec3 origin = new Vec3(target.getX() + Math.cos(angle) * radius, target.getY() + 8.0D + (i % 4), target.getZ() + Math.sin(angle) * radius);
			this.addBolt(origin, new Vec3(0, -0.34D, 0), 75, WATER_BOLT, 0.0D, -1, true);
		}
	}

	private void addBolt(Vec3 position, Vec3 velocity, int life) {
		this.addBolt(position, velocity, life, WATER_BOLT, 0.0D, -1, false);
	}

	/**
	 * Clamps the origin inside the open room seen from the arena center before adding the bolt,
	 * and drops it entirely when the cap is reached.
	 */
	private void addBolt(Vec3 position, Vec3 velocity, int life, int type, double curve, int splitAt,
			boolean splitOnBounce) {
		if (this.bolts.size() >= MAX_ACTIVE_BOLTS)
			return;
		this.bolts.add(new CurrentBolt(this.clampBoltOriginToRoom(position), velocity, life, type, curve,
				splitAt, splitOnBounce));
	}

	/**
	 * Walks the straight line from the arena center toward the requested point in half-block steps
	 * (ceil(distance·2) samples) and returns the last open sample before the first blocked one. A
	 * point 16 blocks away gives 32 samples; with a wall at 10 blocks, the result is the sample at
	 * 9.5. A zero distance still takes one sample.
	 */
	private Vec3 clampBoltOriginToRoom(Vec3 requested) {
		Vec3 center = this.arenaCenter();
		double distance = center.distanceTo(requested);
		int samples = Math.max(1, Mth.ceil(distance * 2.0D));
		Vec3 lastOpen = center;
		for (int i = 1; i <= samples; i++) {
			Vec3 point = center.lerp(requested, (double)i / samples);
			if (this.isBoltBlocked(point))
				return lastOpen;
			lastOpen = point;
		}
		return requested;
	}

	/**
	 * Any non-empty collision shape in the containing block counts as blocked, including partial
	 * shapes.
	 */
	private boolean isBoltBlocked(Vec3 point) {
		BlockPos block = BlockPos.containing(point);
		return !this.level().getBlockState(block).getCollisionShape(this.level(), block).isEmpty();
	}

	/**
	 * Per bolt, each tick: age, curve, abyss homing, timed split, axis bounce tests, pop or
	 * bounce, move, draw, hit test, and removal.
	 */
	private void tickBolts() {
		if (!(this.level() instanceof ServerLevel server))
			return;
		for (int i = this.bolts.size() - 1; i >= 0; i--) {
			CurrentBolt bolt = this.bolts.get(i);
			bolt.age++;
			if (bolt.curve != 0.0D)
				bolt.velocity = bolt.velocity.yRot((float)bolt.curve);
			// After 24 ticks, every fourth tick an abyss orb blends 94% of its heading with 6%
			// toward the nearest exposed player within 24 blocks, then rescales to its old speed,
			// so only its direction changes.
			if (bolt.type == ABYSS_ORB && bolt.age > 24 && (bolt.age & 3) == 0) {
				Player nearest = server.getNearestPlayer(bolt.position.x, bolt.position.y,
						bolt.position.z, 24.0D, e -> e instanceof Player p && p.isAlive()
								&& !p.isCreative() && !p.isSpectator());
				if (nearest != null) {
					Vec3 desired = nearest.getBoundingBox().getCenter().subtract(bolt.position);
					if (desired.lengthSqr() > 0.01D) {
						double speed = bolt.velocity.length();
						bolt.velocity = bolt.velocity.scale(0.94D).add(desired.normalize().scale(
								speed * 0.06D)).normalize().scale(speed);
					}
				}
			}
			// splitDone guards both split paths, so a bolt splits at most once, whether by age or
			// on a bounce.
			if (!bolt.splitDone && bolt.splitAt >= 0 && bolt.age >= bolt.splitAt) {
				bolt.splitDone = true;
				this.splitBolt(bolt.position, bolt.velocity, 4, BRINE_SPARK, 0.24D);
			}
			Vec3 velocity = bolt.velocity;
			boolean bounced = false;
			// Each axis is tested separately, so grazing a wall flips only that component. The
			// full-step test below catches corners that no single axis reaches and reverses the
			// whole velocity.
			boolean blockedX = this.isBoltBlocked(bolt.position.add(velocity.x, 0, 0));
			boolean blockedY = this.isBoltBlocked(bolt.position.add(0, velocity.y, 0));
			boolean blockedZ = this.isBoltBlocked(bolt.position.add(0, 0, velocity.z));
			if (blockedX) {
				velocity = new Vec3(-velocity.x, velocity.y, velocity.z);
				bounced = true;
			}
			if (blockedY) {
				velocity = new Vec3(velocity.x, -velocity.y, velocity.z);
				bounced = true;
			}
			if (blockedZ) {
				velocity = new Vec3(velocity.x, velocity.y, -velocity.z);
				bounced = true;
			}
			if (!bounced && this.isBoltBlocked(bolt.position.add(velocity))) {
				velocity = velocity.scale(-1.0D);
				bounced = true;
			}
			// Only coral shards and rain bolts survive a bounce; every other type pops with a
			// bubble particle and is removed.
			boolean canBounce = bolt.type == CORAL_SHARD || bolt.splitOnBounce;
			if (bounced && !canBounce) {
				server.sendParticles(ParticleTypes.BUBBLE_POP, bolt.position.x, bolt.position.y,
						bolt.position.z, 2, 0.08D, 0.08D, 0.08D, 0.02D);
				this.bolts.remove(i);
				continue;
			}
			// A bounce costs 4 life and 3% speed; on its first bounce a rain bolt splits into 6
			// sparks at 0.27.
			if (bounced) {
				bolt.bounces++;
				bolt.life -= 4;
				bolt.velocity = velocity.scale(0.97D);
				if (bolt.splitOnBounce && !bolt.splitDone) {
					bolt.splitDone = true;
					this.splitBolt(bolt.position, bolt.velocity, 6, BRINE_SPARK, 0.27D);
				}
				server.sendParticles(ParticleTypes.ELECTRIC_SPARK, bolt.position.x, bolt.position.y,
						bolt.position.z, 1, 0.10D, 0.10D, 0.10D, 0.04D);
				long gameTime = server.getGameTime();
				if (this.lastBounceSoundTick == Long.MIN_VALUE || gameTime >= this.lastBounceSoundTick + 8L) {
					this.lastBounceSoundTick = gameTime;
					server.playSound(null, BlockPos.containing(bolt.position),
							SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.HOSTILE, 0.22F,
							1.7F + this.random.nextFloat() * 0.2F);
				}
			}
			bolt.position = bolt.position.add(bolt.velocity);
			bolt.life--;
			this.renderBolt(server, bolt, i);
			boolean removed = false;
			// Hit radius by type: bubble 0.70, brine spark 0.32, all others 0.48.
			double hitRadius = bolt.type == BUBBLE_ORB ? 0.70D : bolt.type == BRINE_SPARK ? 0.32D : 0.48D;
			AABB hitbox = new AABB(bolt.position, bolt.position).inflate(hitRadius);
			for (Player player : server.getEntitiesOfClass(Player.class, hitbox,
					p -> p.isAlive() && !p.isCreative() && !p.isSpectator())) {
				// Damage by type: bubble 4, abyss 6, coral 7, spark 3.5, water 5. A bolt hits at
				// most one player and is then removed. Bubble orbs slow for 35 ticks and water
				// bolts for 18.
				float damage = switch(bolt.type) {
					case BUBBLE_ORB -> 4.0F;
					case ABYSS_ORB -> 6.0F;
					case CORAL_SHARD -> 7.0F;
					case BRINE_SPARK -> 3.5F;
					default -> 5.0F;
				};
				player.hurt(this.damageSources().mobAttack(this), damage);
				if (bolt.type == BUBBLE_ORB || bolt.type == WATER_BOLT)
					player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
							bolt.type == BUBBLE_ORB ? 35 : 18, 0, false, true), this);
				if (bolt.type == CORAL_SHARD || bolt.splitOnBounce)
					player.setDeltaMovement(player.getDeltaMovement().add(bolt.velocity.normalize().scale(0.12D)));
				removed = true;
				break;
			}
			// Bouncing bolts survive one bounce and are removed on the second, as well as on a hit
			// or when life runs out.
			if (bolt.life <= 0 || removed || bolt.bounces > 1)
				this.bolts.remove(i);
		}
	}

	/**
	 * Spreads count bolts evenly over the full circle, starting at the parent's horizontal
	 * heading; 4 gives 90° steps. Children live 75 ticks with splitAt -1, so they never split
	 * again.
	 */
	private void splitBolt(Vec3 position, Vec3 direction, int count, int type, double speed) {
		double base = Mth.atan2(direction.z, direction.x);
		for (int i = 0; i < count; i++) {
			double angle = base + Math.PI * 2.0D * i / count;
			this.addBolt(position, new Vec3(Math.cos(angle) * speed, ((i % 3) - 1) * 0.035D,
					Math.sin(angle) * speed), 75, type, 0.0D, -1, false);
		}
	}

	/**
	 * Draws one particle per tick at the bolt position; the particle depends on the type, and
	 * water bolts use GLOW.
	 */
	private void renderBolt(ServerLevel server, CurrentBolt bolt, int index) {
		switch(bolt.type) {
			case BUBBLE_ORB -> server.sendParticles(ParticleTypes.BUBBLE, bolt.position.x, bolt.position.y,
					bolt.position.z, 1, 0.10D, 0.10D, 0.10D, 0.01D);
			case ABYSS_ORB -> server.sendParticles(MoarToolsModParticles.ABYSSAL_STAR.get(), bolt.position.x,
					bolt.position.y, bolt.position.z, 1, 0.05D, 0.05D, 0.05D, 0.005D);
			case CORAL_SHARD -> server.sendParticles(MoarToolsModParticles.CORAL_SHARD.get(),
					bolt.position.x, bolt.position.y, bolt.position.z, 1, 0.04D, 0.04D, 0.04D, 0.005D);
			case BRINE_SPARK -> server.sendParticles(ParticleTypes.ELECTRIC_SPARK, bolt.position.x,
					bolt.position.y, bolt.position.z, 1, 0.025D, 0.025D, 0.025D, 0.0D);
			default -> server.sendParticles(ParticleTypes.GLOW, bolt.position.x, bolt.position.y,
					bolt.position.z, 1, 0.025D, 0.025D, 0.025D, 0.0D);
		}
	}

	/**
	 * Aims for a spot 3 blocks to the side of the boss: its look vector turned 90° about the
	 * vertical axis. It returns quietly if create fails or no water spot is found, leaving
	 * dolphinCalled false so callers retry. The mount tag links the dolphin for findTowDolphin and
	 * isAlliedTo, and the boss leashes itself to it.
	 */
	private void summonZombieDolphin() {
		if (!(this.level() instanceof ServerLevel server))
			return;
		ZombieDolphinEntity dolphin = MoarToolsModEntities.ZOMBIE_DOLPHIN.get().create(server);
		if (dolphin == null)
			return;
		Vec3 safe = this.findSafeWaterSpawn(server, dolphin,
				this.position().add(this.getLookAngle().yRot(Mth.HALF_PI).scale(3.0D)));
		if (safe == null)
			return;
		dolphin.moveTo(safe.x, safe.y, safe.z, this.getYRot(), 0.0F);
		dolphin.setPersistenceRequired();
		dolphin.setInvulnerable(false);
		dolphin.getPersistentData().putUUID("MoarToolsBrinecallerMount", this.getUUID());
		server.addFreshEntity(dolphin);
		this.setLeashedTo(dolphin, true);
		this.dolphinCalled = true;
		server.sendParticles(ParticleTypes.SOUL, dolphin.getX(), dolphin.getY() + 0.5D, dolphin.getZ(),
				16, 0.8D, 0.5D, 0.8D, 0.06D);
		server.playSound(null, dolphin.blockPosition(), SoundEvents.DOLPHIN_AMBIENT,
				SoundSource.HOSTILE, 1.5F, 0.55F);
	}

	/**
	 * Returns the first living dolphin within 72 blocks whose mount tag holds this boss's UUID, or
	 * null.
	 */
	private ZombieDolphinEntity findTowDolphin() {
		return this.level().getEntitiesOfClass(ZombieDolphinEntity.class,
				this.getBoundingBox().inflate(72.0D),
				dolphin -> dolphin.isAlive()
						&& dolphin.getPersistentData().hasUUID("MoarToolsBrinecallerMount")
						&& dolphin.getPersistentData().getUUID("MoarToolsBrinecallerMount")
						.equals(this.getUUID())).stream().findFirst().orElse(null);
	}

	/**
	 * The dolphin leads and the boss is towed. Past 3.5 blocks the pull is (distance - 3.5)·0.018,
	 * clamped to 0.035 to 0.110: at 6 blocks it is 0.045, and at 10 blocks the cap of 0.110
	 * applies. Outside FLEEING, a dolphin within about 2.24 blocks (squared 5) of the target deals
	 * 7 damage credited to the boss, with a 38-tick cooldown.
	 */
	private void controlTowDolphin(LivingEntity target) {
		ZombieDolphinEntity dolphin = this.findTowDolphin();
		if (dolphin == null)
			return;
		int state = this.entityData.get(FIGHT_STATE);
		if (state == FLEEING)
			dolphin.fleeFrom(target, this.arenaCenter());
		else
			dolphin.chase(target);
		Vec3 tow = dolphin.position().subtract(this.position());
		double towDistance = tow.length();
		if (towDistance > 3.5D) {
			double pull = Mth.clamp((towDistance - 3.5D) * 0.018D, 0.035D, 0.110D);
			this.setDeltaMovement(this.getDeltaMovement().add(tow.normalize().scale(pull)));
		}
		if (state != FLEEING && dolphin.distanceToSqr(target) < 5.0D && this.contactCooldown <= 0) {
			target.hurt(this.damageSources().mobAttack(this), 7.0F);
			target.knockback(0.30D, dolphin.getX() - target.getX(), dolphin.getZ() - target.getZ());
			this.contactCooldown = 38;
			this.entityData.set(ANIMATION, SMACK);
			this.animationTicks = 20;
		}
	}

	/**
	 * Needs at least two markers. It steps cyclically to the next one, teleports the boss to that
	 * block's center and puts the dolphin 2 blocks further along +X.
	 */
	private void switchArenaMarker() {
		if (this.arenaMarkers.size() < 2)
			return;
		this.markerIndex = (this.markerIndex + 1) % this.arenaMarkers.size();
		BlockPos destination = this.arenaMarkers.get(this.markerIndex);
		this.teleportTo(destination.getX() + 0.5D, destination.getY() + 0.5D, destination.getZ() + 0.5D);
		ZombieDolphinEntity dolphin = this.findTowDolphin();
		if (dolphin != null)
			dolphin.teleportTo(destination.getX() + 2.5D, destination.getY() + 0.5D,
					destination.getZ() + 0.5D);
		if (this.level() instanceof ServerLevel server)
			server.sendParticles(ParticleTypes.PORTAL, destination.getX() + 0.5D,
					destination.getY() + 1.0D, destination.getZ() + 0.5D, 24, 0.8D, 1.0D, 0.8D, 0.12D);
	}

	/**
	 * If any owned reinforcement is still alive within 72 blocks, this only arms the respawn logic
	 * and spawns nothing. Otherwise it places two guardians, each ridden by a drowned in
	 * prismarine gear, 7 blocks north and south of the center (angles 90° and 270°). Two 8-health
	 * pufferfish go 6.5 blocks east and west, at heights of +1 and +2.4.
	 */
	private void spawnReinforcements() {
		if (!(this.level() instanceof ServerLevel server))
			return;
		boolean hasSurvivors = !server.getEntities(this, this.getBoundingBox().inflate(72.0D),
				this::isOwnedReinforcement).isEmpty();
		this.reinforcementsStarted = true;
		this.reinforcementRespawnTicks = -1;
		if (hasSurvivors)
			return;
		Vec3 center = this.arenaCenter();
		for (int i = 0; i < 2; i++) {
			Guardian guardian = EntityType.GUARDIAN.create(server);
			if (guardian == null)
				continue;
			double angle = Math.PI * 0.5D + Math.PI * i;
			Vec3 safe = this.findSafeWaterSpawn(server, guardian,
					new Vec3(center.x + Math.cos(angle) * 7.0D, center.y + 1.0D, center.z + Math.sin(angle)
							* 7.0D));
			if (safe == null)
				continue;
			guardian.moveTo(safe.x, safe.y, safe.z, i == 0 ? 0.0F : 180.0F, 0.0F);
			guardian.setPersistenceRequired();
			this.markReinforcement(guardian);
			// Staggered first dash cooldowns, 35 and 63 ticks, keep the two guardians from
			// charging together.
			guardian.getPersistentData().putInt("MoarToolsGuardianDashCooldown", 35 + i * 28);
			server.addFreshEntity(guardian);
			Drowned drowned = EntityType.DROWNED.create(server);
			if (drowned == null)
				continue;
			drowned.moveTo(safe.x, safe.y + 0.8D, safe.z, guardian.getYRot(), 0.0F);
			drowned.setPersistenceRequired();
			this.markReinforcement(drowned);
			drowned.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.PRISMARINE_HELMET.get()));
			drowned.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()));
			drowned.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MoarToolsModItems.PRISMARINE_LEGGINGS.get()));
			drowned.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.PRISMARINE_BOOTS.get()));
			drowned.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(MoarToolsModItems.PRISMARINE_SWORD.get()));
			// Zero drop chances keep the prismarine kit from dropping when the drowned dies.
			for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST,
					EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND })
				drowned.setDropChance(slot, 0.0F);
			drowned.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 12000, 0,
					false, false));
			server.addFreshEntity(drowned);
			// The drowned is added before it mounts, and it mounts only if both creates succeeded
			// and a water spot was found.
			drowned.startRiding(guardian, true);
		}
		for (int i = 0; i < 2; i++) {
			Pufferfish fish = EntityType.PUFFERFISH.create(server);
			if (fish == null)
				continue;
			double angle = Math.PI * 2.0D * i / 2.0D;
			Vec3 safe = this.findSafeWaterSpawn(server, fish, new Vec3(center.x + Math.cos(angle) * 6.5D,
					center.y + 1.0D + (i % 2) * 1.4D, center.z + Math.sin(angle) * 6.5D));
			if (safe == null)
				continue;
			fish.moveTo(safe.x, safe.y, safe.z, 0.0F, 0.0F);
			fish.setPersistenceRequired();
			if (fish.getAttribute(Attributes.MAX_HEALTH) != null) {
				fish.getAttribute(Attributes.MAX_HEALTH).setBaseValue(8.0D);
				fish.setHealth(8.0F);
			}
			this.markReinforcement(fish);
			server.addFreshEntity(fish);
		}
		server.sendParticles(ParticleTypes.SOUL, center.x, center.y + 1.0D, center.z, 20, 5.0D,
				1.0D, 5.0D, 0.06D);
	}

	/**
	 * Once reinforcements have been called, this keeps them topped up. Any survivor cancels the
	 * countdown; when none remain, the first empty tick sets 120 and spawning happens on the 120th
	 * decrement, 121 ticks after the last one died.
	 */
	private void tickReinforcementRespawn() {
		if (!this.reinforcementsStarted || !(this.level() instanceof ServerLevel server))
			return;
		boolean hasSurvivors = !server.getEntities(this, this.getBoundingBox().inflate(72.0D),
				this::isOwnedReinforcement).isEmpty();
		if (hasSurvivors) {
			this.reinforcementRespawnTicks = -1;
			return;
		}
		if (this.reinforcementRespawnTicks < 0)
			this.reinforcementRespawnTicks = 120;
		else if (--this.reinforcementRespawnTicks <= 0)
			this.spawnReinforcements();
	}

	/**
	 * Drives each owned guardian with a state machine kept in its persistent data, where missing
	 * keys read 0. It waits out the cooldown while pathing to the target, charges for 18 ticks
	 * (slowed and facing the target), then dashes for 12 ticks at 0.72 along the direction locked
	 * on the last charge tick. A full cycle is 18 + 12 + 90 = 120 ticks. A dash that touches the
	 * target deals 6 damage, ends the dash and sets a 75-tick cooldown instead of 90.
	 */
	private void controlMountedGuardians(LivingEntity target) {
		if (!(this.level() instanceof ServerLevel server))
			return;
		for (Guardian guardian : server.getEntitiesOfClass(Guardian.class,
				this.getBoundingBox().inflate(72.0D), this::isOwnedReinforcement)) {
			guardian.setTarget(target);
			CompoundTag data = guardian.getPersistentData();
			int dashTicks = data.getInt("MoarToolsGuardianDashTicks");
			int chargeTicks = data.getInt("MoarToolsGuardianChargeTicks");
			int cooldown = data.getInt("MoarToolsGuardianDashCooldown");
			if (dashTicks > 0) {
				Vec3 dash = new Vec3(data.getDouble("MoarToolsGuardianDashX"),
						data.getDouble("MoarToolsGuardianDashY"),
						data.getDouble("MoarToolsGuardianDashZ"));
				guardian.getNavigation().stop();
				guardian.setDeltaMovement(dash.scale(0.72D));
				data.putInt("MoarToolsGuardianDashTicks", dashTicks - 1);
				server.sendParticles(ParticleTypes.BUBBLE, guardian.getX(),
						guardian.getY() + 0.4D, guardian.getZ(), 3, 0.22D, 0.16D, 0.22D, 0.03D);
				if (guardian.getBoundingBox().inflate(0.45D).intersects(target.getBoundingBox())) {
					target.hurt(server.damageSources().mobAttack(guardian), 6.0F);
					target.knockback(0.30D, guardian.getX() - target.getX(),
							guardian.getZ() - target.getZ());
					data.putInt("MoarToolsGuardianDashTicks", 0);
					data.putInt("MoarToolsGuardianDashCooldown", 75);
				}
			} else if (chargeTicks > 0) {
				guardian.getNavigation().stop();
				guardian.setDeltaMovement(guardian.getDeltaMovement().scale(0.35D));
				guardian.getLookControl().setLookAt(target, 45.0F, 35.0F);
				data.putInt("MoarToolsGuardianChargeTicks", chargeTicks - 1);
				server.sendParticles(ParticleTypes.ELECTRIC_SPARK, guardian.getX(),
						guardian.getY() + 0.5D, guardian.getZ(), 1, 0.3D, 0.22D, 0.3D, 0.015D);
				if (chargeTicks == 1) {
					Vec3 aim = target.getBoundingBox().getCenter().subtract(guardian.getBoundingBox()
							.getCenter()).normalize();
					data.putDouble("MoarToolsGuardianDashX", aim.x);
					data.putDouble("MoarToolsGuardianDashY", aim.y);
					data.putDouble("MoarToolsGuardianDashZ", aim.z);
					data.putInt("MoarToolsGuardianDashTicks", 12);
					server.playSound(null, guardian.blockPosition(),
							SoundEvents.TRIDENT_RIPTIDE_2.value(), SoundSource.HOSTILE, 1.25F, 0.80F);
				}
			} else if (cooldown > 0) {
				data.putInt("MoarToolsGuardianDashCooldown", cooldown - 1);
				guardian.getNavigation().moveTo(target, 0.58D);
			} else {
				data.putInt("MoarToolsGuardianChargeTicks", 18);
				data.putInt("MoarToolsGuardianDashCooldown", 90);
			}
			// A drowned rider strikes when within about 2.83 blocks (squared 8), with a 24-tick
			// cooldown kept in its own persistent data.
			if (!(guardian.getFirstPassenger() instanceof Drowned rider))
				continue;
			rider.setTarget(target);
			int attackCooldown = rider.getPersistentData().getInt("MoarToolsRiderAttackCooldown");
			if (attackCooldown > 0) {
				rider.getPersistentData().putInt("MoarToolsRiderAttackCooldown", attackCooldown - 1);
				continue;
			}
			if (rider.distanceToSqr(target) < 8.0D) {
				rider.swing(InteractionHand.MAIN_HAND);
				rider.doHurtTarget(target);
				rider.getPersistentData().putInt("MoarToolsRiderAttackCooldown", 24);
			}
		}
	}

	/**
	 * Runs the burst effect on each owned reinforcement within 72 blocks, then removes it.
	 */
	private void clearReinforcements(ServerLevel server) {
		for (Entity entity : server.getEntities(this, this.getBoundingBox().inflate(72.0D),
				this::isOwnedReinforcement)) {
			BrinecallerReinforcementEvents.burst(server, entity);
			entity.discard();
		}
	}

	/**
	 * Searches outward from the desired point in rings of radius 0 to 7 blocks, with 1 sample at
	 * the center and 12 per ring. Each sample tries vertical offsets 0, +1, -1, up to ±3, so at
	 * most 595 candidates are checked. A candidate needs water in its block and the block above,
	 * and the entity's box, shifted from its current position to the candidate, must not collide.
	 * Returns null when nothing fits.
	 */
	private Vec3 findSafeWaterSpawn(ServerLevel server, Entity entity, Vec3 desired) {
		for (int radius = 0; radius <= 7; radius++) {
			int samples = radius == 0 ? 1 : 12;
			for (int sample = 0; sample < samples; sample++) {
				double angle = Math.PI * 2.0D * sample / samples;
				for (int y : new int[] { 0, 1, -1, 2, -2, 3, -3 }) {
					Vec3 candidate = desired.add(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
					BlockPos block = BlockPos.containing(candidate);
					if (server.getFluidState(block).is(FluidTags.WATER)
							&& server.getFluidState(block.above()).is(FluidTags.WATER)) {
						Vec3 shift = candidate.subtract(entity.position());
						if (server.noCollision(entity, entity.getBoundingBox().move(shift)))
							return candidate;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Mean of the marker block centers: markers at (0,60,0) and (10,60,0) give (5.5,60.5,0.5).
	 * With no markers it is the boss's own position, so every arena pattern then follows the boss.
	 */
	private Vec3 arenaCenter() {
		if (this.arenaMarkers.isEmpty())
			return this.position();
		double x = 0.0D;
		double y = 0.0D;
		double z = 0.0D;
		for (BlockPos marker : this.arenaMarkers) {
			x += marker.getX() + 0.5D;
			y += marker.getY() + 0.5D;
			z += marker.getZ() + 0.5D;
		}
		return new Vec3(x / this.arenaMarkers.size(), y / this.arenaMarkers.size(),
				z / this.arenaMarkers.size());
	}


	public Vec3 getArenaCenterForDolphin() { return this.arenaCenter(); }

	public boolean isFleeingPhase() { return this.entityData.get(FIGHT_STATE) == FLEEING; }

	/**
	 * Uses squared distance to each block center; ties keep the earlier marker, and an empty list
	 * returns 0.
	 */
	private int nearestMarkerIndex(Vec3 point) {
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < this.arenaMarkers.size(); i++) {
			double distance = Vec3.atCenterOf(this.arenaMarkers.get(i)).distanceToSqr(point);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return best;
	}

	/**
	 * Fixed drops on top of the loot table, with inclusive ranges: pearls 2-3, crystals 20-32,
	 * shards 24-40, shells 4-6, diamonds 4-7, gold 16-28, plus a 35% chance of an enchanted golden
	 * apple. The wand drops here because its slot drop chance is zero.
	 */
	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, source, recentlyHit);
		this.spawnAtLocation(new ItemStack(MoarToolsModItems.PEARL.get(), 2 + this.random.nextInt(2)));
		this.spawnAtLocation(new ItemStack(MoarToolsModItems.WAND_OF_NAUTILUS.get()));
		this.spawnAtLocation(new ItemStack(Items.HEART_OF_THE_SEA));
		this.spawnAtLocation(new ItemStack(Items.PRISMARINE_CRYSTALS, 20 + this.random.nextInt(13)));
		this.spawnAtLocation(new ItemStack(Items.PRISMARINE_SHARD, 24 + this.random.nextInt(17)));
		this.spawnAtLocation(new ItemStack(Items.NAUTILUS_SHELL, 4 + this.random.nextInt(3)));
		this.spawnAtLocation(new ItemStack(Items.DIAMOND, 4 + this.random.nextInt(4)));
		this.spawnAtLocation(new ItemStack(Items.GOLD_INGOT, 16 + this.random.nextInt(13)));
		if (this.random.nextFloat() < 0.35F)
			this.spawnAtLocation(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
	}

	/**
	 * The dolphin is looked up before super.die, and reinforcements are cleared before it; after
	 * death, the dolphin is removed and the attack field cleared, which also discards the coral
	 * spear visuals.
	 */
	@Override
	public void die(DamageSource source) {
		ZombieDolphinEntity dolphin = this.findTowDolphin();
		if (this.level() instanceof ServerLevel server)
			this.clearReinforcements(server);
		super.die(source);
		if (dolphin != null)
			dolphin.discard();
		this.clearAttackField();
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		if (this.bossBar != null)
			this.bossBar.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		if (this.bossBar != null)
			this.bossBar.removePlayer(player);
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		// Never despawns for distance, in line with setPersistenceRequired in the constructor.
		return false;
	}

	/**
	 * Saves the phase, the volley count, the marker index, the dolphin and reinforcement flags and
	 * the markers, each marker packed into a long next to a count. Phase timers, the pending wave
	 * and all hazards are not saved, so a loaded barrage waits the field default of 24 ticks
	 * before its next warning.
	 */
	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putInt("BrineFightState", this.entityData.get(FIGHT_STATE));
		tag.putInt("BrineVolleys", this.volleysFired);
		tag.putInt("BrineMarkerIndex", this.markerIndex);
		tag.putBoolean("BrineDolphinCalled", this.dolphinCalled);
		tag.putBoolean("BrineReinforcementsStarted", this.reinforcementsStarted);
		tag.putInt("BrineReinforcementRespawn", this.reinforcementRespawnTicks);
		tag.putInt("BrineMarkerCount", this.arenaMarkers.size());
		for (int i = 0; i < this.arenaMarkers.size(); i++)
			tag.putLong("BrineMarker" + i, this.arenaMarkers.get(i).asLong());
	}

	/**
	 * Missing keys read 0, so a tag without fight data loads dormant; a missing respawn key
	 * becomes -1. The marker count is clamped to 0-8. AI and boss bar visibility follow the loaded
	 * state, just as beginFight sets them.
	 */
	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		int state = tag.getInt("BrineFightState");
		this.entityData.set(FIGHT_STATE, state);
		this.volleysFired = tag.getInt("BrineVolleys");
		this.markerIndex = tag.getInt("BrineMarkerIndex");
		this.dolphinCalled = tag.getBoolean("BrineDolphinCalled");
		this.reinforcementsStarted = tag.getBoolean("BrineReinforcementsStarted");
		this.reinforcementRespawnTicks = tag.contains("BrineReinforcementRespawn") ?
				tag.getInt("BrineReinforcementRespawn") : -1;
		this.arenaMarkers.clear();
		int count = Mth.clamp(tag.getInt("BrineMarkerCount"), 0, 8);
		for (int i = 0; i < count; i++)
			this.arenaMarkers.add(BlockPos.of(tag.getLong("BrineMarker" + i)));
		boolean dormant = state == DORMANT;
		this.setNoAi(dormant);
		if (this.bossBar != null)
			this.bossBar.setVisible(!dormant);
	}

	/**
	 * Mutable per-tick state of one projectile; tickBolts changes its position, velocity, life,
	 * age, bounce count and split flag in place. splitAt -1 turns off the timed split.
	 */
	private static final class CurrentBolt {
		private Vec3 position;
		private Vec3 velocity;
		private int life;
		private int bounces;
		private final int type;
		private final double curve;
		private int age;
		private final int splitAt;
		private final boolean splitOnBounce;
		private boolean splitDone;

		private CurrentBolt(Vec3 position, Vec3 velocity, int life, int type, double curve,
				int splitAt, boolean splitOnBounce) {
			this.position = position;
			this.velocity = velocity;
			this.life = life;
			this.type = type;
			this.curve = curve;
			this.splitAt = splitAt;
			this.splitOnBounce = splitOnBounce;
		}
	}

	/**
	 * Position is derived each tick from the angle and radius around the arena center, so moving
	 * the markers moves the whole orbit.
	 */
	private static final class OrbitingEmitter {
		private double angle;
		private double radius;
		private final double angularSpeed;
		private int life;
		private final int fireInterval;
		private int fireDelay;
		private final boolean expanding;

		private OrbitingEmitter(double angle, double radius, double angularSpeed, int life,
				int fireInterval, boolean expanding) {
			this.angle = angle;
			this.radius = radius;
			this.angularSpeed = angularSpeed;
			this.life = life;
			this.fireInterval = fireInterval;
			// The first shot comes after half the interval, at least 1 tick: an interval of 28
			// fires first after 14 ticks.
			this.fireDelay = Math.max(1, fireInterval / 2);
			this.expanding = expanding;
		}
	}

	/**
	 * A fixed point that pulls nearby players until delay runs out, then bursts into coral shards.
	 */
	private static final class WhirlpoolMine {
		private final Vec3 position;
		private int delay;

		private WhirlpoolMine(Vec3 position, int delay) {
			this.position = position;
			this.delay = delay;
		}
	}

	/**
	 * Counts down warning ticks first, then life ticks; visual holds the spear entity so it can be
	 * discarded later.
	 */
	private static final class CoralStrike {
		private final Vec3 position;
		private int warning;
		private int life;
		private CoralSpearEntity visual;
		private boolean visualSpawned;

		private CoralStrike(Vec3 position, int warning, int life) {
			this.position = position;
			this.warning = warning;
			this.life = life;
		}
	}

	/**
	 * Claims MOVE and LOOK, so no other goal steers or turns the boss while it runs, and it runs
	 * only in an active fight with a target.
	 */
	private static final class BossMovementGoal extends Goal {
		private final BrinecallerEntity mob;

		private BossMovementGoal(BrinecallerEntity mob) {
			this.mob = mob;
			this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() { return !this.mob.isFightDormant() && this.mob.getTarget() != null; }

		@Override
		public boolean canContinueToUse() { return this.canUse(); }

		/**
		 * Always faces the target. It stops while VULNERABLE, and in FLEEING it heads for a point
		 * 10 blocks straight away from the target at 1.35 speed. Otherwise it closes in only when
		 * farther than 10 blocks (squared 100), and stops inside that range.
		 */
		@Override
		public void tick() {
			LivingEntity target = this.mob.getTarget();
			if (target == null)
				return;
			this.mob.getLookControl().setLookAt(target, 30.0F, 25.0F);
			int state = this.mob.entityData.get(FIGHT_STATE);
			if (state == VULNERABLE)
				this.mob.getNavigation().stop();
			else if (state == FLEEING) {
				Vec3 away = this.mob.position().subtract(target.position()).normalize();
				Vec3 destination = this.mob.position().add(away.scale(10.0D));
				this.mob.getNavigation().moveTo(destination.x, destination.y, destination.z, 1.35D);
			} else if (this.mob.distanceToSqr(target) > 100.0D)
				this.mob.getNavigation().moveTo(target, 1.05D);
			else
				this.mob.getNavigation().stop();
		}
	}
}
