// Plain stand-in for NeoForge 21.1's IPayloadContext: the flow and player of an in-process payload; work runs at once; not NeoForge's code.
package net.neoforged.neoforge.network.handling;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;
public interface IPayloadContext {
    PacketFlow flow();
    Player player();
    default CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
}
