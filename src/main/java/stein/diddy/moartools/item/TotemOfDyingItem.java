/*
 * Raises recently killed mobs near the player as temporary allies. A static tracker keeps
 * snapshots of mob deaths (type, place, time, base stats, equipment and boss data) for 600 ticks.
 * Using the totem asks the tracker for deaths in the same dimension within 20 blocks, nearest
 * first, and rebuilds up to ten of them. Each raised entry is removed so it cannot be raised
 * twice. Risen mobs get persistent keys for owner, expiry and rising state. A successful use sets
 * a one-minute cooldown in the stack's custom data and spends one of eight durability points.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class TotemOfDyingItem extends Item {

    /**
     * These persistent-data keys are public so other code can recognise a risen ally and its
     * expiry tick.
     */
    public static final String RISEN_ALLY = "moar_tools:risen_ally";
    public static final String RISEN_UNTIL = "moar_tools:risen_until";

    /**
     * Holds the game tick at which the totem may be used again.
     */
    private static final String  COOLDOWN_UNTIL = "moar_tools:totem_cd";
    private static final int     COOLDOWN_TICKS = 20 * 60;  // 1 minute
    /**
     * Caps how many deaths one use raises; since the list is sorted nearest first, the nearest ten
     * are chosen.
     */
    private static final int MAX_RESURRECT = 10;
    private static final int SCAN_RADIUS   = 20;

    public TotemOfDyingItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .durability(8));
    }

    /**
     * A stack with no custom data reads as cooldown 0, which is always in the past, so a fresh
     * totem is ready.
     */
    private static long getCooldown(ItemStack stack) {
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA) != null
                ? stack.get(DataComponents.CUSTOM_DATA).copyTag()
                : new CompoundTag();
        return tag.getLong(COOLDOWN_UNTIL);
    }

    /**
     * Starts from the existing custom data so other keys on the stack are kept, then writes the
     * whole tag back.
     */
    private static void setCooldown(ItemStack stack, long until) {
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA) != null
                ? stack.get(DataComponents.CUSTOM_DATA).copyTag()
                : new CompoundTag();
        tag.putLong(COOLDOWN_UNTIL, until);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only passes; every check and spawn runs on the server.
        if (level.isClientSide) return InteractionResultHolder.pass(stack);

        ServerLevel sl = (ServerLevel) level;
        long now = sl.getGameTime();
        long cd  = getCooldown(stack);

        if (now < cd) {
            // Ticks become whole seconds by integer division, so 1190 ticks left shows as 59s.
            long secsLeft = (cd - now) / 20;
            player.displayClientMessage(
                    Component.literal("§7The totem still stirs... §c(" + secsLeft + "s)"), true);
            return InteractionResultHolder.fail(stack);
        }

        List<RecentDeath> recentDeaths = DeathTracker.getRecent(sl.dimension(),
                player.getX(), player.getY(), player.getZ(), SCAN_RADIUS, now);

        if (recentDeaths.isEmpty()) {
            player.displayClientMessage(
                    Component.literal("§7No fallen undead nearby to raise."), true);
            return InteractionResultHolder.fail(stack);
        }

        int resurrected = 0;

        for (RecentDeath death : recentDeaths) {
            if (resurrected >= MAX_RESURRECT) break;

            // A type that cannot be created here is skipped; its entry stays in the tracker and is
            // not counted.
            Mob corpse = (Mob) death.type().create(sl);
            if (corpse == null) continue;

            BlockPos spawnPos = BlockPos.containing(death.x(), death.y(), death.z());

            // The mob starts two blocks below the death spot with gravity off. The rise keys set
            // below store the death block's Y as its target height.
            corpse.moveTo(death.x(), death.y() - 2, death.z(), 0, 0);
            corpse.setNoGravity(true);
            // finalizeSpawn runs before the snapshot is applied, so the recorded base values
            // override whatever spawn setup chose.
            corpse.finalizeSpawn(sl, sl.getCurrentDifficultyAt(spawnPos),
                    MobSpawnType.EVENT, null);

            // Copy all stats
            if (death.maxHealth() > 0 && corpse.getAttribute(Attributes.MAX_HEALTH) != null) {
                // Health is filled to the restored maximum. A recorded 0 means the dead mob had no
                // such attribute, so the new mob keeps its type's default for that stat.
                corpse.getAttribute(Attributes.MAX_HEALTH).setBaseValue(death.maxHealth());
                corpse.setHealth((float) death.maxHealth());
            }
            if (death.armor() > 0 && corpse.getAttribute(Attributes.ARMOR) != null)
                corpse.getAttribute(Attributes.ARMOR).setBaseValue(death.armor());
            if (death.attackDamage() > 0 && corpse.getAttribute(Attributes.ATTACK_DAMAGE) != null)
                corpse.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(death.attackDamage());
            if (death.speed() > 0 && corpse.getAttribute(Attributes.MOVEMENT_SPEED) != null)
                corpse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(death.speed());

            corpse.getPersistentData().putBoolean(RISEN_ALLY, true);
            // 200 ticks is ten seconds at 20 ticks per second, counted from the tick of use.
            corpse.getPersistentData().putLong(RISEN_UNTIL, now + 200);
            corpse.getPersistentData().putBoolean("moar_tools:rising", true);
            corpse.getPersistentData().putInt("moar_tools:rise_target", spawnPos.getY());
            // The mob is made invulnerable together with the rise_protected flag, so it cannot be
            // hurt while it rises.
            corpse.getPersistentData().putBoolean("moar_tools:rise_protected", true);corpse.setInvulnerable(true);
            // The summoner's UUID ties the ally back to the player who raised it.
            corpse.getPersistentData().putUUID("moar_tools:risen_owner", player.getUUID());

            // Restore dungeon boss status if applicable
            if (death.wasDungeonBoss()) {
                corpse.getPersistentData().putBoolean("moar_tools:is_dungeon_boss", true);
                // A boss snapshot without a stored type carries an empty string, since record
                // reads this key with getString.
                corpse.getPersistentData().putString("moar_tools:boss_type", death.bossType());
                if (death.customName() != null) {
                    corpse.setCustomName(death.customName().copy());
                    corpse.setCustomNameVisible(true);
                }
                corpse.setGlowingTag(true);
            }

            sl.addFreshEntity(corpse);

            // Equip after spawn
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                // Only slots that held an item at death are filled, so other slots keep whatever
                // spawn setup gave the new mob. Drop chance 0 stops the copied gear from dropping
                // again.
                ItemStack eq = death.equipment().get(slot);
                if (eq != null && !eq.isEmpty()) {
                    corpse.setItemSlot(slot, eq.copy());
                    corpse.setDropChance(slot, 0f);
                }
            }

            sl.sendParticles(ParticleTypes.SOUL,
                    death.x(), death.y() + 0.5, death.z(), 12, 0.3, 0.3, 0.3, 0.05);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    death.x(), death.y(), death.z(), 8, 0.2, 0.1, 0.2, 0.02);

            // recentDeaths is a separate list built by collect, so removing from DEATHS inside
            // this loop is allowed, and the removal finds this same entry.
            DeathTracker.DEATHS.remove(death);
            resurrected++;
        }

        // Reached when every entry failed to create a mob; then no cooldown is set and no
        // durability is spent.
        if (resurrected == 0) {
            player.displayClientMessage(
                    Component.literal("§7No fallen undead nearby to raise."), true);
            return InteractionResultHolder.fail(stack);
        }

        sl.playSound(null, player.blockPosition(),
                SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.8f, 1.8f);
        sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                player.getX(), player.getY() + 1, player.getZ(), 20, 0.5, 0.5, 0.5, 0.08);
        player.displayClientMessage(
                Component.literal("§5§l☠ " + resurrected + " fallen rise to serve! ☠"), true);

        // Cooldown and wear are applied only after at least one mob has risen.
        setCooldown(stack, now + COOLDOWN_TICKS);
        stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        return InteractionResultHolder.success(stack);
    }

    // ─── DeathTracker ────────────────────────────────────────────────────────

    public record RecentDeath(
            EntityType<?> type,
            ResourceKey<Level> dimension,
            double x, double y, double z,
            long time,
            double maxHealth,
            double armor,
            double attackDamage,
            double speed,
            Map<EquipmentSlot, ItemStack> equipment,
            boolean wasDungeonBoss,
            String bossType,
            Component customName
    ) {}

    /**
     * Keeps snapshots in one static list shared by every level. Each entry stores its dimension
     * key so getRecent can filter by it.
     */
    public static class DeathTracker {
        private static final List<RecentDeath> DEATHS = new ArrayList<>();
        /**
         * 600 ticks is 30 seconds at 20 ticks per second. An entry exactly 600 ticks old is still
         * kept, because pruning uses a strict greater-than.
         */
        private static final long MAX_AGE = 600; // 30 seconds

        /**
         * Snapshots base attribute values, using 0 where the mob lacks the attribute. It also
         * copies every non-empty equipment slot, the boss flag and type, and a copy of the custom
         * name. Expired entries are pruned before the new one is added.
         */
        public static void record(Mob mob, long currentTick) {
            double maxHp   = mob.getAttribute(Attributes.MAX_HEALTH) != null
                    ? mob.getAttribute(Attributes.MAX_HEALTH).getBaseValue() : 0;
            double armor   = mob.getAttribute(Attributes.ARMOR) != null
                    ? mob.getAttribute(Attributes.ARMOR).getBaseValue() : 0;
            double atkDmg  = mob.getAttribute(Attributes.ATTACK_DAMAGE) != null
                    ? mob.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue() : 0;
            double speed   = mob.getAttribute(Attributes.MOVEMENT_SPEED) != null
                    ? mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() : 0;

            Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack eq = mob.getItemBySlot(slot);
                if (!eq.isEmpty()) equipment.put(slot, eq.copy());
            }

            // Missing keys read as false and as an empty string.
            boolean isBoss   = mob.getPersistentData().getBoolean("moar_tools:is_dungeon_boss");
            String bossType  = mob.getPersistentData().getString("moar_tools:boss_type");
            Component custom = mob.getCustomName() != null ? mob.getCustomName().copy() : null;

            DEATHS.removeIf(d -> currentTick - d.time() > MAX_AGE);
            DEATHS.add(new RecentDeath(
                    mob.getType(), mob.level().dimension(), mob.getX(), mob.getY(), mob.getZ(), currentTick,
                    maxHp, armor, atkDmg, speed, equipment, isBoss, bossType, custom
            ));
        }

        /**
         * Prunes expired entries first, then keeps those in the same dimension within a sphere of
         * the given radius, boundary included, sorted nearest first by squared distance. For
         * radius 20 the limit is 400: a death 12 blocks east and 16 north gives 144 + 256 = 400
         * and is kept.
         */
        public static List<RecentDeath> getRecent(ResourceKey<Level> dimension, double px, double py, double pz,
                                                  double radius, long currentTick) {
            DEATHS.removeIf(d -> currentTick - d.time() > MAX_AGE);
            return DEATHS.stream()
                    .filter(d -> {
                        if (!d.dimension().equals(dimension)) return false;
                        double dx = d.x() - px, dy = d.y() - py, dz = d.z() - pz;
                        return dx*dx + dy*dy + dz*dz <= radius * radius;
                    })
                    .sorted(Comparator.comparingDouble(d -> {
                        double dx = d.x() - px, dy = d.y() - py, dz = d.z() - pz;
                        return dx*dx + dy*dy + dz*dz;
                    }))
                    .collect(Collectors.toList());
        }
    }
}
