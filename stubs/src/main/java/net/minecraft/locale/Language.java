// Plain stand-in for Minecraft 1.21.1's Language: en_us texts read from each mod's assets/<modid>/lang/en_us.json; not the game's code.
package net.minecraft.locale;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();
    public static synchronized Language getInstance() { if (instance == null) instance = new Language(); return instance; }
    private Language() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft"));
        for (String toml : read(cl, "META-INF/neoforge.mods.toml")) { Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml); while (m.find()) ids.add(m.group(1)); }
        // Unlike the game's loader, this keeps %d and %f format codes instead of rewriting them to
        // %s.
        for (String id : ids) for (String json : read(cl, "assets/" + id + "/lang/en_us.json")) { Matcher m = PAIR.matcher(json); while (m.find()) texts.put(unescape(m.group(1)), unescape(m.group(2))); }
    }
    public static List<String> read(ClassLoader cl, String name) {
        List<String> out = new ArrayList<>();
        try { for (URL u : Collections.list(cl.getResources(name))) try (InputStream in = u.openStream()) { out.add(new String(in.readAllBytes(), StandardCharsets.UTF_8)); } }
        catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return out;
    }
    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) { b.append(c); continue; }
            char n = s.charAt(++i);
            if (n == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
            else b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
        }
        return b.toString();
    }
    public boolean has(String key) { return texts.containsKey(key); }
    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }
}
