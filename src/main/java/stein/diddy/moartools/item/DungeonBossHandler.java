/*
 * Runs a wave-spawner dungeon on the server through static NeoForge event handlers. The handlers
 * share state only through entity persistent-data tags and the static BOSSBARS map. Each entity
 * tick first lifts summoned mobs tagged as rising up to their target height, then drives tagged
 * bosses: a health-coloured bar, tick counters that gate a lunge, backup summons and a per-type
 * ability. Summons get their tags before they are added to the level, so their first tick already
 * sees them. Other handlers scale or cancel damage, react to deaths (key drop, advancements,
 * party-wipe reset) and block building or liquids near any wave spawner.
 */
package stein.diddy.moartools.item;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Every handler below is static and found through this annotation. All per-boss state is kept in
 * each mob's persistent data, apart from the bars held in BOSSBARS.
 */
@EventBusSubscriber
public class DungeonBossHandler {

    /**
     * A mob with this tag is lifted by onEntityTick until its Y reaches the value under
     * RISE_TARGET, and it does no boss behaviour while the tag is set.
     */
    private static final String RISING = "moar_tools:rising";
    /**
     * An integer block height. Both summon paths store it together with RISING, and both keys are
     * removed together when the rise ends.
     */
    private static final String RISE_TARGET = "moar_tools:rise_target";
    /**
     * While this tag is set, the mob is made invulnerable on every rising tick. The tag is cleared
     * and invulnerability turned off on the tick the target height is reached.
     */
    private static final String RISE_PROTECTED = "moar_tools:rise_protected";
    /**
     * Gates all boss behaviour: the tick logic, the weak-point damage multiplier in onBossHurt,
     * and the key drop and advancements in onBossDeath.
     */
    public  static final String BOSS_FLAG = "moar_tools:is_dungeon_boss";
    /**
     * Holds the boss type string that picks the ability in triggerAbility and the backup kind in
     * spawnBackups. A type that no ability case matches makes the ability do nothing, while
     * spawnBackups falls back to zombies for it.
     */
    private static final String BOSS_TYPE = "moar_tools:boss_type";

    /**
     * Cooldowns are counted in ticks and lowered by one per boss tick. An action fires only on a
     * tick whose stored value was already 0, so a reset to 80 allows the next lunge 81 ticks
     * later.
     */
    private static final int LUNGE_CD = 80;
    /**
     * At 20 ticks a second this is about ten seconds between special abilities.
     */
    private static final int ABILITY_CD = 200;
    /**
     * About nine seconds between backup waves, and waves keep coming while health stays below 70%.
     */
    private static final int BACKUP_CD = 180;

    // Track BossBar instances per boss UUID
    private static final Map<UUID, ServerBossEvent> BOSSBARS = new HashMap<>();

    /**
     * Shares EntityTickEvent.Post with onDungeonMobTick and onRisenAllyTick, so a single mob can
     * pass through all three each tick.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide) return;
        ServerLevel level = (ServerLevel) mob.level();
        CompoundTag data = mob.getPersistentData();

        // ── Rising ───────────────────────────────────────────────────────────
        if (data.getBoolean(RISING)) {
            // Invulnerability is set again on every rising tick rather than once, so it holds even
            // if something clears it mid-rise.
            if (data.getBoolean(RISE_PROTECTED)) {
                mob.setInvulnerable(true);
            }
            int targetY = data.getInt(RISE_TARGET);
            double currentY = mob.getY();
            // The mob climbs 0.15 blocks per tick and can overshoot the target by up to that step.
            // Example: a backup starting at 62.7 with target 64 needs 1.3 / 0.15 rounded up, which
            // is 9 ticks.
            if (currentY < targetY) {
                mob.setPos(mob.getX(), currentY + 0.15, mob.getZ());
                // Smoke on every third tick only, which keeps the particle packets down during the
                // climb.
                if (mob.tickCount % 3 == 0) {
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        mob.getX(), mob.getY(), mob.getZ(),
                        4, 0.2, 0.1, 0.2, 0.01);
                }
            } else {
                // Gravity comes back only here, because both summon paths turn it off. Without
                // this line a risen mob would float.
                mob.setNoGravity(false);
                if (data.getBoolean(RISE_PROTECTED)) {
                    mob.setInvulnerable(false);
                    data.remove(RISE_PROTECTED);
                }
                // Passengers tagged as rise-protected lose their invulnerability together with the
                // mount.
                for (Entity passenger : mob.getPassengers()) {
                    if (passenger.getPersistentData().getBoolean("moar_tools:riding_rise_protected")) {
                        passenger.setInvulnerable(false);
                        passenger.getPersistentData().remove("moar_tools:riding_rise_protected");
                    }
                }
                // Removing both keys ends the rising branch, so boss logic runs from the next tick
                // on.
                data.remove(RISING);
                data.remove(RISE_TARGET);
                level.sendParticles(ParticleTypes.EXPLOSION,
                    mob.getX(), mob.getY(), mob.getZ(), 3, 0.3, 0.1, 0.3, 0.0);
            }
            // This return also covers the landing tick, so a boss that rises skips its boss
            // behaviour until one tick after landing.
            return;
        }

        // ── Boss behaviour ───────────────────────────────────────────────────
        if (!data.getBoolean(BOSS_FLAG)) return;

        // The UUID keys the BOSSBARS entry. pct is a health fraction from 0 to 1, for example 35 /
        // 50 = 0.7.
        UUID uuid = mob.getUUID();
        float pct = mob.getHealth() / mob.getMaxHealth();

        // Boss bar — only for non-Necromancer-claimed bosses
        boolean boundServant = data.getBoolean("moar_tools:necromancer_claimed");
        // A boss claimed by a Necromancer shows no bar; any bar it had is emptied and dropped.
        if (boundServant) {
            // Remove any existing bar for this boss
            ServerBossEvent oldBar = BOSSBARS.remove(uuid);
            if (oldBar != null) { oldBar.setProgress(0f); oldBar.removeAllPlayers(); }
        } else {
            // The bar is created on the boss's first tick, titled with its custom name if it has
            // one, otherwise with a fixed title.
            if (!BOSSBARS.containsKey(uuid)) {
                ServerBossEvent newBar = new ServerBossEvent(
                    mob.getCustomName() != null ? mob.getCustomName() : Component.literal("Dungeon Boss"),
                    BossEvent.BossBarColor.GREEN,
                    BossEvent.BossBarOverlay.PROGRESS
                );
                newBar.setDarkenScreen(false);
                newBar.setPlayBossMusic(false);
                BOSSBARS.put(uuid, newBar);
            }
            ServerBossEvent bar = BOSSBARS.get(uuid);
            // A dead or removed boss empties and drops its bar here; onBossDeath does the same
            // from the death event.
            if (!mob.isAlive() || mob.isRemoved()) {
                bar.setProgress(0f);
                bar.removeAllPlayers();
                BOSSBARS.remove(uuid);
                return;
            }
            // Thresholds are strict: pct 0.65 shows green, exactly 0.6 shows yellow, and exactly
            // 0.3 shows red.
            bar.setProgress(pct);
            bar.setColor(pct > 0.6f ? BossEvent.BossBarColor.GREEN
                : pct > 0.3f ? BossEvent.BossBarColor.YELLOW
                : BossEvent.BossBarColor.RED);

            // Viewers are recomputed every tick: every player in this level within 64 blocks is
            // added and every other one removed.
            for (ServerPlayer player : level.players()) {
                if (player.distanceTo(mob) < 64) bar.addPlayer(player);
                else bar.removePlayer(player);
            }
        }

        // Cooldowns
        int lunge = data.getInt("moar_tools:lunge_cd");
        // All three counters are read before they are lowered, and a key that is missing reads as
        // 0, so a new boss can lunge, summon and use its ability on its first tick.
        int ability = data.getInt("moar_tools:ability_cd");
        int backup = data.getInt("moar_tools:backup_cd");
        if (lunge > 0) data.putInt("moar_tools:lunge_cd", lunge - 1);
        if (ability > 0) data.putInt("moar_tools:ability_cd", ability - 1);
        if (backup > 0) data.putInt("moar_tools:backup_cd", backup - 1);

        // The target is read once here for the ability check; the lunge reads it again itself.
        LivingEntity target = mob.getTarget();

        // Lunge
        if (lunge == 0 && mob.getTarget() != null) {
            double dist = mob.distanceTo(mob.getTarget());
            // Outside 3 to 12 blocks the lunge cooldown is left at 0, so the lunge is tried again
            // on every tick until the range fits.
            if (dist > 3 && dist < 12) {
                Vec3 dir = mob.getTarget().position().subtract(mob.position()).normalize();
                // Horizontal push is 1.6 along the flat direction to the target, with a fixed 0.35
                // upward, whatever the height difference.
                mob.setDeltaMovement(dir.x * 1.6, 0.35, dir.z * 1.6);
                mob.playSound(SoundEvents.WITHER_HURT, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    mob.getX(), mob.getY() + 1, mob.getZ(),
                    8, 0.5, 0.3, 0.5, 0.1);
                data.putInt("moar_tools:lunge_cd", LUNGE_CD);
            }
        }

        // Backup summon at <70% hp
        if (backup == 0 && pct < 0.7f) {
            // There is no cap on the total: every 181 ticks under 70% health another wave is
            // summoned.
            spawnBackups(level, mob);
            data.putInt("moar_tools:backup_cd", BACKUP_CD);
        }

        // Special ability
        if (ability == 0 && target != null) {
            // The cooldown is reset even when the type matches no ability, so such a boss checks
            // only every 201 ticks.
            String bossType = data.getString(BOSS_TYPE);
            triggerAbility(level, mob, target, bossType);
            data.putInt("moar_tools:ability_cd", ABILITY_CD);
        }

        // Post-attack re-arm
        if (data.contains("moar_tools:rearm_tick")) {
            // Set by the vindicator ability. Once the game time reaches it, the boss gets back a
            // non-dropping diamond axe, whatever it held before the swap.
            long rearmAt = data.getLong("moar_tools:rearm_tick");
            if (level.getGameTime() >= rearmAt) {
                data.remove("moar_tools:rearm_tick");
                // If sharpness is missing from the enchantment registry, the holder is null and
                // the axe stays unenchanted.
                var registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
                var sharp = registry.getHolder(
                    ResourceKey.create(Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);
                ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
                if (sharp != null) axe.enchant(sharp, 3);
                mob.setItemSlot(EquipmentSlot.MAINHAND, axe);
                mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
                level.sendParticles(ParticleTypes.ENCHANTED_HIT,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    /**
     * Picks one ability by type string. Area abilities take candidates from getAbilityTargets and
     * apply their own distance check, because for a hostile boss that list holds every player in
     * the level whatever the radius.
     */
    private static void triggerAbility(ServerLevel level, Mob mob,
                                        LivingEntity target, String bossType) {
        switch (bossType) {
            case "zombie" -> {
                // Ground stomp — massive AOE knockback + damage
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    mob.getX(), mob.getY(), mob.getZ(), 1, 0, 0, 0, 0);
                mob.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.5f);
                // Within 8 blocks: thrown out 1.5 horizontally and 1.2 upward, then 6 damage. A
                // victim standing exactly on the boss gets a zero direction from normalize, so it
                // is only lifted.
                for (LivingEntity p : getAbilityTargets(level, mob, 8)) {
                    if (p.distanceTo(mob) < 8) {
                        Vec3 dir = p.position().subtract(mob.position()).normalize();
                        p.setDeltaMovement(dir.x * 1.5, 1.2, dir.z * 1.5);
                        p.hurt(level.damageSources().mobAttack(mob), 6f);
                    }
                }
            }
            case "skeleton" -> {
                // Piercing shot — damage + heavy slowness on the current target
                mob.playSound(SoundEvents.SKELETON_SHOOT, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.CRIT, mob.getX(), mob.getY() + 1, mob.getZ(),
                    20, 1.0, 0.5, 1.0, 0.3);
                // The current target alone takes 4 damage and Slowness III (amplifier 2) for 100
                // ticks. No projectile is used.
                target.hurt(level.damageSources().mobAttack(mob), 4f);
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
            }
            case "vindicator" -> {
                // Battle roar — throws a barrage of hatchets.
                mob.playSound(SoundEvents.RAVAGER_ROAR, 1.0f, 1.5f);
                level.sendParticles(ParticleTypes.ENCHANTED_HIT,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 25, 0.8, 0.5, 0.8, 0.3);

                // Launch a hatchet directly at each candidate target.
                for (LivingEntity p : getAbilityTargets(level, mob, 14)) {
                    // The loop re-checks distance because for hostile bosses the candidate list
                    // holds every player in the level.
                    double dist = p.distanceTo(mob);
                    if (dist >= 14) continue;

                    // Damage falls off linearly with distance: at 7 blocks it is 5 + 10 × 0.5 =
                    // 10.
                    float dmg = 5f + (float)(10.0 * (1.0 - dist / 14.0)); // 15 close – 5 far
                    // The aim runs from the throw point just below the boss's eyes to 55% of the
                    // victim's height; shoot then normalises it to speed 1.15 with spread 1.0.
                    Vec3 aim = p.position().add(0, p.getBbHeight() * 0.55, 0).subtract(mob.getX(), mob.getEyeY() - 0.15, mob.getZ());
                    // The boss is passed as owner, so hits count as the boss's and onFriendlyFire
                    // can resolve the thrower as a Mob.
                    ThrownAxeProjectileEntity axe = new ThrownAxeProjectileEntity(level, mob);
                    axe.setPos(mob.getX(), mob.getEyeY() - 0.15, mob.getZ());
                    axe.setDamage(dmg);
                    axe.shoot(aim.x, aim.y, aim.z, 1.15F, 1.0F);
                    level.addFreshEntity(axe);
                }

                // Arm with a sword for close-quarters; re-arm with axe after 3 seconds
                var bReg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
                var sharp = bReg.getHolder(
                    ResourceKey.create(Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);
                // The plain sword is temporary; the rearm_tick read in onEntityTick swaps it for
                // the axe.
                mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
                // 60 ticks is three seconds of game time after the throw.
                mob.getPersistentData().putLong("moar_tools:rearm_tick", level.getGameTime() + 60L);
            }
            case "husk" -> {
                // Sandstorm — blindness + hunger to everyone around
                mob.playSound(SoundEvents.SAND_PLACE,
                    2.0f, 0.5f);
                level.sendParticles(ParticleTypes.POOF,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 40, 1.5, 0.5, 1.5, 0.1);
                for (LivingEntity p : getAbilityTargets(level, mob, 10)) {
                    if (p.distanceTo(mob) < 10) {
                        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
                        p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, 1));
                    }
                }
            }
            case "pillager" -> {
                // Firework Cannon (fresh entity each shot)
                mob.playSound(SoundEvents.CROSSBOW_SHOOT, 1.5f, 0.6f);
                mob.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.FIREWORK,
                    mob.getX(), mob.getEyeY(), mob.getZ(), 20, 0.4, 0.2, 0.4, 0.1);
                // base is the unit vector from the boss's eyes to the target's mid-height.
                Vec3 base = target.position().add(0, target.getBbHeight() * 0.5, 0)
                    .subtract(mob.getX(), mob.getEyeY(), mob.getZ()).normalize();
                // right is base turned 90° in the horizontal plane. If the target is straight
                // above or below, its x and z are near zero, so all five rockets fly along base.
                Vec3 right = new Vec3(-base.z, 0, base.x).normalize();
                // Five offsets across the aim line; an offset of 0.25 turns a rocket about 14° off
                // centre before the lift and normalise.
                double[] spreads = {-0.25, -0.12, 0, 0.12, 0.25};
                // A large-ball burst with three colours, one fade colour, and trail and twinkle
                // both turned on.
                FireworkExplosion explosion = new FireworkExplosion(
                    FireworkExplosion.Shape.LARGE_BALL,
                    IntArrayList.of(0xFF4500, 0xFF0000, 0xFFAA00),
                    IntArrayList.of(0xFFFFFF),
                    true, true);
                // Flight duration 1 is the shortest standard rocket duration.
                Fireworks fireworksData = new Fireworks(1, List.of(explosion));
                ItemStack rocketItem = new ItemStack(Items.FIREWORK_ROCKET);
                rocketItem.set(DataComponents.FIREWORKS, fireworksData);
                for (double spread : spreads) {
                    // Each direction is base plus its sideways offset with 0.04 of lift,
                    // normalised and scaled to speed 1.5.
                    Vec3 dir = base.add(right.scale(spread)).add(0, 0.04, 0).normalize().scale(1.5);
                    // The final true makes the rocket fly along its set motion instead of straight
                    // up. Each rocket takes its own copy of the stack.
                    FireworkRocketEntity rocket = new FireworkRocketEntity(
                        level, rocketItem.copy(), mob,
                        mob.getX(), mob.getEyeY() - 0.1, mob.getZ(), true);
                    rocket.setDeltaMovement(dir.x, dir.y, dir.z);
                    // Each rocket is set burning for 80 ticks.
                    rocket.setRemainingFireTicks(80);
                    level.addFreshEntity(rocket);
                }
            }
            case "stray" -> {
                // Cryo Burst: AOE freeze — large radius severe slowness + darkness
                mob.playSound(SoundEvents.POWDER_SNOW_PLACE, 1.5f, 0.5f);
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 30, 1.5, 0.5, 1.5, 0.05);
                for (LivingEntity p : getAbilityTargets(level, mob, 10)) {
                    if (p.distanceTo(mob) < 10) {
                        // Within 10 blocks: Slowness IV (amplifier 3) for 4 seconds and Darkness
                        // for 3 seconds.
                        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 3));
                        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0));
                    }
                }
            }
            case "zombie_evoker" -> {
                // Raise Dead: summon 2 Dreadbound Evokers that rise from the ground
                mob.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.5f, 0.6f);
                level.sendParticles(ParticleTypes.POOF,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 30, 1.0, 0.5, 1.0, 0.05);
                level.sendParticles(ParticleTypes.SOUL,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 15, 0.8, 0.4, 0.8, 0.06);
                // Two evokers at angles 0 and π with radius 4 land at block offsets (4, 0, 0) and
                // (-4, 0, 0); the near-zero sine at π truncates to 0.
                for (int i = 0; i < 2; i++) {
                    double angle = Math.PI * i;
                    double r = 4.0;
                    BlockPos sp = mob.blockPosition().offset(
                        (int)(Math.cos(angle) * r), 0, (int)(Math.sin(angle) * r));
                    ZombieEvokerEntity evoker = new ZombieEvokerEntity(
                        MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
                    // Placed 0.85 below the block with its Y as the rise target, so each evoker
                    // rises for 6 ticks at 0.15 per tick.
                    evoker.moveTo(sp.getX() + 0.5, sp.getY() - 0.85, sp.getZ() + 0.5, 0, 0);
                    // Gravity and invulnerability are turned off and on here; the rising branch
                    // undoes both on landing.
                    evoker.setNoGravity(true); evoker.setInvulnerable(true);
                    // Stats are overridden only after finalizeSpawn, so the values below are what
                    // the evoker ends up with.
                    evoker.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.EVENT, null);
                    // Max health is raised before setHealth because setHealth caps at the current
                    // maximum, which would otherwise cut the 50.
                    if (evoker.getAttribute(Attributes.MAX_HEALTH) != null) {
                        evoker.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50);
                        evoker.setHealth(50);
                    }
                    if (evoker.getAttribute(Attributes.ATTACK_DAMAGE) != null)
                        evoker.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(9);
                    if (evoker.getAttribute(Attributes.ARMOR) != null)
                        evoker.getAttribute(Attributes.ARMOR).setBaseValue(8);
                    evoker.setCustomName(Component.literal("§5Dreadbound Evoker"));
                    evoker.setCustomNameVisible(true);
                    evoker.setGlowingTag(true);
                    // The summon takes the boss's side: a risen-ally tag with a ten-second
                    // lifespan if the boss is an ally, otherwise the dungeon-mob tag.
                    setSummonedMobSide(level, mob, evoker);
                    // These rising tags are set before addFreshEntity, so the evoker's first tick
                    // already rises.
                    evoker.getPersistentData().putBoolean(RISING, true);
                    evoker.getPersistentData().putInt(RISE_TARGET, sp.getY());
                    evoker.getPersistentData().putBoolean(RISE_PROTECTED, true);
                    if (mob.getTarget() != null) evoker.setTarget(mob.getTarget());
                    level.addFreshEntity(evoker);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        sp.getX() + 0.5, sp.getY() + 0.5, sp.getZ() + 0.5, 12, 0.2, 0.1, 0.2, 0.02);
                }
                // An action-bar line for every player within 48 blocks.
                level.players().stream().filter(p -> p.distanceTo(mob) < 48)
                    .forEach(p -> p.displayClientMessage(Component.literal("§5☠ Dreadlord Malgrath calls his kin! ☠"), true));
            }

            case "husk_vindicator" -> {
                // Curse Wave: heavy slowness + mining fatigue + wither + hunger to all in range
                mob.playSound(SoundEvents.WITHER_AMBIENT, 1.5f, 0.5f);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 40, 1.0, 0.5, 1.0, 0.08);
                for (LivingEntity p : getAbilityTargets(level, mob, 12)) {
                    if (p.distanceTo(mob) < 12) {
                        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 3));
                        p.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 2));
                        p.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
                        p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, 1));
                    }
                }
            }
            case "skeleton_pillager" -> {
                // Firework Cannon (fresh entity each shot) + smoke bombs
                mob.playSound(SoundEvents.CROSSBOW_SHOOT, 1.5f, 0.6f);
                mob.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.FIREWORK,
                    mob.getX(), mob.getEyeY(), mob.getZ(), 20, 0.4, 0.2, 0.4, 0.1);
                Vec3 base = target.position().add(0, target.getBbHeight() * 0.5, 0)
                    .subtract(mob.getX(), mob.getEyeY(), mob.getZ()).normalize();
                Vec3 right = new Vec3(-base.z, 0, base.x).normalize();
                double[] spreads = {-0.25, -0.12, 0, 0.12, 0.25};
                FireworkExplosion explosion = new FireworkExplosion(
                    FireworkExplosion.Shape.LARGE_BALL,
                    IntArrayList.of(0xFF4500, 0xFF0000, 0xFFAA00),
                    IntArrayList.of(0xFFFFFF),
                    true, true);
                Fireworks fireworksData = new Fireworks(1, List.of(explosion));
                ItemStack rocketItem = new ItemStack(Items.FIREWORK_ROCKET);
                rocketItem.set(DataComponents.FIREWORKS, fireworksData);
                for (double spread : spreads) {
                    Vec3 dir = base.add(right.scale(spread)).add(0, 0.04, 0).normalize().scale(1.5);
                    FireworkRocketEntity rocket = new FireworkRocketEntity(
                        level, rocketItem.copy(), mob,
                        mob.getX(), mob.getEyeY() - 0.1, mob.getZ(), true);
                    rocket.setDeltaMovement(dir.x, dir.y, dir.z);
                    rocket.setRemainingFireTicks(80);
                    level.addFreshEntity(rocket);
                }

                // --- Smoke screen: sinister pressurized vent cloud -----------
                // Three lingering smoke bombs are dropped around the boss.
                // They persist for 10 seconds at radius 3.5, apply Poison II
                // to anyone standing inside, and shrink as they expire.
                mob.playSound(SoundEvents.SPLASH_POTION_BREAK, 1.5f, 0.6f);
                // If poison is missing from the registry, the clouds still appear and shrink but
                // apply nothing.
                var effectRegistry = level.registryAccess().registryOrThrow(Registries.MOB_EFFECT);
                Holder<MobEffect> poisonHolder = effectRegistry
                    .getHolder(ResourceLocation.withDefaultNamespace("poison")).orElse(null);
                // Three bombs 120° apart, each 2 blocks from the boss.
                double[] bombAngles = {0, Math.PI * 2.0 / 3.0, Math.PI * 4.0 / 3.0};
                for (double ang : bombAngles) {
                    double bx = mob.getX() + Math.cos(ang) * 2.0;
                    double bz = mob.getZ() + Math.sin(ang) * 2.0;
                    AreaEffectCloud cloud = new AreaEffectCloud(level, bx, mob.getY(), bz);
                    cloud.setRadius(3.5f);
                    cloud.setRadiusOnUse(-0.1f); // shrinks a little each time it applies its effect
                    cloud.setWaitTime(0);
                    cloud.setDuration(200);               // 10 seconds
                    // The radius shrinks by 3.5 / 200 = 0.0175 each tick, reaching zero just as
                    // the 200-tick duration ends.
                    cloud.setRadiusPerTick(-cloud.getRadius() / cloud.getDuration());
                    if (poisonHolder != null) {
                        cloud.addEffect(new MobEffectInstance(poisonHolder, 80, 1)); // Poison II, 4 s linger
                    }
                    // With the boss as owner, the poison is credited to the boss.
                    cloud.setOwner(mob);
                    cloud.setParticle(ParticleTypes.LARGE_SMOKE);
                    level.addFreshEntity(cloud);
                    // Extra smoke burst at each bomb
                    level.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                        bx, mob.getY() + 0.35, bz, 30, 0.65, 0.25, 0.65, 0.025);
                    level.sendParticles(ParticleTypes.WITCH,
                        bx, mob.getY() + 0.5, bz, 35, 0.8, 0.4, 0.8, 0.08);
                    level.sendParticles(ParticleTypes.POOF,
                        bx, mob.getY() + 0.3, bz, 22, 0.6, 0.2, 0.6, 0.08);
                }

                // Panic dash away
                Vec3 flee = mob.position().subtract(target.position()).normalize();
                // A push of 1.8 horizontally away from the target, away from the smoke it just
                // dropped.
                mob.setDeltaMovement(flee.x * 1.8, 0.3, flee.z * 1.8);
                mob.playSound(SoundEvents.CHICKEN_HURT, 1f, 2f);
            }
            case "drowned" -> {
                // Tidal Surge: massive knockback wave + weakness + damage in huge radius
                mob.playSound(SoundEvents.GENERIC_SPLASH, 2.0f, 0.4f);
                mob.playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 1.0f, 1.2f);
                level.sendParticles(ParticleTypes.SPLASH,
                    mob.getX(), mob.getY() + 0.5, mob.getZ(), 80, 2.5, 0.3, 2.5, 0.5);
                level.sendParticles(ParticleTypes.BUBBLE_POP,
                    mob.getX(), mob.getY() + 0.5, mob.getZ(), 40, 2.0, 0.2, 2.0, 0.3);
                for (LivingEntity p : getAbilityTargets(level, mob, 12)) {
                    // Two bands: under 4 blocks there is 8 damage, a 2.0 push, Slowness III and
                    // Weakness II; from 4 to 12 there is 4 damage, a 1.2 push, Slowness II and
                    // Weakness I.
                    double dist = p.distanceTo(mob);
                    if (dist < 12) {
                        if (dist < 4) {
                            // Close range: heavy knockback + damage
                            Vec3 dir = p.position().subtract(mob.position()).normalize();
                            p.setDeltaMovement(dir.x * 2.0, 0.6, dir.z * 2.0);
                            p.hurt(level.damageSources().mobAttack(mob), 8f);
                            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2));
                            p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
                        } else {
                            // Wide range: lighter knockback
                            Vec3 dir = p.position().subtract(mob.position()).normalize();
                            p.setDeltaMovement(dir.x * 1.2, 0.4, dir.z * 1.2);
                            p.hurt(level.damageSources().mobAttack(mob), 4f);
                            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                            p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
                        }
                    }
                }
                // Ground water ring
                for (int i = 0; i < 32; i++) {
                    // 32 points 11.25° apart; the rings at radius 4 and 12 show the two band
                    // edges.
                    double ang = (Math.PI * 2 / 32) * i;
                    level.sendParticles(ParticleTypes.BUBBLE_POP,
                        mob.getX() + Math.cos(ang) * 4, mob.getY() + 0.1, mob.getZ() + Math.sin(ang) * 4,
                        3, 0.1, 0.1, 0.1, 0.05);
                    level.sendParticles(ParticleTypes.SPLASH,
                        mob.getX() + Math.cos(ang) * 12, mob.getY() + 0.1, mob.getZ() + Math.sin(ang) * 12,
                        2, 0.1, 0.1, 0.1, 0.05);
                }
            }
            case "slime" -> {
                // Slime burst: explosion that damages and knocks back every target in range, then heals the boss.

                // ── FX ────────────────────────────────────────────────────────────────────────
                mob.playSound(SoundEvents.SLIME_SQUISH_SMALL, 3.0f, 0.3f);
                mob.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.4f);
                level.sendParticles(ParticleTypes.ITEM_SLIME,
                    mob.getX(), mob.getY() + 1, mob.getZ(), 80, 3.0, 0.5, 3.0, 0.4);
                level.sendParticles(ParticleTypes.EXPLOSION,
                    mob.getX(), mob.getY(), mob.getZ(), 5, 1.5, 0.1, 1.5, 0);

                // ── Damage + knockback: everyone in range ─────────────────────────────────────
                for (LivingEntity p : getAbilityTargets(level, mob, 10)) {
                    double dist = p.distanceTo(mob);
                    if (dist >= 10) continue;
                    // At 5 blocks: damage 6 + 14 × 0.5 = 13, push 2.5 × 0.5 + 0.8 = 2.05, and lift
                    // 1.2 + 0.615 ≈ 1.82.
                    float dmg = 6f + (float) (14.0 * (1.0 - dist / 10.0)); // 20 close → 6 edge
                    Vec3 dir = p.position().subtract(mob.position()).normalize();
                    double force = 2.5 * (1.0 - dist / 10.0) + 0.8;       // 3.3 close → 0.8 edge
                    p.setDeltaMovement(dir.x * force, 1.2 + force * 0.3, dir.z * force);
                    p.hurt(level.damageSources().mobAttack(mob), dmg);
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                }

                // ── Heal the boss ─────────────────────────────────────────────────────────────
                mob.heal(8f);
            }
        }
    }

    /**
     * Slimes are handled first and get no equipBackup, so they keep their own stats. The three
     * custom types get their own classes; every other type becomes a backup of a vanilla type,
     * falling back to zombies.
     */
    private static void spawnBackups(ServerLevel level, Mob boss) {
        String bossType = boss.getPersistentData().getString(BOSS_TYPE);
        // Four slimes sized 2, 3, 2, 3. setSize runs after spawnBackupMob, so it replaces any size
        // chosen in finalizeSpawn and resets health to the new maximum.
        if (bossType.equals("slime")) {
            for (int i = 0; i < 4; i++) {
                Slime slime = EntityType.SLIME.create(level);
                if (slime != null) {
                    spawnBackupMob(level, boss, slime);
                    slime.setSize(i % 2 == 0 ? 2 : 3, true);
                }
            }
            return;
        }
        // Spawn 3 backup mobs of the same type, equipped with matching gear and levelled stats
        EntityType<? extends Mob> backupType = switch (bossType) {
            // The custom types map to null here; their branches below return before backupType is
            // used.
            case "zombie"  -> EntityType.ZOMBIE;
            case "skeleton" -> EntityType.SKELETON;
            case "vindicator" -> EntityType.VINDICATOR;
            case "husk" -> EntityType.HUSK;
            case "pillager" -> EntityType.PILLAGER;
            case "stray" -> EntityType.STRAY;
            case "drowned" -> EntityType.DROWNED;
            case "zombie_evoker" -> null;
            case "husk_vindicator" -> null;
            case "skeleton_pillager" -> null;
            default -> EntityType.ZOMBIE;
        };
        // The custom entities are built directly with their registered types, then spawned and
        // equipped like the vanilla backups.
        if (bossType.equals("zombie_evoker")) {
            for (int i = 0; i < 3; i++) {
                ZombieEvokerEntity ze = new ZombieEvokerEntity(MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
                spawnBackupMob(level, boss, ze); equipBackup(level, boss, ze);
            }
            return;
        }
        if (bossType.equals("husk_vindicator")) {
            for (int i = 0; i < 3; i++) {
                HuskVindicatorEntity hv = new HuskVindicatorEntity(MoarToolsModEntities.HUSK_VINDICATOR.get(), level);
                spawnBackupMob(level, boss, hv); equipBackup(level, boss, hv);
            }
            return;
        }
        if (bossType.equals("skeleton_pillager")) {
            for (int i = 0; i < 3; i++) {
                SkeletonPillagerEntity sp = new SkeletonPillagerEntity(MoarToolsModEntities.SKELETON_PILLAGER.get(), level);
                spawnBackupMob(level, boss, sp); equipBackup(level, boss, sp);
            }
            return;
        }
        // create can return null; that slot is skipped, so a wave can have fewer than three.
        for (int i = 0; i < 3; i++) {
            Mob backup = backupType.create(level);
            if (backup == null) continue;
            spawnBackupMob(level, boss, backup);
            equipBackup(level, boss, backup);
        }
    }

    /** Equip a backup mob with Protection II iron armour + a weapon based on the boss's type. */
    private static void equipBackup(ServerLevel level, Mob boss, Mob backup) {
        // equipBackup runs after the backup is spawned, so this gear replaces whatever
        // finalizeSpawn gave it. Types missing from the weapon switch keep their spawn weapon.
        String bossType = boss.getPersistentData().getString(BOSS_TYPE);
        var registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // Each enchantment that is missing from the registry leaves its item plain rather than
        // failing.
        var power      = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("power"))).orElse(null);
        var protection = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        var sharpness  = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);

        ItemStack head  = new ItemStack(Items.IRON_HELMET);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        ItemStack legs  = new ItemStack(Items.IRON_LEGGINGS);
        ItemStack feet  = new ItemStack(Items.IRON_BOOTS);
        // Protection II on all four iron pieces.
        if (protection != null) { head.enchant(protection, 2); chest.enchant(protection, 2); legs.enchant(protection, 2); feet.enchant(protection, 2); }
        backup.setItemSlot(EquipmentSlot.HEAD,  head);  backup.setItemSlot(EquipmentSlot.CHEST, chest);
        backup.setItemSlot(EquipmentSlot.LEGS,  legs);  backup.setItemSlot(EquipmentSlot.FEET,  feet);
        // A drop chance of 0 on every slot means backups never drop this gear.
        backup.setDropChance(EquipmentSlot.HEAD,  0f); backup.setDropChance(EquipmentSlot.CHEST, 0f);
        backup.setDropChance(EquipmentSlot.LEGS,  0f); backup.setDropChance(EquipmentSlot.FEET,  0f);

        switch (bossType) {
            case "skeleton", "stray" -> {
                ItemStack bow = new ItemStack(Items.BOW);
                if (power != null) bow.enchant(power, 2);
                backup.setItemSlot(EquipmentSlot.MAINHAND, bow);
                backup.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
            case "vindicator" -> {
                ItemStack axe = new ItemStack(Items.IRON_AXE);
                if (sharpness != null) axe.enchant(sharpness, 2);
                backup.setItemSlot(EquipmentSlot.MAINHAND, axe);
                backup.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
            case "zombie", "husk" -> {
                ItemStack sword = new ItemStack(Items.IRON_SWORD);
                if (sharpness != null) sword.enchant(sharpness, 2);
                backup.setItemSlot(EquipmentSlot.MAINHAND, sword);
                backup.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
            // The crossbow has no enchantment, unlike the bow, axe and sword.
            case "pillager" -> {
                ItemStack crossbow = new ItemStack(Items.CROSSBOW);
                backup.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
                backup.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
            case "drowned" -> {
                ItemStack trident = new ItemStack(Items.TRIDENT);
                backup.setItemSlot(EquipmentSlot.MAINHAND, trident);
                backup.setDropChance(EquipmentSlot.MAINHAND, 0f);
            }
        }
        // Lower stats than boss
        if (backup.getAttribute(Attributes.MAX_HEALTH) != null) {
            // Max health is set before setHealth for the same reason as the evoker: setHealth caps
            // at the maximum in force.
            backup.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
            backup.setHealth(40);
        }
        // Attributes are null-checked because some mob types lack attack damage or armour.
        if (backup.getAttribute(Attributes.ATTACK_DAMAGE) != null)
            backup.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(6);
        if (backup.getAttribute(Attributes.ARMOR) != null)
            backup.getAttribute(Attributes.ARMOR).setBaseValue(8);
    }

    /**
     * Places a backup at a random spot in a ring 3 to 5 blocks around the boss. It starts 2 blocks
     * below the boss, tagged to rise, invulnerable and without gravity, then is added to the
     * level.
     */
    private static void spawnBackupMob(ServerLevel level, Mob boss,
                                        Mob backup) {
        // Random point 3–5 blocks around the boss
        double angle = level.getRandom().nextDouble() * Math.PI * 2;
        double r     = 3 + level.getRandom().nextDouble() * 2;
        double px    = boss.getX() + Math.cos(angle) * r;
        double pz    = boss.getZ() + Math.sin(angle) * r;
        // Start 2 blocks below boss feet and rise up to the boss's Y
        double startY = boss.getY() - 2.0;
        backup.moveTo(px, startY, pz, 0, 0);
        backup.setNoGravity(true);
        backup.setInvulnerable(true);
        // Difficulty is read at the backup's own block, which lies below the boss.
        backup.finalizeSpawn(level, level.getCurrentDifficultyAt(backup.blockPosition()), MobSpawnType.EVENT, null);
        backup.getPersistentData().putBoolean(RISING, true);
        // The cast truncates the boss's Y, so a boss at 64.7 gives target 64 and a rise of 1.3
        // blocks from 62.7.
        backup.getPersistentData().putInt(RISE_TARGET, (int) boss.getY());
        backup.getPersistentData().putBoolean(RISE_PROTECTED, true);
        // The side tags are set before addFreshEntity, like the rising tags, so the first tick and
        // damage checks see them.
        setSummonedMobSide(level, boss, backup);
        level.addFreshEntity(backup);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
            px, boss.getY(), pz, 8, 0.2, 0.1, 0.2, 0.02);
    }

    /**
     * A hostile boss gets every player in the level, whatever the radius. A risen or claimed boss
     * gets living, non-allied hostile or dungeon-tagged mobs inside its box grown by the radius.
     * The box corners reach past the radius, which is why callers still check distance.
     */
    private static List<LivingEntity> getAbilityTargets(ServerLevel level, Mob boss, double radius) {
        List<LivingEntity> targets = new ArrayList<>();
        boolean alliedBoss = boss.getPersistentData().getBoolean("moar_tools:risen_ally")
            || boss.getPersistentData().getBoolean("moar_tools:necromancer_claimed");

        if (!alliedBoss) {
            targets.addAll(level.players());
            return targets;
        }

        targets.addAll(level.getEntitiesOfClass(Mob.class, boss.getBoundingBox().inflate(radius),
            candidate -> candidate != boss
                && candidate.isAlive()
                && !candidate.getPersistentData().getBoolean("moar_tools:risen_ally")
                && !candidate.getPersistentData().getBoolean("moar_tools:necromancer_claimed")
                && (candidate instanceof Enemy
                    || candidate.getPersistentData().getBoolean("moar_tools:dungeon_mob")
                    || candidate.getPersistentData().getBoolean("moar_tools:end_fortress_mob"))));
        return targets;
    }

    private static void setSummonedMobSide(ServerLevel level, Mob boss,
                                           Mob summoned) {
        CompoundTag bossData = boss.getPersistentData();
        CompoundTag summonedData = summoned.getPersistentData();
        // Summons of an allied boss live for 200 ticks and inherit its owner when it has one;
        // those of a hostile boss get the dungeon-mob tag used by onFriendlyFire and the
        // party-wipe cleanup.
        if (bossData.getBoolean("moar_tools:risen_ally")) {
            summonedData.putBoolean("moar_tools:risen_ally", true);
            summonedData.putLong("moar_tools:risen_until", level.getGameTime() + 200);
            if (bossData.contains("moar_tools:risen_owner"))
                summonedData.putUUID("moar_tools:risen_owner", bossData.getUUID("moar_tools:risen_owner"));
        } else {
            summonedData.putBoolean("moar_tools:dungeon_mob", true);
        }
    }

    // ── Dungeon Phantoms: aggressive chase ───────────────────────────────────
    // Dungeon Phantoms track the nearest player within 20 blocks and actively
    // steer toward them.
    @SubscribeEvent
    public static void onDungeonMobTick(EntityTickEvent.Post event) {
        // Only phantoms with the dungeon-mob tag are driven here. Other phantoms keep vanilla AI.
        if (!(event.getEntity() instanceof Phantom phantom)) return;
        if (phantom.level().isClientSide) return;
        if (!phantom.getPersistentData().getBoolean("moar_tools:dungeon_mob")) return;

        ServerLevel level = (ServerLevel) phantom.level();
        // The nearest player strictly within 20 blocks wins; when there is none, the phantom is
        // left alone this tick.
        Player nearestPlayer = null; double nearest = Double.MAX_VALUE;
        for (ServerPlayer sp : level.players()) {
            double d = phantom.distanceTo(sp);
            if (d < nearest && d < 20) { nearest = d; nearestPlayer = sp; }
        }
        if (nearestPlayer == null) return;

        // The target is set on every tick, so the phantom switches to whoever is nearest.
        phantom.setTarget(nearestPlayer);

        // Every 10 ticks, steer aggressively toward target
        if (phantom.tickCount % 10 == 0) {
            // A unit vector to the player's mid-height.
            Vec3 toPlayer = nearestPlayer.position().add(0, nearestPlayer.getBbHeight() * 0.5, 0)
                .subtract(phantom.position()).normalize();
            double speed = 0.6;
            // The new motion blends with the old: toward (1, 0, 0) with current x motion 0.5 gives
            // x = 0.6 + 0.2 = 0.8.
            phantom.setDeltaMovement(
                toPlayer.x * speed + phantom.getDeltaMovement().x * 0.4,
                toPlayer.y * 0.8 + phantom.getDeltaMovement().y * 0.2,
                toPlayer.z * speed + phantom.getDeltaMovement().z * 0.4
            );
        }
    }

    // ── Weak points (guardian mobs) ──────────────────────────────────────────
    private static final String WEAK_POINT_TAG   = "moar_tools:weak_point";
    /**
     * Stores the UUID of the boss this guardian belongs to.
     */
    private static final String WEAK_POINT_OWNER = "moar_tools:weak_point_owner";
    private static final String VULN_UNTIL       = "moar_tools:vuln_until";

    /**
     * When a tagged guardian dies, each boss within 80 blocks whose UUID matches the stored owner
     * gets a damage multiplier. The multiplier depends on how many other living weak points
     * remain.
     */
    @SubscribeEvent
    public static void onWeakPointDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean(WEAK_POINT_TAG)) return;
        if (!(mob.level() instanceof ServerLevel level)) return;

        UUID ownerUUID;
        // The handler gives up if reading the stored owner throws, for example when the key is
        // missing.
        try { ownerUUID = mob.getPersistentData().getUUID(WEAK_POINT_OWNER); }
        catch (Exception e) { return; }

        level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(80),
            m -> m.getPersistentData().getBoolean(BOSS_FLAG)
                && m.getUUID().equals(ownerUUID))
            .forEach(boss -> {
                // This counts every living weak-point mob within 80 blocks of the boss, whatever
                // its owner. The dying guardian is left out by UUID.
                long remaining = level.getEntitiesOfClass(Mob.class, boss.getBoundingBox().inflate(80),
                    m -> m.getPersistentData().getBoolean(WEAK_POINT_TAG)
                        && !m.getUUID().equals(mob.getUUID())
                        && m.isAlive())
                    .size();
                // With three guardians the first death leaves 2 (×1.25), the second 1 (×1.5), and
                // the last 0 (×2). Three or more remaining keep ×1.
                float mult = switch ((int) remaining) {
                    case 0  -> 2.00f;   // ALL weak points down — boss takes double damage
                    case 1  -> 1.50f;   // two down
                    case 2  -> 1.25f;   // one down
                    default -> 1.00f;   // no change yet
                };
                // onBossHurt reads this value on each hit the boss takes.
                boss.getPersistentData().putFloat("moar_tools:dmg_mult", mult);
                String msg = switch ((int) remaining) {
                    case 0  -> "§c§l⚔ ALL GUARDS DEFEATED! BOSS TAKES 2x DAMAGE!";
                    case 1  -> "§6⚔ Two guards down! Boss takes §61.5x§6 damage!";
                    case 2  -> "§e⚔ Guard slain! Boss takes §61.25x§e damage!";
                    default -> "§e⚔ Guard slain!";
                };
                // Sent to every player in the level, not only those near the boss.
                level.players().forEach(p -> p.displayClientMessage(Component.literal(msg), true));
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    boss.getX(), boss.getY() + 1, boss.getZ(), 30, 0.5, 0.8, 0.5, 0.2);
                boss.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.5f, 2.0f);
            });
    }

    // ── Emerald Armor bonus damage vs undead/bosses ──────────────────────────
    @SubscribeEvent
    public static void onEmeraldArmorHit(LivingIncomingDamageEvent event) {
        // Raises damage that players deal to illagers, the listed undead, the Wither and the
        // custom dungeon entities.
        if (event.getEntity().level().isClientSide) return;
        LivingEntity victim = event.getEntity();

        // Check if target is a boss or undead
        boolean isTarget = victim instanceof AbstractIllager
            || victim instanceof Zombie
            || victim instanceof Skeleton
            || victim instanceof Drowned
            || victim instanceof Stray
            || victim instanceof Husk
            || victim instanceof Phantom
            || victim instanceof WitherBoss
            || victim instanceof ZombieEvokerEntity || victim instanceof HuskVindicatorEntity
            || victim instanceof SkeletonPillagerEntity || victim instanceof DungeonDrownedEntity;
        if (!isTarget) return;

        // The causing entity is used, so a player's arrows count as well as melee.
        Entity source = event.getSource().getEntity();
        if (!(source instanceof ServerPlayer player)) return;

        int pieces = 0;
        if (player.getItemBySlot(EquipmentSlot.HEAD)       .is(MoarToolsModItems.EMERALD_HELMET.get()))     pieces++;
        if (player.getItemBySlot(EquipmentSlot.CHEST)      .is(MoarToolsModItems.EMERALD_CHESTPLATE.get())) pieces++;
        if (player.getItemBySlot(EquipmentSlot.LEGS)       .is(MoarToolsModItems.EMERALD_LEGGINGS.get()))   pieces++;
        if (player.getItemBySlot(EquipmentSlot.FEET)       .is(MoarToolsModItems.EMERALD_BOOTS.get()))      pieces++;
        if (pieces == 0) return;

        // +12.5% damage per piece (i.e. up to +50% for full set)
        float bonus = 1f + pieces * 0.125f;
        // Each emerald piece adds 12.5%: 10 damage with three pieces becomes 13.75. On a boss the
        // weak-point multiplier compounds with this, for example 10 × 1.5 × 2 = 30 with a full set
        // against a ×2 boss.
        event.setAmount(event.getAmount() * bonus);
    }

    @SubscribeEvent
    public static void onBossHurt(LivingIncomingDamageEvent event) {
        // Applies the multiplier stored by onWeakPointDeath. A boss with no stored value reads 0,
        // which is not above 1, so its damage is left unchanged.
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean(BOSS_FLAG)) return;

        // Weak-point damage boost
        float mult = mob.getPersistentData().getFloat("moar_tools:dmg_mult");
        if (mult > 1.0f) {
            event.setAmount(event.getAmount() * mult);
        }
    }

    @SubscribeEvent
    public static void onFriendlyFire(LivingIncomingDamageEvent event) {
        // Only a victim tagged as a dungeon mob is protected here. The attacker is the causing
        // Mob, or else the Mob that owns the projectile that hit.
        if (event.getEntity().level().isClientSide) return;

        // If the victim is a dungeon mob, check if attacker is an ally
        if (!(event.getEntity() instanceof Mob victim)) return;
        CompoundTag victimData = victim.getPersistentData();
        if (!victimData.getBoolean("moar_tools:dungeon_mob")) return;

        // Find the attacking mob — direct melee or projectile owner
        Entity sourceEntity = event.getSource().getEntity();
        Entity directEntity = event.getSource().getDirectEntity();
        Mob attacker = null;
        if (sourceEntity instanceof Mob m) {
            attacker = m;
        } else if (directEntity instanceof Projectile proj
                && proj.getOwner() instanceof Mob m) {
            attacker = m;
        }
        if (attacker == null) return;

        CompoundTag attackerData = attacker.getPersistentData();
        // Cancel if attacker is also a dungeon mob (friendly fire between all dungeon mobs)
        if (attackerData.getBoolean("moar_tools:dungeon_mob")) {
            // Any dungeon mob hitting another dungeon mob is cancelled, thrown axes and rockets
            // included.
            event.setCanceled(true);
            return;
        }
        // Evoker minions don't hurt each other
        if (!attackerData.getBoolean("moar_tools:evoker_minion")) return;
        // Reached only when the victim is a dungeon mob and the attacker is not; both must carry
        // the evoker-minion tag for the hit to be cancelled.
        if (!victimData.getBoolean("moar_tools:evoker_minion")) return;
        event.setCanceled(true);
    }

    // ── Soul Anchor death ─────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onSoulAnchorDeath(LivingDeathEvent event) {
        // When a soul anchor dies, the zombie evoker within 64 blocks whose UUID matches the
        // stored owner takes 40 magic damage.
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean("moar_tools:soul_anchor")) return;
        if (!(mob.level() instanceof ServerLevel level)) return;
        UUID ownerUUID = mob.getPersistentData().getUUID("moar_tools:soul_anchor_owner");
        level.getEntitiesOfClass(ZombieEvokerEntity.class,
            mob.getBoundingBox().inflate(64), e -> e.getUUID().equals(ownerUUID))
            .forEach(evoker -> {
                evoker.hurt(level.damageSources().magic(), 40f);
                level.sendParticles(ParticleTypes.DRAGON_BREATH,
                    evoker.getX(), evoker.getY() + 1, evoker.getZ(), 30, 0.5, 0.5, 0.5, 0.1);
                level.players().forEach(p -> p.displayClientMessage(
                    Component.literal("§5☠ Soul Anchor destroyed! The Evoker reels in pain! ☠"), true));
            });
    }

    // ── Player death — dungeon reset ─────────────────────────────────────────
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // On a player's death near a wave spawner, the dungeon is reset unless another eligible
        // player is still near the spawner.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = (ServerLevel) player.level();

        // Find a spawner within 20 blocks
        BlockPos playerPos = player.blockPosition();
        BlockPos spawnerPos = null;
        // The scan covers 41 × 17 × 41 = 28,577 positions and stops at the first spawner it
        // reaches, which need not be the nearest.
        for (BlockPos bp : BlockPos.betweenClosed(
                playerPos.offset(-20, -8, -20), playerPos.offset(20, 8, 20))) {
            if (level.getBlockState(bp).getBlock() instanceof WaveSpawnerBlock) {
                spawnerPos = bp.immutable();
                break;
            }
        }
        if (spawnerPos == null) return;

        // Remove dead player from all boss bars
        for (ServerBossEvent bar : BOSSBARS.values()) {
            // The dead player is taken off every bar, not only bars near this spawner.
            bar.removePlayer(player);
        }

        // Check if any other player is still alive AND within 40 blocks of the spawner.
        UUID dyingUUID = player.getUUID();
        BlockPos spawnerFinal = spawnerPos;
        // Counts other living players who are neither spectators nor in creative mode within 40
        // blocks of the spawner centre; 1600 is 40².
        long livingOthers = level.players().stream()
            .filter(p -> !p.getUUID().equals(dyingUUID))
            .filter(p -> p.isAlive() && !p.isSpectator() && !p.isCreative())
            .filter(p -> p.distanceToSqr(spawnerFinal.getX() + 0.5, spawnerFinal.getY() + 0.5, spawnerFinal.getZ() + 0.5) < 1600)
            .count();

        // While an eligible ally remains, only the dead player is told and nothing is reset.
        if (livingOthers > 0) {
            player.displayClientMessage(
                Component.literal("§c§lYou fell — your allies fight on!"), false);
            return;
        }

        // Last living player nearby is dead — clear dungeon mobs immediately
        level.getEntitiesOfClass(Mob.class,
            new AABB(spawnerPos).inflate(40),
            m -> m.getPersistentData().getBoolean("moar_tools:dungeon_mob"))
            .forEach(m -> {
                // Each discarded mob's bar is emptied first, because discard fires no death event
                // and onBossDeath would not clear it.
                ServerBossEvent bossBar = BOSSBARS.remove(m.getUUID());
                if (bossBar != null) {
                    bossBar.setProgress(0f);
                    // Viewers are removed from a copy so the bar's own set is not changed while it
                    // is being iterated.
                    new ArrayList<>(bossBar.getPlayers()).forEach(bossBar::removePlayer);
                    bossBar.removeAllPlayers();
                }
                m.discard();
            });

        // Reset the spawner's wave to 0
        BlockState state = level.getBlockState(spawnerPos);
        // The block is checked again before its state is changed; flag 3 updates neighbours and
        // sends the change to clients.
        if (state.getBlock() instanceof WaveSpawnerBlock) {
            level.setBlock(spawnerPos,
                state.setValue(WaveSpawnerBlock.WAVE, 0), 3);
        }
        // Clear any pending boss data stored for this dungeon
        clearPendingBossData(level, spawnerPos);

        // Only the player who died gets this message.
        player.displayClientMessage(
            Component.literal("§4§l✗ YOUR PARTY HAS FALLEN — THE DUNGEON RESETS ✗"), false);
    }

    /**
     * Fetches or creates the saved data stored under this name, removes the five pending-boss keys
     * for this position, and writes the entry back with setForPos.
     */
    private static void clearPendingBossData(ServerLevel level, BlockPos pos) {
        DungeonSavedData saved = level.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(
                DungeonSavedData::new, DungeonSavedData::load, null),
            "moar_tools_dungeon");
        CompoundTag data = saved.getForPos(pos);
        data.remove("pending_boss");
        data.remove("pending_boss_type_id");
        data.remove("pending_boss_title");
        data.remove("pending_boss_key");
        data.remove("initial_wave5_hp");
        saved.setForPos(pos, data);
    }

    // ── Boss death — clean up boss bar + remove from map ─────────────────────
    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        // Any mob carrying the boss flag drops a key here, claimed servants included.
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().getBoolean(BOSS_FLAG)) return;
        if (mob.level().isClientSide) return;

        String boss = mob.getPersistentData().getString(BOSS_TYPE);
        // Only the three custom bosses count as elite; the rest get no advancement.
        String eliteCriterion = switch (boss) {
            case "husk_vindicator" -> "wraith_king";
            case "zombie_evoker" -> "dreadlord";
            case "skeleton_pillager" -> "ashbolt";
            default -> null;
        };
        // The award goes only when the kill credit is a server player: one shared criterion, plus
        // one per-boss criterion on the collection advancement.
        if (eliteCriterion != null && mob.getKillCredit() instanceof ServerPlayer killer) {
            grantAdvancement(killer, "elite_boss_beaten", "elite_boss");
            grantAdvancement(killer, "all_elite_bosses", eliteCriterion);
        }

        // Drop dungeon key
        mob.spawnAtLocation(new ItemStack(MoarToolsModItems.DUNGEON_KEY.get()));
        // Explosion FX
        if (mob.level() instanceof ServerLevel sl) {
            // The burst spawns one block above the boss's feet.
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                mob.getX(), mob.getY() + 1, mob.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        }

        // Remove boss bar
        UUID uuid = mob.getUUID();
        // Same cleanup as in onPlayerDeath, so the bar stays on no screen after the death.
        ServerBossEvent bar = BOSSBARS.remove(uuid);
        if (bar != null) {
            bar.setProgress(0f);
            new ArrayList<>(bar.getPlayers()).forEach(bar::removePlayer);
            bar.removeAllPlayers();
        }
    }

    /**
     * Looks up moar_tools:<advancementId> on the server; an advancement that does not exist is
     * skipped without error.
     */
    private static void grantAdvancement(ServerPlayer player,
                                         String advancementId,
                                         String criterion) {
        if (player.getServer() == null) return;
        AdvancementHolder advancement =
                player.getServer().getAdvancements().get(
                        ResourceLocation.fromNamespaceAndPath("moar_tools", advancementId));
        if (advancement != null) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
    // ── Totem of Dying — record undead deaths ────────────────────────────────

    /** Vanilla undead entity types whose deaths are recorded for the Totem of Dying. */
    private static final Set<EntityType<?>> UNDEAD_TYPES = Set.of(
        EntityType.ZOMBIE,
        EntityType.SKELETON,
        EntityType.DROWNED,
        EntityType.HUSK,
        EntityType.STRAY,
        EntityType.ZOMBIE_VILLAGER,
        EntityType.PHANTOM,
        EntityType.WITHER_SKELETON,
        EntityType.BOGGED
    );

    /**
     * A non-boss dungeon mob's death passes the first wave spawner found to
     * WaveSpawnerBlock.checkPendingBoss. The scan covers 65 × 21 × 65 = 88,725 positions per
     * death.
     */
    @SubscribeEvent
    public static void onDungeonMobDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide) return;
        if (!mob.getPersistentData().getBoolean("moar_tools:dungeon_mob")) return;
        if (mob.getPersistentData().getBoolean(BOSS_FLAG)) return;

        ServerLevel level = (ServerLevel) mob.level();
        BlockPos mobPos = mob.blockPosition();
        for (BlockPos bp : BlockPos.betweenClosed(
                mobPos.offset(-32, -10, -32), mobPos.offset(32, 10, 32))) {
            if (level.getBlockState(bp).getBlock() instanceof WaveSpawnerBlock) {
                WaveSpawnerBlock.checkPendingBoss(level, bp.immutable());
                break;
            }
        }
    }

    /**
     * Risen allies are skipped, so only hostile undead deaths are recorded for the totem.
     */
    @SubscribeEvent
    public static void onUndeadDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide) return;
        if (mob.getPersistentData().getBoolean("moar_tools:risen_ally")) return;

        // Membership is the listed vanilla types or one of the four custom dungeon classes.
        boolean isUndead = UNDEAD_TYPES.contains(mob.getType())
            || mob instanceof ZombieEvokerEntity
            || mob instanceof HuskVindicatorEntity
            || mob instanceof SkeletonPillagerEntity
            || mob instanceof DungeonDrownedEntity;
        if (!isUndead) return;

        long now = mob.level().getGameTime();
        TotemOfDyingItem.DeathTracker.record(mob, now);
    }

    // ── Risen Allies — AI targeting + timed despawn ───────────────────────────

    /** Risen allies acquire hostile targets; they sink away after their lifespan expires. */
    @SubscribeEvent
    public static void onRisenAllyTick(EntityTickEvent.Post event) {
        // Claimed allies are handed to NecromancerMinionHandler and skip both the targeting and
        // the despawn below.
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide) return;
        if (!mob.getPersistentData().getBoolean("moar_tools:risen_ally")) return;
        if (mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed")) {
            NecromancerMinionHandler.tickClaimed(mob);
            return;
        }

        ServerLevel level = (ServerLevel) mob.level();
        long now = level.getGameTime();
        // An ally with no stored lifespan reads 0, so it starts sinking on its first tick.
        long despawnAt = mob.getPersistentData().getLong("moar_tools:risen_until");

        // Acquire closest dungeon mob within 16 blocks, otherwise the closest hostile
        if (mob.getTarget() == null || !mob.getTarget().isAlive()) {
            // Within a 16-block box the nearest living dungeon mob is preferred. Only if there is
            // none does the nearest living non-ally hostile or tagged mob become the target.
            level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(16),
                m -> m.isAlive()
                    && m.getPersistentData().getBoolean("moar_tools:dungeon_mob"))
                .stream()
                .min(Comparator.comparingDouble(m -> m.distanceTo(mob)))
                .ifPresentOrElse(mob::setTarget, () -> level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(16),
                        m -> m.isAlive()
                            && !m.getPersistentData().getBoolean("moar_tools:risen_ally")
                            && (m instanceof Enemy
                                || m.getPersistentData().getBoolean("moar_tools:dungeon_mob")
                                || m.getPersistentData().getBoolean("moar_tools:end_fortress_mob")))
                    .stream()
                    .min(Comparator.comparingDouble(m -> m.distanceTo(mob)))
                    .ifPresent(mob::setTarget));
        }
        // Drop the target if it's the owner (friendly fire guard)
        if (mob.getPersistentData().contains("moar_tools:risen_owner")) {
            // Checked after target selection on every tick, so an owner picked up by any route is
            // dropped at once.
            UUID ownerUUID = mob.getPersistentData().getUUID("moar_tools:risen_owner");
            if (mob.getTarget() instanceof ServerPlayer p
                    && p.getUUID().equals(ownerUUID)) {
                mob.setTarget(null);
            }
        }

        // Despawn: sink into ground after lifespan expires
        if (now >= despawnAt) {
            if (now < despawnAt + 17) { // 17 ticks at 0.15 a tick: about 2.5 blocks
                mob.setPos(mob.getX(), mob.getY() - 0.15, mob.getZ());
                // Gravity stays off so the engine does not fight the sinking.
                mob.setNoGravity(true);
                if (mob.tickCount % 3 == 0) {
                    level.sendParticles(ParticleTypes.SOUL,
                        mob.getX(), mob.getY(), mob.getZ(), 3, 0.2, 0.1, 0.2, 0.02);
                }
            } else {
                // The bar is cleared before discard because discard fires no death event.
                ServerBossEvent bar = BOSSBARS.remove(mob.getUUID());
                if (bar != null) { bar.setProgress(0f); bar.removeAllPlayers(); }
                mob.discard();
            }
        }
    }

    /** Friendly-fire check for Devourer allies. */
    @SubscribeEvent
    public static void onDevourerAllyAttack(LivingIncomingDamageEvent event) {
        // The causing entity already resolves projectiles to their shooter, so an ally's ranged
        // hits are covered too.
        if (event.getEntity().level().isClientSide) return;

        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Mob m)) return;

        // Only proceed if attacker is a Devourer ally
        boolean attackerIsAlly = m.getPersistentData().getBoolean("moar_tools:devourer_ally");
        if (!attackerIsAlly) return;

        // Check if victim is also an ally (another ally or the Devourer boss itself)
        if (event.getEntity() instanceof Mob victim) {
            boolean victimIsAlly = victim.getPersistentData().getBoolean("moar_tools:devourer_ally");
            boolean victimIsDevourer = victim instanceof TheDevourerEntity;
            // Hits between allies, and hits on the Devourer itself, are cancelled. Hits on players
            // and other mobs pass.
            if (victimIsAlly || victimIsDevourer) {
                event.setCanceled(true);
            }
        }
    }

    /** Prevent risen allies from hurting their owner. */
    @SubscribeEvent
    public static void onRisenAllyAttack(LivingIncomingDamageEvent event) {
        // Cancels only hits on the player whose UUID the ally stores as owner; allies with no
        // stored owner can hurt any player.
        if (event.getEntity().level().isClientSide) return;
        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Mob m)) return;
        if (!m.getPersistentData().getBoolean("moar_tools:risen_ally")) return;
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!m.getPersistentData().contains("moar_tools:risen_owner")) return;
        UUID ownerUUID = m.getPersistentData().getUUID("moar_tools:risen_owner");
        if (p.getUUID().equals(ownerUUID)) event.setCanceled(true);
    }

    // ── Dungeon grief protection ──────────────────────────────────────────────
    /**
     * Players cannot build or place liquids within range of a wave spawner.
     * Breaking / mining is not restricted here.
     */
    private static final int DUNGEON_GRIEF_RADIUS    = 30; // blocks from spawner
    private static final int DUNGEON_GRIEF_RADIUS_SQ = DUNGEON_GRIEF_RADIUS * DUNGEON_GRIEF_RADIUS; // 900

    /**
     * Cancels a player's placement within 30 blocks of any wave spawner. The state is read at the
     * placed position, so placing a spawner is let through.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos placed = event.getPos();
        // Allow if the placed block is itself a spawner
        if (level.getBlockState(placed).getBlock() instanceof WaveSpawnerBlock) return;

        if (isInsideActiveDungeon(level, placed)) {
            event.setCanceled(true);
            player.displayClientMessage(
                Component.literal("§c§lCannot build inside an active dungeon"), true);
        }
    }

    @SubscribeEvent
    public static void onBucketUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        var item = event.getItemStack().getItem();
        // The three vanilla buckets are named as well as the BucketItem test. The empty bucket is
        // a BucketItem, so scooping fluids is blocked too.
        boolean isBucket = item instanceof BucketItem
            || item == Items.WATER_BUCKET
            || item == Items.LAVA_BUCKET
            || item == Items.POWDER_SNOW_BUCKET;
        if (!isBucket) return;
        BlockPos clicked = event.getPos();
        BlockPos face = clicked.relative(event.getFace());
        // Both the clicked block and the block beside the clicked face are checked, since a bucket
        // acts on either.
        if (isInsideActiveDungeon(level, clicked) || isInsideActiveDungeon(level, face)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            player.displayClientMessage(
                Component.literal("§c§lCannot use buckets inside an active dungeon"), true);
        }
    }

    @SubscribeEvent
    public static void onBucketUseItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Covers bucket use with no block event. The 5-block ray ignores fluids; a miss is
        // allowed.
        if (!(event.getItemStack().getItem() instanceof BucketItem)) return;

        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0f).scale(5.0D));
        BlockHitResult hit = level.clip(
            new ClipContext(eye, end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.BLOCK) return;

        BlockPos clicked = hit.getBlockPos();
        BlockPos destination = clicked.relative(hit.getDirection());
        if (isInsideActiveDungeon(level, clicked) || isInsideActiveDungeon(level, destination)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            player.displayClientMessage(Component.literal("Cannot place liquids inside the dungeon"), true);
        }
    }

    @SubscribeEvent
    public static void onFluidPlace(BlockEvent.FluidPlaceBlockEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Also stops flowing or created fluid whose source or destination lies in a dungeon,
        // whoever caused it.
        if (isInsideActiveDungeon(level, event.getPos()) || isInsideActiveDungeon(level, event.getLiquidPos())) {
            event.setCanceled(true);
        }
    }

    /**
     * Any wave spawner counts, whatever its wave state. The region is a 30-block sphere cut to ±10
     * vertically: a spawner 25 east and 10 up gives 625 + 100 = 725, which is inside. Each call
     * reads 61 × 21 × 61 = 78,141 block states.
     */
    private static boolean isInsideActiveDungeon(ServerLevel level, BlockPos pos) {
        for (BlockPos bp : BlockPos.betweenClosed(
                pos.offset(-DUNGEON_GRIEF_RADIUS, -10, -DUNGEON_GRIEF_RADIUS),
                pos.offset( DUNGEON_GRIEF_RADIUS,  10,  DUNGEON_GRIEF_RADIUS))) {
            if (level.getBlockState(bp).getBlock() instanceof WaveSpawnerBlock
                    && bp.distSqr(pos) <= DUNGEON_GRIEF_RADIUS_SQ) return true;
        }
        return false;
    }
}
