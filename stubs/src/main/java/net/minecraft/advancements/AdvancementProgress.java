// Plain stand-in for Minecraft 1.21.1's AdvancementProgress: which of an advancement's criteria are granted; not the game's code.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria, done = new LinkedHashSet<>();
    public AdvancementProgress(Set<String> criteria) { this.criteria = Set.copyOf(criteria); }
    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
    public boolean isDone() { return !criteria.isEmpty() && done.containsAll(criteria); }
    public Iterable<String> getCompletedCriteria() { return done; }
}
