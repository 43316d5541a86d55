// Plain stand-in for Minecraft 1.21.1's GoalSelector; not the game's code.
package net.minecraft.world.entity.ai.goal;
import java.util.*;
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);
    private record Entry(int priority, Goal goal, boolean[] running) {}
    public void addGoal(int priority, Goal goal) { entries.add(new Entry(priority, goal, new boolean[1])); entries.sort(Comparator.comparingInt(Entry::priority)); }
    private void stop(Entry e) { e.running[0] = false; e.goal.stop(); locks.values().removeIf(x -> x == e); }
    public void tick() {
        for (Entry e : List.copyOf(entries)) if (e.running[0] && !e.goal.canContinueToUse()) stop(e);
        for (Entry e : List.copyOf(entries)) {
            if (e.running[0] || !free(e) || !e.goal.canUse()) continue;
            for (Goal.Flag f : e.goal.getFlags()) { Entry o = locks.get(f); if (o != null && o.running[0]) stop(o); locks.put(f, e); }
            e.running[0] = true; e.goal.start();
        }
        // Each running goal ticks on every call, ignoring requiresUpdateEveryTick; in the game,
        // goals that return false tick only on alternate ticks.
        for (Entry e : List.copyOf(entries)) if (e.running[0]) e.goal.tick();
    }
    private boolean free(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) { Entry o = locks.get(f); if (o != null && o.running[0] && (o.priority <= e.priority || !o.goal.isInterruptable())) return false; }
        return true;
    }
}
