// Plain stand-in for Minecraft 1.21.1's DamageTypes; not the game's code.
package net.minecraft.world.damagesource;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire"), ON_FIRE = key("on_fire"), LAVA = key("lava"), HOT_FLOOR = key("hot_floor"),
        DROWN = key("drown"), FALL = key("fall"), GENERIC = key("generic"), GENERIC_KILL = key("generic_kill"), MAGIC = key("magic"),
        MOB_ATTACK = key("mob_attack"), PLAYER_ATTACK = key("player_attack"), THROWN = key("thrown"), STALAGMITE = key("stalagmite"),
        FALLING_STALACTITE = key("falling_stalactite"), INDIRECT_MAGIC = key("indirect_magic"), ARROW = key("arrow"), FIREWORKS = key("fireworks"),
        FALLING_BLOCK = key("falling_block"), MOB_PROJECTILE = key("mob_projectile"), EXPLOSION = key("explosion"), PLAYER_EXPLOSION = key("player_explosion");
    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }
    /**
     * Registers each listed key with its key name as message id and 0.1 exhaustion; the game's
     * types have their own message ids, such as inFire, and differing exhaustion.
     */
    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> ctx) {
        for (String k : new String[] {"in_fire", "on_fire", "lava", "hot_floor", "drown", "fall", "generic", "generic_kill", "magic", "mob_attack", "player_attack", "thrown",
            "stalagmite", "falling_stalactite", "indirect_magic", "arrow", "fireworks", "falling_block", "mob_projectile", "explosion", "player_explosion"}) ctx.accept(key(k), new DamageType(k, 0.1F));
    }
}
