/*
 * A network message with no body that tells a client to open the bundled-libraries screen.
 * register() links the type id, codec and handler, and send() is called on the server for one
 * player. On arrival, the handler opens the screen only for server-to-client traffic.
 */
package stein.diddy.moartools.item;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import stein.diddy.moartools.MoarToolsMod;

public record DependencyWarningPayload() implements CustomPacketPayload {
	public static final Type<DependencyWarningPayload> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("moar_tools", "dependency_warning"));
	public static final StreamCodec<FriendlyByteBuf, DependencyWarningPayload> STREAM_CODEC =
			StreamCodec.unit(new DependencyWarningPayload());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void register() {
		MoarToolsMod.addNetworkMessage(TYPE, STREAM_CODEC, DependencyWarningPayload::handle);
	}

	private static void handle(DependencyWarningPayload payload, IPayloadContext context) {
		// Only client-bound messages are acted on; enqueueWork moves opening the screen off the
		// network thread and onto the main game thread.
		if (context.flow() == PacketFlow.CLIENTBOUND)
			context.enqueueWork(DependencyWarningScreen::open);
	}

	public static void send(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, new DependencyWarningPayload());
	}
}
