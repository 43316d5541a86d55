// Plain stand-in for Minecraft 1.21.1's RegistryAccess: a set of registries looked up by key; not the game's code.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key)); }
    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>registry(key).map(Registry::asLookup); }
    interface Frozen extends RegistryAccess {}
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();
        public ImmutableRegistryAccess(List<? extends Registry<?>> list) { for (Registry<?> r : list) registries.put(r.key(), r); }
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            // A key missing from the list falls back to the built-in registry of that id, whereas
            // the game's ImmutableRegistryAccess returns an empty Optional.
            return r != null ? Optional.of((Registry<E>) r) : (Optional<Registry<E>>) (Optional<?>) net.minecraft.core.registries.BuiltInRegistries.REGISTRY.getOptional(key.location());
        }
        public Frozen freeze() { return this; }
    }
}
