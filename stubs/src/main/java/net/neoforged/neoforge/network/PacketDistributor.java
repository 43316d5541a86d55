// Plain stand-in for NeoForge 21.1's PacketDistributor: encodes and decodes payloads with their codec and hands them in-process to the registered handler; not NeoForge's code.
package net.neoforged.neoforge.network;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
public final class PacketDistributor {
    public record Sent(Player player, PacketFlow flow, CustomPacketPayload payload) {}
    public static final List<Sent> SENT = new ArrayList<>();
    private PacketDistributor() {}
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(player, PacketFlow.CLIENTBOUND, payload);
        for (CustomPacketPayload p : more) deliver(player, PacketFlow.CLIENTBOUND, p);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(Player player, PacketFlow flow, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> r = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (r == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.level().registryAccess());
        ((StreamCodec) r.codec()).encode(buf, payload);
        // Unlike NeoForge, which writes to the player's connection, this round-trips the payload
        // through its codec in memory and then calls the handler at once on the calling thread.
        CustomPacketPayload received = (CustomPacketPayload) ((StreamCodec) r.codec()).decode(buf);
        SENT.add(new Sent(player, flow, received));
        // Keeps only the last 256 deliveries.
        if (SENT.size() > 256) SENT.remove(0);
        ((IPayloadHandler) r.handler()).handle(received, new IPayloadContext() {
            public PacketFlow flow() { return flow; }
            public Player player() { return player; }
        });
    }
}
