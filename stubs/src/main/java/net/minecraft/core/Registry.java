// Plain stand-in for Minecraft 1.21.1's Registry: ids to Holder.Reference values; not the game's code.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    Optional<Holder.Reference<T>> getHolder(T value);
    Stream<Holder.Reference<T>> holders();
    HolderLookup.RegistryLookup<T> asLookup();
    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing " + key)); }
    default ResourceLocation getKey(T value) { return getHolder(value).map(h -> h.key().location()).orElse(null); }
    default T get(ResourceLocation id) { return getHolder(id).map(Holder.Reference::value).orElse(null); }
    default T get(ResourceKey<T> key) { return get(key.location()); }
    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    default boolean containsKey(ResourceLocation id) { return getHolder(id).isPresent(); }
    default boolean containsKey(ResourceKey<T> key) { return containsKey(key.location()); }
    default Holder<T> wrapAsHolder(T value) { return getHolder(value).<Holder<T>>map(h -> h).orElseGet(() -> Holder.direct(value)); }
    default Set<ResourceLocation> keySet() { Set<ResourceLocation> s = new LinkedHashSet<>(); holders().forEach(h -> s.add(h.key().location())); return s; }
    default Set<Map.Entry<ResourceKey<T>, T>> entrySet() { Map<ResourceKey<T>, T> m = new LinkedHashMap<>(); holders().forEach(h -> m.put(h.key(), h.value())); return m.entrySet(); }
    default Stream<T> stream() { return holders().map(Holder.Reference::value); }
    default int size() { return (int) holders().count(); }
    default Iterator<T> iterator() { return stream().iterator(); }
    static <T> T register(Registry<? super T> registry, String id, T value) { return register(registry, ResourceLocation.parse(id), value); }
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { ((MappedRegistry<V>) registry).register(key, value); return value; }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value); }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) { return ((MappedRegistry<T>) registry).register(key, value); }
}
