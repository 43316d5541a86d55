// Plain stand-in for NeoForge 21.1's ItemAbility: an interned named tool action; not NeoForge's code.
package net.neoforged.neoforge.common;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
public final class ItemAbility {
    private static final Map<String, ItemAbility> ALL = new ConcurrentHashMap<>();
    private final String name;
    private ItemAbility(String name) { this.name = name; }
    public static ItemAbility get(String name) { return ALL.computeIfAbsent(name, ItemAbility::new); }
    public String name() { return name; }
    @Override public String toString() { return "ItemAbility[" + name + "]"; }
}
