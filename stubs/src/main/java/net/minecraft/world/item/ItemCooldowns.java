// Plain stand-in for Minecraft 1.21.1's ItemCooldowns: per-item cooldown start/end ticks; not the game's code.
package net.minecraft.world.item;
import java.util.*;
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;
    public boolean isOnCooldown(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }
    public float getCooldownPercent(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        return c == null ? 0.0F : Math.max(0.0F, (c[1] - tickCount - partialTick) / (c[1] - c[0]));
    }
    public void addCooldown(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }
    public void removeCooldown(Item item) { cooldowns.remove(item); }
    public void tick() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
}
