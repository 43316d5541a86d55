// Plain stand-in for FML (NeoForge 21.1)'s ModContainer: a loaded mod's id, instance and bus; not FML's code.
package net.neoforged.fml;
import net.neoforged.bus.api.IEventBus;
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    public ModContainer(String modId, IEventBus eventBus) { this.modId = modId; this.eventBus = eventBus; }
    public String getModId() { return modId; }
    public IEventBus getEventBus() { return eventBus; }
}
