// Plain stand-in for NeoForge 21.1's NeoForge: the game event bus; not NeoForge's code.
package net.neoforged.neoforge.common;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(t -> { if (IModBusEvent.class.isAssignableFrom(t)) throw new IllegalArgumentException(t.getSimpleName() + " is a mod-bus event, not allowed on NeoForge.EVENT_BUS"); }).build();
    private NeoForge() {}
}
