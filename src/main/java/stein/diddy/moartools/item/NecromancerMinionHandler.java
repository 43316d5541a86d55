/*
 * Runs the behaviour of mobs claimed as necromancer servants and keeps all per-mob state in the
 * mob's persistent data. tickClaimed is the per-tick entry point. It pins the mob as persistent,
 * plays any unbinding in progress, and otherwise hands off to follow or guard logic by the stored
 * mode. Both modes pick the nearest eligible enemy through acquireTarget. toggleMode,
 * beginUnbinding and cancelUnbinding write the state that tickClaimed reads. The event handlers
 * block servant damage to players and to non-enemies, free capacity through ReaperScytheItem when
 * a servant dies, carry the minion list across player cloning, and enforce capacity every 10
 * ticks.
 */
package stein.diddy.moartools.item;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "moar_tools")
public final class NecromancerMinionHandler {
    /**
     * Mob persistent-data keys; the event handlers treat a mob as a servant only when CLAIMED is
     * true and OWNER is present.
     */
    public static final String CLAIMED = "moar_tools:necromancer_claimed";
    public static final String OWNER = "moar_tools:risen_owner";
    public static final String MODE = "moar_tools:necromancer_mode";
    public static final String FOLLOW_MODE = "follow";
    public static final String GUARD_MODE = "guard";
    /**
     * The guard anchor is stored as block coordinates plus the dimension id string, so tickGuard
     * can tell when the mob is in a different dimension.
     */
    private static final String GUARD_X = "moar_tools:guard_x";
    private static final String GUARD_Y = "moar_tools:guard_y";
    private static final String GUARD_Z = "moar_tools:guard_z";
    private static final String GUARD_DIMENSION = "moar_tools:guard_dimension";
    /**
     * Unbinding keeps its start game time, start position and the earlier noAi/noGravity flags, so
     * cancelUnbinding can put the mob back as it was.
     */
    private static final String UNBINDING = "moar_tools:necromancer_unbinding";
    private static final String UNBIND_START = "moar_tools:unbinding_start";
    private static final String UNBIND_X = "moar_tools:unbinding_x";
    private static final String UNBIND_Y = "moar_tools:unbinding_y";
    private static final String UNBIND_Z = "moar_tools:unbinding_z";
    private static final String UNBIND_WAS_NO_AI = "moar_tools:unbinding_was_no_ai";
    private static final String UNBIND_WAS_NO_GRAVITY = "moar_tools:unbinding_was_no_gravity";
    /**
     * Unbinding timeline in ticks: shaking while elapsed is below 60, then sinking, with discard
     * once the sink has run 24 ticks, which is elapsed 84.
     */
    private static final int SHAKE_TICKS = 60;
    private static final int SINK_TICKS = 24;

    private NecromancerMinionHandler() {
    }

    /**
     * The contains check comes first, so getUUID is only read when an owner key exists; a mob with
     * no owner returns false.
     */
    public static boolean isOwnedBy(Mob mob, UUID owner) {
        return mob.getPersistentData().contains(OWNER) && mob.getPersistentData().getUUID(OWNER).equals(owner);
    }

    /**
     * Any mode other than guard, including an unset one, switches to guard; only a stored guard
     * switches back to follow. Guarding anchors at the mob's current block and dimension, and the
     * sound pitch is 0.8 for guard and 1.2 for follow.
     */
    public static void toggleMode(Mob mob, ServerPlayer owner) {
        String current = mob.getPersistentData().getString(MODE);
        boolean guarding = !GUARD_MODE.equals(current);
        if (guarding) {
            BlockPos pos = mob.blockPosition();
            mob.getPersistentData().putString(MODE, GUARD_MODE);
            mob.getPersistentData().putInt(GUARD_X, pos.getX());
            mob.getPersistentData().putInt(GUARD_Y, pos.getY());
            mob.getPersistentData().putInt(GUARD_Z, pos.getZ());
            mob.getPersistentData().putString(GUARD_DIMENSION, mob.level().dimension().location().toString());
            mob.getNavigation().stop();
            owner.displayClientMessage(Component.literal("§5Servant ordered to §dguard this area."), true);
        } else {
            mob.getPersistentData().putString(MODE, FOLLOW_MODE);
            owner.displayClientMessage(Component.literal("§5Servant ordered to §dfollow."), true);
        }
        // Particles and sound are only sent when the mob is in a server level.
        if (mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 1.0D, mob.getZ(), 10, 0.3D, 0.4D, 0.3D, 0.03D);
            level.playSound(null, mob.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 0.65F, guarding ? 0.8F : 1.2F);
        }
    }

    /**
     * Returns at once outside a server level. Every tick it re-marks the mob persistent and
     * rewrites risen_until as the largest long, so a claimed servant's stored expiry stays at that
     * maximum.
     */
    public static void tickClaimed(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) return;
        mob.setPersistenceRequired();
        mob.getPersistentData().putLong("moar_tools:risen_until", Long.MAX_VALUE);
        // An active unbinding takes precedence over everything below, so neither follow nor guard
        // runs, and a mob with no owner can still finish unbinding.
        if (tickUnbinding(mob, level)) return;
        if (!mob.getPersistentData().contains(OWNER)) return;
        UUID ownerId = mob.getPersistentData().getUUID(OWNER);
        // Null when the owner is not online; tickFollow handles that case.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
        String mode = mob.getPersistentData().getString(MODE);
        // A missing mode defaults to follow and is written back, so toggleMode's next call
        // switches to guard.
        if (mode.isEmpty()) {
            mode = FOLLOW_MODE;
            mob.getPersistentData().putString(MODE, mode);
        }
        if (GUARD_MODE.equals(mode)) tickGuard(mob, level);
        else tickFollow(mob, level, owner);
    }

    /**
     * Returns false when an unbinding is already running, so a second call cannot overwrite the
     * start time or saved position. The prior flags are saved here because tickUnbinding forces
     * both on.
     */
    public static boolean beginUnbinding(Mob mob) {
        if (mob.getPersistentData().getBoolean(UNBINDING)) return false;
        mob.getPersistentData().putBoolean(UNBINDING, true);
        mob.getPersistentData().putLong(UNBIND_START, mob.level().getGameTime());
        mob.getPersistentData().putDouble(UNBIND_X, mob.getX());
        mob.getPersistentData().putDouble(UNBIND_Y, mob.getY());
        mob.getPersistentData().putDouble(UNBIND_Z, mob.getZ());
        mob.getPersistentData().putBoolean(UNBIND_WAS_NO_AI, mob.isNoAi());
        mob.getPersistentData().putBoolean(UNBIND_WAS_NO_GRAVITY, mob.isNoGravity());
        mob.setTarget(null);
        mob.getNavigation().stop();
        return true;
    }

    /**
     * Does nothing unless an unbinding is running. Restoring the saved position undoes the shake
     * and sink offsets before the unbinding keys are removed.
     */
    public static void cancelUnbinding(Mob mob) {
        if (!mob.getPersistentData().getBoolean(UNBINDING)) return;
        mob.setNoAi(mob.getPersistentData().getBoolean(UNBIND_WAS_NO_AI));
        mob.setNoGravity(mob.getPersistentData().getBoolean(UNBIND_WAS_NO_GRAVITY));
        mob.setPos(mob.getPersistentData().getDouble(UNBIND_X), mob.getPersistentData().getDouble(UNBIND_Y), mob.getPersistentData().getDouble(UNBIND_Z));
        clearUnbindingData(mob);
        if (mob.level() instanceof ServerLevel level) level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 12, 0.3D, 0.4D, 0.3D, 0.04D);
    }

    // The servant shakes in place first, then sinks into the ground and is discarded.
    private static boolean tickUnbinding(Mob mob, ServerLevel level) {
        // Returns true whenever an unbinding is active, which tells tickClaimed to skip normal
        // behaviour. Elapsed is clamped at 0, so a start time after the current game time counts
        // as the first tick.
        if (!mob.getPersistentData().getBoolean(UNBINDING)) return false;
        long elapsed = Math.max(0L, level.getGameTime() - mob.getPersistentData().getLong(UNBIND_START));
        double baseX = mob.getPersistentData().getDouble(UNBIND_X);
        double baseY = mob.getPersistentData().getDouble(UNBIND_Y);
        double baseZ = mob.getPersistentData().getDouble(UNBIND_Z);
        // AI and gravity are forced off each tick, so normal movement and falling cannot override
        // the scripted position.
        mob.setTarget(null);
        mob.getNavigation().stop();
        mob.setNoAi(true);
        mob.setNoGravity(true);
        if (elapsed < SHAKE_TICKS) {
            // The shake offsets x by sin(elapsed×2.35)×0.055 and z by cos(elapsed×3.0785)×0.055,
            // keeping the mob within 0.055 blocks of its base. Yaw alternates +7 and −7 per tick,
            // with particles every 4 ticks and the entity event every 10.
            double phase = elapsed * 2.35D;
            mob.setPos(baseX + Math.sin(phase) * 0.055D, baseY, baseZ + Math.cos(phase * 1.31D) * 0.055D);
            mob.setYRot(mob.getYRot() + (elapsed % 2L == 0L ? 7.0F : -7.0F));
            if (elapsed % 10L == 0L) level.broadcastEntityEvent(mob, (byte) 2);
            if (elapsed % 4L == 0L) level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 2, 0.25D, 0.35D, 0.25D, 0.02D);
            return true;
        }
        long sinkElapsed = elapsed - SHAKE_TICKS;
        // Sinks 0.13 blocks per tick with a 3-block cap; for example, sinkElapsed 10 puts the mob
        // 1.3 below base, and sinkElapsed 24 would give 3.12, capped to 3.
        mob.setPos(baseX, baseY - Math.min(3.0D, sinkElapsed * 0.13D), baseZ);
        if (sinkElapsed % 3L == 0L) level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.5D, mob.getZ(), 4, 0.3D, 0.15D, 0.3D, 0.03D);
        // The owner's minion entry is only removed here when the owner is online; the mob is
        // discarded either way.
        if (sinkElapsed >= SINK_TICKS) {
            if (mob.getPersistentData().contains(OWNER)) {
                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(mob.getPersistentData().getUUID(OWNER));
                if (owner != null) ReaperScytheItem.removeMinion(owner, mob.getUUID());
            }
            mob.discard();
        }
        return true;
    }

    private static void clearUnbindingData(Mob mob) {
        mob.getPersistentData().remove(UNBINDING);
        mob.getPersistentData().remove(UNBIND_START);
        mob.getPersistentData().remove(UNBIND_X);
        mob.getPersistentData().remove(UNBIND_Y);
        mob.getPersistentData().remove(UNBIND_Z);
        mob.getPersistentData().remove(UNBIND_WAS_NO_AI);
        mob.getPersistentData().remove(UNBIND_WAS_NO_GRAVITY);
    }

    /**
     * With the owner offline or in another level, invalid targets are dropped with no range check
     * and nothing else happens. Otherwise targets are sought within 16 blocks of the servant
     * itself. The owner is only followed while there is no target: teleport beside the owner
     * beyond 32 blocks, pathfind at speed 1.15 beyond 5, and stop within 5.
     */
    private static void tickFollow(Mob mob, ServerLevel level, ServerPlayer owner) {
        if (owner == null || owner.level() != level) {
            clearInvalidTarget(mob, null, 0, 0, 0, 0);
            return;
        }
        acquireTarget(mob, level, mob.blockPosition(), 16.0D);
        moveZombieEvokerToTarget(mob);
        if (mob.getTarget() != null) return;
        double distance = mob.distanceTo(owner);
        if (distance > 32.0D) {
            mob.teleportTo(owner.getX() + 1.0D, owner.getY(), owner.getZ() + 1.0D);
            mob.getNavigation().stop();
        } else if (distance > 5.0D) mob.getNavigation().moveTo(owner, 1.15D);
        else mob.getNavigation().stop();
    }

    /**
     * Does nothing while the mob is outside the anchor's dimension. Targets must be within 12
     * blocks of the anchor. An idle mob walks home once it is more than 4 blocks away (squared
     * distance 16). Beyond 24 blocks it teleports back even while it has a target.
     */
    private static void tickGuard(Mob mob, ServerLevel level) {
        String guardDimension = mob.getPersistentData().getString(GUARD_DIMENSION);
        if (!guardDimension.equals(level.dimension().location().toString())) return;
        int x = mob.getPersistentData().getInt(GUARD_X);
        int y = mob.getPersistentData().getInt(GUARD_Y);
        int z = mob.getPersistentData().getInt(GUARD_Z);
        BlockPos guard = new BlockPos(x, y, z);
        acquireTarget(mob, level, guard, 12.0D);
        moveZombieEvokerToTarget(mob);
        if (mob.getTarget() == null && mob.distanceToSqr(x + 0.5D, y, z + 0.5D) > 16.0D) mob.getNavigation().moveTo(x + 0.5D, y, z + 0.5D, 1.0D);
        if (mob.distanceToSqr(x + 0.5D, y, z + 0.5D) > 24.0D * 24.0D) mob.teleportTo(x + 0.5D, y, z + 0.5D);
    }

    /**
     * Only for a ZombieEvokerEntity with a Mob target: it holds still while summoning, closes in
     * at speed 1.1 until within 3 blocks (squared distance 9), then stops.
     */
    private static void moveZombieEvokerToTarget(Mob mob) {
        if (!(mob instanceof ZombieEvokerEntity evoker) || !(mob.getTarget() instanceof Mob target)) return;
        if (evoker.isSummoning()) mob.getNavigation().stop();
        else if (mob.distanceToSqr(target) > 9.0D) mob.getNavigation().moveTo(target, 1.1D);
        else mob.getNavigation().stop();
    }

    /**
     * A valid, living target is kept. Otherwise the cube from inflating the center block's box is
     * trimmed to a sphere of radius around the block center. The nearest candidate is then picked
     * by distance to the servant rather than to the center.
     */
    private static void acquireTarget(Mob mob, ServerLevel level, BlockPos center, double radius) {
        clearInvalidTarget(mob, center, center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D, radius);
        if (mob.getTarget() != null && mob.getTarget().isAlive()) return;
        AABB area = new AABB(center).inflate(radius);
        level.getEntitiesOfClass(Mob.class, area, candidate -> candidate != mob && candidate.isAlive() && isEnemy(candidate) && !candidate.getPersistentData().getBoolean("moar_tools:risen_ally") && candidate.distanceToSqr(center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D) <= radius * radius)
                .stream().min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(mob))).ifPresent(mob::setTarget);
    }

    /**
     * A target that is not a Mob, such as a player, is always cleared. A null center turns off the
     * range check, and x, y, z and radius are then unused.
     */
    private static void clearInvalidTarget(Mob mob, BlockPos center, double x, double y, double z, double radius) {
        if (mob.getTarget() instanceof Mob target) {
            boolean outsideGuard = center != null && target.distanceToSqr(x, y, z) > radius * radius;
            if (!target.isAlive() || !isEnemy(target) || target.getPersistentData().getBoolean("moar_tools:risen_ally") || outsideGuard) mob.setTarget(null);
        } else if (mob.getTarget() != null) {
            mob.setTarget(null);
        }
    }

    /**
     * An enemy is anything implementing Enemy or flagged as a dungeon or end fortress mob.
     */
    private static boolean isEnemy(Mob mob) {
        return mob instanceof Enemy || mob.getPersistentData().getBoolean("moar_tools:dungeon_mob") || mob.getPersistentData().getBoolean("moar_tools:end_fortress_mob");
    }

    /**
     * Only applies to claimed servants with a stored owner. Damage to any player is cancelled, the
     * owner included. Mob victims are protected when they are not enemies, or when they are risen
     * allies of the same owner.
     */
    @SubscribeEvent
    public static void preventFriendlyFire(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof Mob attacker) || !attacker.getPersistentData().getBoolean(CLAIMED) || !attacker.getPersistentData().contains(OWNER)) return;
        UUID owner = attacker.getPersistentData().getUUID(OWNER);
        if (event.getEntity() instanceof Player) {
            event.setCanceled(true);
        } else if (event.getEntity() instanceof Mob victim) {
            if (!isEnemy(victim) || (victim.getPersistentData().getBoolean("moar_tools:risen_ally") && isOwnedBy(victim, owner))) event.setCanceled(true);
        }
    }

    /**
     * Capacity is only released when the owner is online at the moment of death.
     */
    @SubscribeEvent
    public static void removeDeadServantFromCapacity(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !mob.getPersistentData().getBoolean(CLAIMED) || !mob.getPersistentData().contains(OWNER) || !(mob.level() instanceof ServerLevel level)) return;
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(mob.getPersistentData().getUUID(OWNER));
        if (owner != null) ReaperScytheItem.removeMinion(owner, mob.getUUID());
    }

    /**
     * Copies the minion list from the old player entity to the new one; nothing is written when
     * the old player has no such key.
     */
    @SubscribeEvent
    public static void preserveCapacityThroughPlayerDeath(PlayerEvent.Clone event) {
        TagCopy.copy(event.getOriginal().getPersistentData(), event.getEntity().getPersistentData(), "moar_tools:necromancer_minions");
    }

    @SubscribeEvent
    public static void enforceEquippedArmorCapacity(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 10 == 0) {
            ReaperScytheItem.enforceCapacity(player);
            ServantHudPayload.send(player);
        }
    }

    private static final class TagCopy {
        /**
         * Puts a copy of the value rather than the same tag object, so the two players never share
         * a tag; an absent key leaves the target unchanged.
         */
        private static void copy(CompoundTag from, CompoundTag to, String key) {
            Tag value = from.get(key);
            if (value != null) to.put(key, value.copy());
        }
    }
}
