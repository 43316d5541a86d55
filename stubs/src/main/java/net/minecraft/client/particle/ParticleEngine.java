// Plain stand-in for Minecraft 1.21.1's ParticleEngine; not the game's code.
package net.minecraft.client.particle;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    public ClientLevel level;
    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }
    /**
     * Reads the sprite list from the particle json at registration, while the game loads the
     * sprites into the atlas on resource reload.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) { register(type, registration.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type)))); }
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> p = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle particle = p == null ? null : p.createParticle(options, level, x, y, z, xd, yd, zd);
        // Adds the particle to the list at once, whereas the game queues new particles and adds
        // them on the next tick.
        if (particle != null) particles.add(particle);
        return particle;
    }
    /**
     * Has no grouping by render type and no cap on count, unlike the game's engine.
     */
    public void tick() { new ArrayList<>(particles).forEach(Particle::tick); particles.removeIf(p -> !p.isAlive()); }
    static SpriteSet sprites(ResourceLocation id) {
        List<TextureAtlasSprite> list = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json")) {
            if (in != null) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(json.substring(json.indexOf('[') + 1, Math.max(json.indexOf('[') + 1, json.indexOf(']'))));
                while (m.find()) list.add(new TextureAtlasSprite(ResourceLocation.parse(m.group(1))));
            }
        } catch (IOException e) { throw new RuntimeException(e); }
        return new SpriteSet() {
            @Override public TextureAtlasSprite get(int age, int lifetime) { return list.get(age * (list.size() - 1) / Math.max(1, lifetime)); }
            @Override public TextureAtlasSprite get(RandomSource random) { return list.get(random.nextInt(list.size())); }
        };
    }
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
