// Plain stand-in for Minecraft 1.21.1's DefaultedMappedRegistry: unknown ids and values map to a default entry; not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) { super(key); this.defaultKey = ResourceLocation.parse(defaultKey); }
    /**
     * A null id gives null, not the default.
     */
    @Override public T get(ResourceLocation id) { T v = super.get(id); return v != null || id == null ? v : super.get(defaultKey); }
    @Override public ResourceLocation getKey(T value) { ResourceLocation k = super.getKey(value); return k != null ? k : defaultKey; }
}
