// Plain stand-in for Minecraft 1.21.1's ResourceLocation: a namespace:path id; not the game's code.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;
    private ResourceLocation(String ns, String p) {
        // Throws IllegalArgumentException; the game throws its ResourceLocationException here.
        if (!ns.matches("[a-z0-9_.-]*") || !p.matches("[a-z0-9_./-]*")) throw new IllegalArgumentException("Bad id: " + ns + ":" + p);
        namespace = ns; path = p;
    }
    public static ResourceLocation fromNamespaceAndPath(String ns, String p) { return new ResourceLocation(ns, p); }
    public static ResourceLocation withDefaultNamespace(String p) { return new ResourceLocation("minecraft", p); }
    public static ResourceLocation parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? withDefaultNamespace(s) : new ResourceLocation(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
