// Plain stand-in for NeoForge 21.1's DeferredHolder: binds by id, resolving from the registry once the id is registered; not NeoForge's code.
package net.neoforged.neoforge.registries;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) { return new DeferredHolder<>(ResourceKey.create(registryKey, id)); }
    private Holder.Reference<R> bound;
    @SuppressWarnings("unchecked")
    private Optional<Holder.Reference<R>> ref() {
        if (bound == null) {
            Registry<R> r = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (r != null) bound = r.getHolder(key.location()).orElse(null);
        }
        return Optional.ofNullable(bound);
    }
    @SuppressWarnings("unchecked")
    @Override public T get() { return (T) ref().orElseThrow(() -> new IllegalStateException("Registry object not present: " + key.location())).value(); }
    @Override public R value() { return get(); }
    @Override public boolean isBound() { return ref().isPresent(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }
    @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().orElse(null) == key; }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
