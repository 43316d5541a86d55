// Plain stand-in for Minecraft 1.21.1's StateDefinition: every combination of an owner's property values; not the game's code.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states = new ArrayList<>();
    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<Map<Property<?>, Comparable<?>>> rows = new ArrayList<>();
        rows.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> r : rows) for (Comparable<?> v : p.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(r);
                m.put(p, v);
                next.add(m);
            }
            rows = next;
        }
        for (Map<Property<?>, Comparable<?>> r : rows) { S s = factory.create(owner, r, table); table.put(r, s); states.add(s); }
    }
    public List<S> getPossibleStates() { return Collections.unmodifiableList(states); }
    public S any() { return states.get(0); }
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> table);
    }
    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> add(Property<?>... ps) {
            for (Property<?> p : ps) {
                // Only duplicate names are rejected here, while the game also rejects names
                // outside lowercase letters, digits and underscores, and properties with fewer
                // than two values.
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has property: " + p.getName() + " twice");
                properties.put(p.getName(), p);
            }
            return this;
        }
        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, factory, properties); }
    }
}
