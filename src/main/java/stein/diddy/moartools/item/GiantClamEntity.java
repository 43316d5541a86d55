/*
 * A stationary underwater mob whose behaviour is a six-state machine held in a synced integer and
 * advanced once per server tick in tick(). The server picks a variant from the biome column and
 * depth, rolls an item held in the mouth, and remembers a home position. Between states the clam
 * opens idly, snaps at nearby players by dashing toward them, and slides back home. Clients only
 * read the synced fields to choose an animation and show the pearl. A shovel harvests the mouth
 * item, and home, item, regrow timer and variant are kept in save data.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModItems;

public final class GiantClamEntity extends PathfinderMob implements GeoEntity {
	/**
	 * State code, one of the six constants below; the animation controller and isPearlVisible read
	 * it on the client.
	 */
	private static final EntityDataAccessor<Integer> CLAM_STATE =
			SynchedEntityData.defineId(GiantClamEntity.class, EntityDataSerializers.INT);
	/**
	 * Mouth item code: -1 means not yet rolled, 0 means harvested and waiting to regrow, and 1 to
	 * 13 select a stack in getMouthLoot.
	 */
	private static final EntityDataAccessor<Integer> MOUTH_LOOT =
			SynchedEntityData.defineId(GiantClamEntity.class, EntityDataSerializers.INT);
	/**
	 * Variant flag, set by initializeVariant or restored from save data; no shown code clears it.
	 */
	private static final EntityDataAccessor<Boolean> ABYSSAL =
			SynchedEntityData.defineId(GiantClamEntity.class, EntityDataSerializers.BOOLEAN);
	private static final ResourceKey<Biome> ABYSSAL_TRENCH = ResourceKey.create(
			Registries.BIOME, ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));

	/**
	 * stateTicks counts down inside OPENING, OPEN, CLOSING and CHOMPING; CLOSED and RETURNING have
	 * no timer.
	 */
	private static final int CLOSED = 0;
	private static final int OPENING = 1;
	private static final int OPEN = 2;
	private static final int CLOSING = 3;
	private static final int CHOMPING = 4;
	private static final int RETURNING = 5;

	/**
	 * OPEN reuses the play-and-hold opening clip, so the shell stays visually open after OPENING
	 * ends.
	 */
	private static final RawAnimation CLOSED_ANIMATION = RawAnimation.begin().thenLoop("idle_closed");
	private static final RawAnimation OPENING_ANIMATION = RawAnimation.begin().thenPlayAndHold("opening");
	private static final RawAnimation CLOSING_ANIMATION = RawAnimation.begin().thenPlayAndHold("closing");
	private static final RawAnimation CHOMP_ANIMATION = RawAnimation.begin().thenPlay("chomp");

	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Countdown for the current timed state, set by setClamState and decremented in tick.
	 */
	private int stateTicks;
	/**
	 * Ticks left in CLOSED before an idle opening; it is decremented only when no other CLOSED
	 * transition fires first.
	 */
	private int ambientCooldown;
	/**
	 * Ticks before CHOMPING may start again.
	 */
	private int attackCooldown;
	/**
	 * True only when a nearby player triggered the close, which enables facing, dashing and the
	 * snap; timed and harvest closes leave it false.
	 */
	private boolean damagingClose;
	/**
	 * Home is captured on the first server tick or read from save data; RETURNING slides back to
	 * it.
	 */
	private boolean homeSet;
	private double homeX;
	private double homeY;
	private double homeZ;
	/**
	 * Ticks until a harvested mouth regrows; counted only while MOUTH_LOOT is 0.
	 */
	private int lootRegrowTicks;
	private boolean variantChecked;

	public GiantClamEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		this.xpReward = 8;
		this.setNoGravity(false);
		// Staggers the first idle opening to between 80 and 179 ticks.
		this.ambientCooldown = 80 + this.random.nextInt(100);
	}

	/**
	 * Movement speed 0 keeps the mob from walking; all motion comes from the move calls in
	 * dashToward and applySeabedGravity.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 36.0)
				.add(Attributes.ARMOR, 10.0)
				.add(Attributes.ATTACK_DAMAGE, 9.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.MOVEMENT_SPEED, 0.0)
				.add(Attributes.FOLLOW_RANGE, 8.0);
	}

	public static boolean checkSpawnRules(EntityType<GiantClamEntity> type, LevelAccessor level, MobSpawnType reason,
			BlockPos pos, RandomSource random) {
		// In a trench column a spawn must be at y -20 or lower; everywhere y must be at most 45
		// and the block plus the two above must hold water. Example: y -10 in a trench column
		// fails, y -30 passes if watered.
		boolean trench = isTrenchColumn(level, pos.getX(), pos.getZ());
		return (!trench || pos.getY() <= -20) && pos.getY() <= 45
				&& level.getFluidState(pos).is(FluidTags.WATER)
				&& level.getFluidState(pos.above()).is(FluidTags.WATER)
				&& level.getFluidState(pos.above(2)).is(FluidTags.WATER);
	}

	/**
	 * MOUTH_LOOT starts at -1 so the first server tick rolls an item.
	 */
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(CLAM_STATE, CLOSED);
		builder.define(MOUTH_LOOT, -1);
		builder.define(ABYSSAL, false);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Zero transition ticks; each frame picks a clip from the synced state, and CLOSED,
		// RETURNING and any unknown code fall to the looping closed idle.
		controllers.add(new AnimationController<>(this, "clam", 0, state -> {
			RawAnimation animation = switch (this.entityData.get(CLAM_STATE)) {
				case OPENING, OPEN -> OPENING_ANIMATION;
				case CLOSING -> CLOSING_ANIMATION;
				case CHOMPING -> CHOMP_ANIMATION;
				default -> CLOSED_ANIMATION;
			};
			return state.setAndContinue(animation);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.animationCache;
	}

	/**
	 * True only when an item is held and the shell is opening, open, closing or chomping.
	 */
	public boolean isPearlVisible() {
		int state = this.entityData.get(CLAM_STATE);
		return this.entityData.get(MOUTH_LOOT) > 0 && state != CLOSED && state != RETURNING;
	}

	/**
	 * Counts for ranged stacks are rolled on each call, so two calls for the same code may differ.
	 * Codes 1 to 7 come from the normal roll, 1 and 8 to 13 from the abyssal roll; 0, -1 or any
	 * other value give EMPTY.
	 */
	public ItemStack getMouthLoot() {
		return switch (this.entityData.get(MOUTH_LOOT)) {
			case 1 -> new ItemStack(MoarToolsModItems.PEARL.get());
			case 2 -> new ItemStack(Items.PRISMARINE_CRYSTALS);
			case 3 -> new ItemStack(Items.LAPIS_LAZULI, 2 + this.getRandom().nextInt(3));
			case 4 -> new ItemStack(Items.RAW_GOLD);
			case 5 -> new ItemStack(Items.RAW_IRON, 2 + this.getRandom().nextInt(2));
			case 6 -> new ItemStack(Items.DIAMOND);
			case 7 -> new ItemStack(Items.AMETHYST_SHARD, 2 + this.getRandom().nextInt(3));
			case 8 -> new ItemStack(MoarToolsModItems.ABYSSAL_CRYSTAL.get(), 2 + this.getRandom().nextInt(3));
			case 9 -> new ItemStack(Items.DIAMOND, 1 + this.getRandom().nextInt(2));
			case 10 -> new ItemStack(Items.PRISMARINE_CRYSTALS, 4 + this.getRandom().nextInt(5));
			case 11 -> new ItemStack(Items.RAW_GOLD, 2 + this.getRandom().nextInt(3));
			case 12 -> new ItemStack(Items.HEART_OF_THE_SEA);
			case 13 -> new ItemStack(Items.NAUTILUS_SHELL, 1 + this.getRandom().nextInt(2));
			default -> ItemStack.EMPTY;
		};
	}

	private void rollMouthLoot() {
		if (this.isAbyssal()) {
			// Roll 0-99: 0-15 code 1 (16%), 16-44 code 8 (29%), 45-59 code 9 (15%), 60-75 code 10
			// (16%), 76-87 code 11 (12%), 88-95 code 13 (8%), 96-99 code 12 (4%).
			int roll = this.random.nextInt(100);
			this.entityData.set(MOUTH_LOOT, roll < 16 ? 1 : roll < 45 ? 8 : roll < 60 ? 9
					: roll < 76 ? 10 : roll < 88 ? 11 : roll < 96 ? 13 : 12);
			return;
		}

		// Roll 0-99: 0-7 code 1 (8%), 8-34 code 2 (27%), 35-52 code 3 (18%), 53-67 code 4 (15%),
		// 68-82 code 5 (15%), 83-90 code 6 (8%), 91-99 code 7 (9%).
		int roll = this.random.nextInt(100);
		int loot = roll < 8 ? 1 : roll < 35 ? 2 : roll < 53 ? 3 : roll < 68 ? 4
				: roll < 83 ? 5 : roll < 91 ? 6 : 7;
		this.entityData.set(MOUTH_LOOT, loot);
	}

	@Override
	public void tick() {
		// Motion is zeroed before and after the base tick so inherited physics cannot carry the
		// body; only explicit move calls shift it.
		this.setDeltaMovement(Vec3.ZERO);
		super.tick();
		this.setDeltaMovement(Vec3.ZERO);
		this.getNavigation().stop();
		// Clients stop here; every state change runs on the server and reaches them through the
		// synced fields.
		if (this.level().isClientSide) {
			return;
		}

		// The variant is checked before the first roll, so a trench clam's first item comes from
		// the abyssal table.
		this.initializeVariant();
		if (this.entityData.get(MOUTH_LOOT) < 0) {
			this.rollMouthLoot();
		}
		// Short-circuiting means the countdown runs only while harvested; when it reaches zero a
		// new item is rolled, and ambientCooldown 1 lets the CLOSED branch below open the shell
		// this same tick if no other transition wins.
		if (this.entityData.get(MOUTH_LOOT) == 0 && this.lootRegrowTicks > 0 && --this.lootRegrowTicks == 0) {
			this.rollMouthLoot();
			this.ambientCooldown = 1;
		}
		// Home is fixed before gravity, so the first sink lowers homeY to the new resting height.
		this.ensureHomePosition();
		this.applySeabedGravity();
		if (this.attackCooldown > 0) {
			this.attackCooldown--;
		}

		// Only players within 10 blocks count; creative, spectator or dead players leave
		// threatened false.
		Player player = this.level().getNearestPlayer(this, 10.0);
		boolean threatened = player != null && !player.isCreative() && !player.isSpectator() && player.isAlive();
		switch (this.entityData.get(CLAM_STATE)) {
			case CLOSED -> {
				// Priority while closed: more than 0.4 blocks from home (0.16 squared) with no
				// threat starts RETURNING; otherwise a threat within 4.5 blocks (20.25 squared)
				// and no cooldown starts a 29-tick chomp; otherwise the idle countdown opens the
				// shell for 21 ticks.
				if (!threatened && this.distanceToHomeSqr() > 0.16) {
					this.setClamState(RETURNING, 0);
				} else if (this.attackCooldown <= 0 && threatened && this.distanceToSqr(player) <= 20.25) {
					this.setClamState(CHOMPING, 29);
				} else if (--this.ambientCooldown <= 0) {
					this.setClamState(OPENING, 21);
				}
			}
			case OPENING -> {
				if (--this.stateTicks <= 0) {
					this.setClamState(OPEN, 65);
				}
			}
			case OPEN -> {
				// A threat within 3.5 blocks (12.25 squared) ends OPEN early with a damaging
				// close; otherwise OPEN lasts 65 ticks.
				if (threatened && this.distanceToSqr(player) <= 12.25) {
					this.damagingClose = true;
					this.setClamState(CLOSING, 10);
				} else if (--this.stateTicks <= 0) {
					this.damagingClose = false;
					this.setClamState(CLOSING, 10);
				}
			}
			case CLOSING -> {
				if (this.damagingClose && threatened) {
					this.faceToward(player.position(), 18.0F);
				}
				// Over the 10-tick close, stateTicks 8 down to 3 dash (six ticks of 0.42), and the
				// snap lands at 1, just before the decrement ends the state.
				if (this.damagingClose && this.stateTicks <= 8 && this.stateTicks >= 3 && threatened) {
					this.dashToward(this.playerDashPosition(player), 0.42);
				}
				if (this.stateTicks == 1 && this.damagingClose) {
					this.snapDamage();
				}
				if (--this.stateTicks <= 0) {
					this.returnToClosed();
				}
			}
			case CHOMPING -> {
				if (threatened) {
					this.faceToward(player.position(), 18.0F);
				}
				// Chomp timeline from 29: splash at 12, dash from 12 to 5 (eight ticks of 0.46),
				// snap at 7 even if the player has left, end after 29 ticks.
				if (this.stateTicks == 12 && this.level() instanceof ServerLevel server) {
					server.playSound(null, this.blockPosition(), SoundEvents.GENERIC_SPLASH,
							SoundSource.HOSTILE, 1.25F, 1.15F);
				}
				if (this.stateTicks <= 12 && this.stateTicks >= 5 && threatened) {
					this.dashToward(this.playerDashPosition(player), 0.46);
				}
				if (this.stateTicks == 7) {
					this.snapDamage();
				}
				if (--this.stateTicks <= 0) {
					this.returnToClosed();
				}
			}
			case RETURNING -> {
				// RETURNING has no timer; it ends only within about 0.45 blocks of home (0.20
				// squared), placing the clam exactly on home, and otherwise slides up to 0.62
				// blocks per tick.
				Vec3 home = new Vec3(this.homeX, this.homeY, this.homeZ);
				this.faceToward(home, 22.0F);
				if (this.position().distanceToSqr(home) <= 0.20) {
					this.setPos(this.homeX, this.homeY, this.homeZ);
					this.returnToClosed();
				} else {
					this.dashToward(home, 0.62);
				}
			}
			// Any unknown code resets to CLOSED.
			default -> this.returnToClosed();
		}
	}

	/**
	 * Runs each server tick until the clam is abyssal, so one that sinks below y -20 in a trench
	 * column converts later, getting 54 health, 14 armour and a full heal.
	 */
	private void initializeVariant() {
		if (this.isAbyssal()) {
			return;
		}
		int x = this.blockPosition().getX();
		int z = this.blockPosition().getZ();
		boolean trenchColumn = isTrenchColumn(this.level(), x, z);
		this.variantChecked = true;
		if (trenchColumn && this.getY() <= -20.0) {
			this.entityData.set(ABYSSAL, true);
			this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(54.0);
			this.getAttribute(Attributes.ARMOR).setBaseValue(14.0);
			this.setHealth(this.getMaxHealth());
		}
	}

	private static boolean isTrenchColumn(LevelAccessor level, int x, int z) {
		// Samples five fixed heights, so a trench anywhere in the column counts even if the clam's
		// own block lies in another biome.
		for (int y : new int[] {50, 24, 0, -32, -56}) {
			if (level.getBiome(new BlockPos(x, y, z)).is(ABYSSAL_TRENCH)) {
				return true;
			}
		}
		return false;
	}

	public boolean isAbyssal() {
		return this.entityData.get(ABYSSAL);
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		// Any shovel works; with code 0 or -1 the interaction falls through to the base behaviour.
		if (held.getItem() instanceof ShovelItem && this.entityData.get(MOUTH_LOOT) > 0) {
			if (!this.level().isClientSide) {
				ItemStack reward = this.getMouthLoot();
				if (!reward.isEmpty()) {
					this.spawnAtLocation(reward);
				}
				this.entityData.set(MOUTH_LOOT, 0);
				// Regrow delay is 6000 to 12000 ticks inclusive, and the harvest forces a
				// non-damaging close.
				this.lootRegrowTicks = 6000 + this.random.nextInt(6001);
				this.damagingClose = false;
				this.setClamState(CLOSING, 10);
				if (this.level() instanceof ServerLevel server) {
					server.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 1.1,
							this.getZ(), 12, 0.65, 0.3, 0.65, 0.05);
					server.playSound(null, this.blockPosition(), SoundEvents.SHOVEL_FLATTEN, SoundSource.PLAYERS,
							1.0F, 1.25F);
				}
			}
			// The client returns success without touching data so the hand swings; the server does
			// the work.
			return InteractionResult.sidedSuccess(this.level().isClientSide);
		}
		return super.mobInteract(player, hand);
	}

	private void setClamState(int state, int ticks) {
		this.entityData.set(CLAM_STATE, state);
		this.stateTicks = ticks;
	}

	/**
	 * Every timed or returning state ends here: 45 ticks before another chomp and 90 to 219 ticks
	 * before an idle open.
	 */
	private void returnToClosed() {
		this.entityData.set(CLAM_STATE, CLOSED);
		this.stateTicks = 0;
		this.damagingClose = false;
		this.attackCooldown = 45;
		this.ambientCooldown = 90 + this.random.nextInt(130);
	}

	private void ensureHomePosition() {
		if (this.homeSet) {
			return;
		}

		this.homeX = this.getX();
		this.homeY = this.getY();
		this.homeZ = this.getZ();
		this.homeSet = true;
	}

	/**
	 * Returns zero before home is set, so CLOSED cannot start RETURNING then.
	 */
	private double distanceToHomeSqr() {
		if (!this.homeSet) {
			return 0.0;
		}

		return this.position().distanceToSqr(this.homeX, this.homeY, this.homeZ);
	}

	private void applySeabedGravity() {
		// Sinks 0.1 per tick while the space below is free; homeY follows down to the lowest
		// point, except while returning so the target stays fixed mid-slide.
		if (this.level().noCollision(this, this.getBoundingBox().move(0.0, -0.10, 0.0))) {
			this.move(MoverType.SELF, new Vec3(0.0, -0.10, 0.0));
			if (this.homeSet && this.entityData.get(CLAM_STATE) != RETURNING) {
				this.homeY = Math.min(this.homeY, this.getY());
			}
		}

		this.setDeltaMovement(Vec3.ZERO);
	}

	private Vec3 playerDashPosition(Player player) {
		// Takes the player's x and z but the lower of the current and home heights, so chasing a
		// swimmer never lifts the clam.
		return new Vec3(player.getX(), Math.min(this.getY(), this.homeY), player.getZ());
	}

	private void faceToward(Vec3 destination, float maximumTurn) {
		double x = destination.x - this.getX();
		double z = destination.z - this.getZ();
		// Skips near-zero horizontal offsets, where atan2 gives no stable heading.
		if (x * x + z * z < 1.0E-4) {
			return;
		}
		// atan2 measures from +x; subtracting 90 gives yaw where 0 faces +z, and each call turns
		// at most maximumTurn degrees.
		float targetYaw = (float)(Mth.atan2(z, x) * (180.0 / Math.PI)) - 90.0F;
		float yaw = Mth.approachDegrees(this.getYRot(), targetYaw, maximumTurn);
		this.setYRot(yaw);
		this.yBodyRot = yaw;
		this.setYHeadRot(yaw);
	}

	private void dashToward(Vec3 destination, double speed) {
		Vec3 offset = destination.subtract(this.position());
		if (offset.lengthSqr() < 1.0E-4) {
			return;
		}
		// Steps the whole offset if it is within speed, else speed along it; an offset of 3 at
		// speed 0.46 moves 0.46.
		Vec3 movement = offset.length() <= speed ? offset : offset.normalize().scale(speed);
		Vec3 horizontal = new Vec3(movement.x, 0.0, movement.z);
		// Blocked sideways but free above: hop up a step instead of moving
		if (horizontal.horizontalDistanceSqr() > 1.0E-4
				&& !this.level().noCollision(this, this.getBoundingBox().move(horizontal.x, 0.05, horizontal.z))
				&& this.level().noCollision(this, this.getBoundingBox().move(0.0, 0.55, 0.0))) {
			this.move(MoverType.SELF, new Vec3(0.0, 0.55, 0.0));
			this.setDeltaMovement(Vec3.ZERO);
			this.spawnDashBubbles();
			return;
		}

		this.move(MoverType.SELF, movement);
		this.setDeltaMovement(Vec3.ZERO);
		this.spawnDashBubbles();
	}

	private void spawnDashBubbles() {
		// Bubbles only on even ticks, halving the particle count.
		if (this.level() instanceof ServerLevel server && this.tickCount % 2 == 0) {
			server.sendParticles(ParticleTypes.BUBBLE, this.getX(), this.getY() + 0.6, this.getZ(),
					7, 0.7, 0.25, 0.7, 0.05);
		}
	}

	private void snapDamage() {
		// Hits every living non-creative, non-spectator player in the box grown 1.25 sideways and
		// 0.75 vertically, not just the trigger; damage is a fixed 9, or 14 when abyssal,
		// independent of ATTACK_DAMAGE.
		for (Player player : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(1.25, 0.75, 1.25),
				candidate -> candidate.isAlive() && !candidate.isCreative() && !candidate.isSpectator())) {
			player.hurt(this.damageSources().mobAttack(this), this.isAbyssal() ? 14.0F : 9.0F);
			Vec3 away = player.position().subtract(this.position());
			if (away.horizontalDistanceSqr() > 0.001) {
				// x and z come from the full 3D direction, so a player above gets less sideways
				// push; 0.30 upward is added regardless.
				Vec3 push = away.normalize().scale(0.85);
				player.setDeltaMovement(player.getDeltaMovement().add(push.x, 0.30, push.z));
			}
		}
		if (this.level() instanceof ServerLevel server) {
			server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
					this.isAbyssal() ? MoarToolsModBlocks.ABYSSAL_STONE.get().defaultBlockState()
							: Blocks.SAND.defaultBlockState()),
					this.getX(), this.getY() + 0.18, this.getZ(), this.isAbyssal() ? 34 : 26,
					1.25, 0.18, 1.25, 0.08);
			if (this.isAbyssal()) {
				server.sendParticles(ParticleTypes.SOUL, this.getX(), this.getY() + 0.55,
						this.getZ(), 8, 0.8, 0.25, 0.8, 0.03);
			}
			server.sendParticles(ParticleTypes.BUBBLE_POP, this.getX(), this.getY() + 1.0,
					this.getZ(), 28, 1.0, 0.55, 1.0, 0.12);
			server.playSound(null, this.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK,
					SoundSource.HOSTILE, 1.10F, 0.65F);
			server.playSound(null, this.blockPosition(), SoundEvents.GENERIC_SPLASH,
					SoundSource.HOSTILE, 1.40F, 0.75F);
		}
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Kill damage skips the state multipliers.
		if (source.is(DamageTypes.GENERIC_KILL)) {
			return super.hurt(source, amount);
		}

		int state = this.entityData.get(CLAM_STATE);
		// Closed or closing takes 40%, open takes 125%, other states full: 10 damage becomes 4 or
		// 12.5.
		if (state == CLOSED || state == CLOSING) {
			amount *= 0.40F;
		} else if (state == OPEN) {
			amount *= 1.25F;
		}
		return super.hurt(source, amount);
	}

	/**
	 * With the fluid and knockback overrides, only the clam's own move calls can shift it.
	 */
	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean isPushedByFluid() {
		return false;
	}

	@Override
	public void knockback(double strength, double x, double z) {
	}

	/**
	 * Never despawns by distance, keeping home and mouth item.
	 */
	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// Writes a home even when saved before the first server tick, using the current position.
		this.ensureHomePosition();
		tag.putDouble("ClamHomeX", this.homeX);
		tag.putDouble("ClamHomeY", this.homeY);
		tag.putDouble("ClamHomeZ", this.homeZ);
		tag.putInt("ClamMouthLoot", this.entityData.get(MOUTH_LOOT));
		tag.putInt("ClamLootRegrow", this.lootRegrowTicks);
		tag.putBoolean("ClamAbyssal", this.isAbyssal());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.contains("ClamHomeX") && tag.contains("ClamHomeY") && tag.contains("ClamHomeZ")) {
			this.homeX = tag.getDouble("ClamHomeX");
			this.homeY = tag.getDouble("ClamHomeY");
			this.homeZ = tag.getDouble("ClamHomeZ");
			this.homeSet = true;
		}
		// Without a saved code the default -1 stays, so the next tick rolls a fresh item.
		if (tag.contains("ClamMouthLoot")) {
			this.entityData.set(MOUTH_LOOT, tag.getInt("ClamMouthLoot"));
		}
		this.lootRegrowTicks = tag.getInt("ClamLootRegrow");
		if (tag.contains("ClamAbyssal")) {
			boolean abyssal = tag.getBoolean("ClamAbyssal");
			this.entityData.set(ABYSSAL, abyssal);
			this.variantChecked = true;
			// Reapplies the abyssal base values here because initializeVariant returns early once
			// ABYSSAL is set.
			if (abyssal) {
				this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(54.0);
				this.getAttribute(Attributes.ARMOR).setBaseValue(14.0);
			}
		}
	}
}
