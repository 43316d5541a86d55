// Plain stand-in for playerAnimator 2.0.4's PlayerAnimationRegistry: reads assets/<ns>/player_animation/<name>.json; not the library's code.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> ANIMATIONS = new HashMap<>();
    private PlayerAnimationRegistry() {}
    public static IPlayable getAnimation(ResourceLocation id) { return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load).orElse(null); }
    /**
     * Reads one file the first time it is asked for and caches a missing one as empty;
     * playerAnimator loads all animations on resource reload.
     */
    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/player_animation/" + id.getPath() + ".json")) {
            if (in == null) return Optional.empty();
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            boolean geckolib = json.contains("animation_length");
            // An animation_length of 1.25 seconds becomes 25 ticks.
            int end = geckolib ? (int) Math.ceil(number(json, "animation_length", 0) * 20) : (int) number(json, "endTick", 0);
            boolean loop = geckolib ? json.matches("(?s).*\"loop\"\\s*:\\s*true.*") : json.matches("(?s).*\"isLoop\"\\s*:\\s*true.*");
            return Optional.of(new KeyframeAnimation(id.getPath(), (int) number(json, "beginTick", 0), end, (int) number(json, "stopTick", end + 1), loop, (int) number(json, "returnTick", 0)));
        } catch (IOException e) { throw new RuntimeException(e); }
    }
    private static double number(String json, String key, double fallback) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?[0-9.]+)").matcher(json);
        return m.find() ? Double.parseDouble(m.group(1)) : fallback;
    }
}
