// Plain stand-in for NeoForge 21.1's LevelEvent: an event about a level; not NeoForge's code.
package net.neoforged.neoforge.event.level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
public abstract class LevelEvent extends Event {
    private final LevelAccessor level;
    protected LevelEvent(LevelAccessor level) { this.level = level; }
    public LevelAccessor getLevel() { return level; }
}
