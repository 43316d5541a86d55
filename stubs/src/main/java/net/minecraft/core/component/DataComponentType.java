// Plain stand-in for Minecraft 1.21.1's DataComponentType: a typed key for an ItemStack's components; not the game's code.
package net.minecraft.core.component;
public interface DataComponentType<T> {
    static <T> DataComponentType<T> named(String id) { return new DataComponentType<T>() { public String toString() { return id; } }; }
}
