/*
 * Network message carrying up to 16 servant rows to the client. On the server, send reads the
 * player's claimed-minion UUID list and looks each UUID up across all levels. It builds entries
 * from live mobs that are claimed and owned, otherwise it reuses the last entry remembered in
 * LAST_KNOWN. On the client, handle passes the list to ServantHudOverlay on the main thread.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import stein.diddy.moartools.MoarToolsMod;

public record ServantHudPayload(List<ServantHudPayload.Entry> servants) implements CustomPacketPayload {
    /**
     * Maps player UUID to servant UUID to last entry; send prunes it to the servants still listed.
     */
    private static final Map<UUID, Map<UUID, Entry>> LAST_KNOWN = new ConcurrentHashMap<>();
    public static final CustomPacketPayload.Type<ServantHudPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("moar_tools", "servant_hud"));
    public static final StreamCodec<FriendlyByteBuf, ServantHudPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ServantHudPayload decode(FriendlyByteBuf buffer) {
            // The count is capped at 16 here as in encode. The field order must match encode
            // exactly, and strings are read with the same 128-character limit.
            int size = Math.min(16, buffer.readVarInt());
            List<Entry> out = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                out.add(new Entry(buffer.readVarInt(), buffer.readUtf(128), buffer.readUtf(128), buffer.readFloat(), buffer.readFloat()));
            }
            return new ServantHudPayload(List.copyOf(out));
        }

        @Override
        public void encode(FriendlyByteBuf buffer, ServantHudPayload payload) {
            int size = Math.min(16, payload.servants.size());
            buffer.writeVarInt(size);
            for (int i = 0; i < size; i++) {
                Entry entry = payload.servants.get(i);
                buffer.writeVarInt(entry.entityId);
                buffer.writeUtf(entry.name, 128);
                buffer.writeUtf(entry.entityType, 128);
                buffer.writeFloat(entry.health);
                buffer.writeFloat(entry.maxHealth);
            }
        }
    };

    public record Entry(int entityId, String name, String entityType, float health, float maxHealth) {
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register() {
        MoarToolsMod.addNetworkMessage(TYPE, STREAM_CODEC, ServantHudPayload::handle);
    }

    private static void handle(ServantHudPayload payload, IPayloadContext context) {
        if (context.flow() == PacketFlow.CLIENTBOUND) {
            // Only clientbound messages are handled; enqueueWork moves the update onto the main
            // thread, where rendering reads it.
            context.enqueueWork(() -> ServantHudOverlay.update(payload.servants));
        }
    }

    public static void send(ServerPlayer player) {
        List<Entry> entries = new ArrayList<>();
        Map<UUID, Entry> lastKnown = LAST_KNOWN.computeIfAbsent(player.getUUID(), unused -> new ConcurrentHashMap<>());
        Set<UUID> listed = new HashSet<>();
        ListTag claimed = player.getPersistentData().getList(ReaperScytheItem.MINION_LIST, Tag.TAG_STRING);
        // Stops at 16 entries. Claimed ids past that point are never added to listed, so their
        // remembered entries are pruned below.
        for (int i = 0; i < claimed.size() && entries.size() < 16; i++) {
            try {
                // Strings that don't parse as a UUID are skipped by the catch.
                UUID servantId = UUID.fromString(claimed.getString(i));
                listed.add(servantId);
                Entity entity = findEntity(player, servantId);
                // An entry is fresh only for a living Mob that carries the claimed flag and is
                // owned by this player.
                if (entity instanceof Mob mob && mob.isAlive()
                        && mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed")
                        && NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                    // Servants in another dimension get id 0, so the overlay shows a type preview
                    // instead.
                    int visibleId = player.level().dimension().equals(mob.level().dimension()) ? mob.getId() : 0;
                    Entry fresh = new Entry(visibleId, mob.getName().getString(), EntityType.getKey(mob.getType()).toString(), mob.getHealth(), mob.getMaxHealth());
                    lastKnown.put(servantId, fresh);
                    entries.add(fresh);
                    continue;
                }
                Entry remembered = lastKnown.get(servantId);
                if (remembered != null) {
                    // A remembered entry is resent with id 0 and its last known name and health.
                    entries.add(new Entry(0, remembered.name, remembered.entityType, remembered.health, remembered.maxHealth));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Drops remembered entries for servants no longer in the claimed list.
        lastKnown.keySet().removeIf(id -> !listed.contains(id));
        PacketDistributor.sendToPlayer(player, new ServantHudPayload(List.copyOf(entries)));
    }

    private static Entity findEntity(ServerPlayer player, UUID entityId) {
        // Searches every server level and returns the first match.
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Entity entity = level.getEntity(entityId);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }
}
