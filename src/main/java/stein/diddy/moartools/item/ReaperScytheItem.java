/*
 * Handles right-clicking a mob with the scythe on the server, either binding it as a servant or
 * letting its owner switch a bound servant's mode. Each player's bound servant UUIDs live in a
 * list in their persistent data. cleanAndCountMinions rewrites that list before any count or
 * position is trusted. enforceCapacity relies on list order, so servants bound earliest keep their
 * bond when capacity shrinks. Servant state itself is read and changed through
 * NecromancerMinionHandler.
 */
package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;

/**
 * Binds undead raised by the player's own totem as permanent necromancer servants,
 * up to a capacity of one plus the number of Soul Armor pieces worn.
 */
public final class ReaperScytheItem extends HoeItem {
    /**
     * Key of a string list in the player's persistent data, holding servant UUIDs in the order
     * they were bound.
     */
    public static final String MINION_LIST = "moar_tools:necromancer_minions";

    public ReaperScytheItem() {
        // Diamond tier with durability raised to 1800; each successful bind costs 1.
        super(Tiers.DIAMOND, new Properties()
                .rarity(Rarity.RARE)
                .durability(1800)
                .attributes(HoeItem.createAttributes(Tiers.DIAMOND, 5.0F, -2.8F)));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof Mob mob)) {
            return InteractionResult.PASS;
        }
        // The client reports success without checking anything; all checks and changes happen on
        // the server.
        if (player.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        CompoundTag mobData = mob.getPersistentData();
        UUID playerId = player.getUUID();

        // A bound servant is never bound again: its owner switches its mode instead, and anyone
        // else is refused.
        if (mobData.getBoolean("moar_tools:necromancer_claimed")) {
            if (!NecromancerMinionHandler.isOwnedBy(mob, playerId)) {
                player.displayClientMessage(Component.literal("§cThat servant answers to another necromancer."), true);
                return InteractionResult.FAIL;
            }
            NecromancerMinionHandler.toggleMode(mob, serverPlayer);
            return InteractionResult.SUCCESS;
        }

        // Only mobs flagged as risen whose stored risen owner matches this player may be bound; a
        // missing owner key also fails.
        if (!mobData.getBoolean("moar_tools:risen_ally")) {
            player.displayClientMessage(Component.literal("§7The scythe can only bind undead raised by a Totem of Dying."), true);
            return InteractionResult.FAIL;
        }
        if (!mobData.contains("moar_tools:risen_owner")
                || !mobData.getUUID("moar_tools:risen_owner").equals(playerId)) {
            player.displayClientMessage(Component.literal("§cYou can only bind undead raised by your own totem."), true);
            return InteractionResult.FAIL;
        }

        // Example: two Soul Armor pieces give capacity 3; with three valid servants listed,
        // claimed is 3 and the bind fails. Counting after cleaning lets loaded servants that died
        // or changed owner free their slots.
        int capacity = 1 + SoulItems.piecesWorn(player);
        int claimed = cleanAndCountMinions(serverPlayer);
        if (claimed >= capacity) {
            player.displayClientMessage(Component.literal(
                    "§cYour soul bond is full: " + claimed + "/" + capacity + " servants. Equip more Soul Armor."), true);
            return InteractionResult.FAIL;
        }

        // Marks the mob claimed in follow mode, pushes risen_until to the largest long and keeps
        // the mob from despawning before recording it on the player.
        mobData.putBoolean("moar_tools:necromancer_claimed", true);
        mobData.putString("moar_tools:necromancer_mode", "follow");
        mobData.putLong("moar_tools:risen_until", Long.MAX_VALUE);
        mob.setPersistenceRequired();
        addMinion(serverPlayer, mob.getUUID());

        ServerLevel level = serverPlayer.serverLevel();
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(),
                24, 0.45, 0.55, 0.45, 0.05);
        level.playSound(null, mob.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.0F, 0.75F);
        player.displayClientMessage(Component.literal("§5§lSoul bound! §d" + (claimed + 1) + "/" + capacity + " servants"), true);
        // Costs one durability from the hand that used the scythe, only after a bind succeeds.
        stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }

    /**
     * Appends the UUID unless the same string is already listed; putting the list back stores it
     * when the key was absent, since getList then returns a fresh empty list.
     */
    private static void addMinion(ServerPlayer player, UUID uuid) {
        CompoundTag data = player.getPersistentData();
        ListTag list = data.getList(MINION_LIST, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(uuid.toString())) return;
        }
        list.add(StringTag.valueOf(uuid.toString()));
        data.put(MINION_LIST, list);
    }

    /**
     * Rebuilds the list in order and returns its size: malformed text and duplicates are dropped,
     * entries not loaded in any level are kept, and found entities stay only if they are living
     * Mobs still claimed and owned by this player. Example: [A, A, dead B, bad text] becomes [A]
     * and returns 1 when A is unloaded or valid.
     */
    private static int cleanAndCountMinions(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        ListTag oldList = data.getList(MINION_LIST, Tag.TAG_STRING);
        ListTag cleanList = new ListTag();
        Set<UUID> seen = new HashSet<>();
        for (int i = 0; i < oldList.size(); i++) {
            try {
                UUID id = UUID.fromString(oldList.getString(i));
                if (!seen.add(id)) continue;
                Entity entity = findEntity(player, id);
                // Not found may only mean unloaded, so the entry keeps its slot.
                if (entity == null) {
                    cleanList.add(StringTag.valueOf(id.toString()));
                    continue;
                }
                if (entity instanceof Mob mob && mob.isAlive()
                        && mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed")
                        && NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                    cleanList.add(StringTag.valueOf(id.toString()));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        data.put(MINION_LIST, cleanList);
        return cleanList.size();
    }

    /**
     * Removes every entry equal to the UUID's string form and keeps all others in order, malformed
     * ones included.
     */
    public static void removeMinion(ServerPlayer player, UUID uuid) {
        CompoundTag data = player.getPersistentData();
        ListTag oldList = data.getList(MINION_LIST, Tag.TAG_STRING);
        ListTag cleanList = new ListTag();
        for (int i = 0; i < oldList.size(); i++) {
            if (!oldList.getString(i).equals(uuid.toString())) {
                cleanList.add(StringTag.valueOf(oldList.getString(i)));
            }
        }
        data.put(MINION_LIST, cleanList);
    }

    /** Servants beyond the current bond capacity begin unbinding; those within it
     *  have any pending unbinding cancelled. */
    public static void enforceCapacity(ServerPlayer player) {
        // Cleaning first drops duplicates and stale entries so positions reflect bind order.
        cleanAndCountMinions(player);
        int capacity = 1 + SoulItems.piecesWorn(player);
        ListTag list = player.getPersistentData().getList(MINION_LIST, Tag.TAG_STRING);
        int newlyUnbinding = 0;
        for (int i = 0; i < list.size(); i++) {
            UUID id;
            try {
                id = UUID.fromString(list.getString(i));
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            Entity entity = findEntity(player, id);
            // Unloaded, dead or foreign entries are left untouched but still hold a position, so
            // they count toward capacity.
            if (!(entity instanceof Mob mob) || !mob.isAlive()
                    || !NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                continue;
            }
            // Position decides: with capacity 2 and [A, B, C] all loaded, A and B have unbinding
            // cancelled and C begins unbinding.
            if (i < capacity) {
                NecromancerMinionHandler.cancelUnbinding(mob);
            } else if (NecromancerMinionHandler.beginUnbinding(mob)) {
                newlyUnbinding++;
            }
        }
        if (newlyUnbinding > 0) {
            player.displayClientMessage(Component.literal(
                    "§5Your weakened soul bond can no longer hold " + newlyUnbinding
                            + (newlyUnbinding == 1 ? " servant." : " servants.")), true);
        }
    }

    /**
     * Searches every server level and returns the first entity with this UUID, or null if none is
     * loaded.
     */
    private static Entity findEntity(ServerPlayer player, UUID id) {
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }
}
