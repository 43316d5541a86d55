// Plain stand-in for Minecraft 1.21.1's SynchedEntityData; not the game's code.
package net.minecraft.network.syncher;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;
public class SynchedEntityData {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, Object> values;
    private SynchedEntityData(Entity entity, Map<Integer, Object> values) { this.entity = entity; this.values = values; }
    /**
     * Ids come from one counter shared by every class, unlike the game, which numbers them per
     * entity class and its parents.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(IDS.getAndIncrement(), serializer); }
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data not defined: " + key.id());
        return (T) values.get(key.id());
    }
    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data not defined: " + key.id());
        if (force || !Objects.equals(values.put(key.id(), value), value)) entity.onSyncedDataUpdated(key);
    }
    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();
        public Builder(Entity entity) { this.entity = entity; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + key.id());
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
    }
}
