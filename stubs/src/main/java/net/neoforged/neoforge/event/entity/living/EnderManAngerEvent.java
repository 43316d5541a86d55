// Plain stand-in for NeoForge 21.1's EnderManAngerEvent: cancellable; not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;
public class EnderManAngerEvent extends LivingEvent implements ICancellableEvent {
    private final Player player;
    public EnderManAngerEvent(EnderMan enderman, Player player) { super(enderman); this.player = player; }
    public Player getPlayer() { return player; }
}
