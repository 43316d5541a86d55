// Plain stand-in for NeoForge 21.1's PayloadRegistrar: records each payload type with its codec and handler; not NeoForge's code.
package net.neoforged.neoforge.network.registration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    public static final Map<ResourceLocation, Registration<?>> REGISTERED = new ConcurrentHashMap<>();
    private final String version;
    public PayloadRegistrar(String version) { this.version = version; }
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registers into one static map that every registrar shares, keyed only by payload id; the
        // version is stored, and NeoForge's version check has no counterpart here.
        if (REGISTERED.putIfAbsent(type.id(), new Registration<>(version, codec, handler)) != null) throw new IllegalStateException("Duplicate payload " + type.id());
        return this;
    }
}
