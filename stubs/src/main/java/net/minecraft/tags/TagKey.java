// Plain stand-in for Minecraft 1.21.1's TagKey, with a plain member table: vanilla members the mod relies on, plus data/<ns>/tags/<registry>/<path>.json files on the classpath; not the game's code.
package net.minecraft.tags;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.Registry;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();
    private static final Pattern VALUE = Pattern.compile("\\{[^}]*?\"id\"\\s*:\\s*\"([^\"]*)\"[^}]*}|\"([^\"]*)\"");
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public boolean isFor(ResourceKey<? extends Registry<?>> r) { return registry == r; }
    /**
     * The game's TagKey holds no members; its contents come from data packs bound to registry
     * holders. Here they are built lazily, once per key, from classpath tag files plus ids added
     * through add.
     */
    public Set<ResourceLocation> members() {
        synchronized (MEMBERS) {
            Set<ResourceLocation> s = MEMBERS.get(this);
            if (s != null) return s;
            MEMBERS.put(this, s = new LinkedHashSet<>());
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (String json : Language.read(cl != null ? cl : TagKey.class.getClassLoader(), "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json")) {
                if (json.matches("(?s).*\"replace\"\\s*:\\s*true.*")) s.clear();
                int i = json.indexOf("\"values\"");
                if (i < 0) continue;
                Matcher m = VALUE.matcher(json.substring(json.indexOf('[', i) + 1, json.indexOf(']', i)));
                while (m.find()) {
                    String v = m.group(1) != null ? m.group(1) : m.group(2);
                    if (v.startsWith("#")) s.addAll(create(registry, ResourceLocation.parse(v.substring(1))).members());
                    else s.add(ResourceLocation.parse(v));
                }
            }
            return s;
        }
    }
    public boolean contains(ResourceLocation id) { return members().contains(id); }
    public TagKey<T> add(String... ids) { for (String s : ids) members().add(ResourceLocation.parse(s)); return this; }
    static <T> TagKey<T> mc(ResourceKey<? extends Registry<T>> r, String p, String... ids) { return create(r, ResourceLocation.withDefaultNamespace(p)).add(ids); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
