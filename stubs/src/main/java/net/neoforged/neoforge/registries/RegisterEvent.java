// Plain stand-in for NeoForge 21.1's RegisterEvent: one per registry; registers values into it; not NeoForge's code.
package net.neoforged.neoforge.registries;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) { this.registryKey = registryKey; this.registry = registry; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
    public Registry<?> getRegistry() { return registry; }
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (key.location().equals(registryKey.location())) consumer.accept((id, value) -> Registry.register((Registry<T>) registry, ResourceKey.create(key, id), value));
    }
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) { register(key, h -> h.register(id, value.get())); }
    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation id, T value);
        default void register(ResourceKey<T> key, T value) { register(key.location(), value); }
    }
}
