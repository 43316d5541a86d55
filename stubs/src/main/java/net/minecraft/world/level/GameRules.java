// Plain stand-in for Minecraft 1.21.1's GameRules: a level's rule values, defaults as in vanilla; not the game's code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = bool("doMobSpawning", true), RULE_MOBGRIEFING = bool("mobGriefing", true),
        RULE_KEEPINVENTORY = bool("keepInventory", false), RULE_DAYLIGHT = bool("doDaylightCycle", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = integer("randomTickSpeed", 3);
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();
    private static Key<BooleanValue> bool(String id, boolean v) { return new Key<>(id, () -> new BooleanValue(v)); }
    private static Key<IntegerValue> integer(String id, int v) { return new Key<>(id, () -> new IntegerValue(v)); }
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final java.util.function.Supplier<T> factory;
        Key(String id, java.util.function.Supplier<T> factory) { this.id = id; this.factory = factory; }
        public String getId() { return id; }
    }
    public abstract static class Value<T extends Value<T>> {}
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean v) { value = v; }
        public boolean get() { return value; }
        /**
         * It ignores server and runs no change callback, unlike the game, which notifies on
         * change.
         */
        public void set(boolean v, net.minecraft.server.MinecraftServer server) { value = v; }
    }
    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        public IntegerValue(int v) { value = v; }
        public int get() { return value; }
        /**
         * This likewise ignores server.
         */
        public void set(int v, net.minecraft.server.MinecraftServer server) { value = v; }
    }
}
