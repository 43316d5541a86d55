// Plain stand-in for Minecraft 1.21.1's MappedRegistry: an ordered id -> Holder.Reference map; not the game's code.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    /**
     * Unlike the game's registry, this one never freezes and accepts a value that is already
     * registered under another id; the value lookup then points to the newer holder.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byId.containsKey(k.location())) throw new IllegalStateException("Duplicate registration " + k.location() + " in " + key.location());
        Holder.Reference<T> h = new Holder.Reference<>(k, value);
        byId.put(k.location(), h);
        byValue.put(value, h);
        return h;
    }
    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Optional<Holder.Reference<T>> getHolder(T value) { return Optional.ofNullable(byValue.get(value)); }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId.values()).stream(); }
    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            public ResourceKey<? extends Registry<? extends T>> key() { return key; }
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
            public Stream<Holder.Reference<T>> listElements() { return holders(); }
        };
    }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
