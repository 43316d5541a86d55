// Plain stand-in for Minecraft 1.21.1's DamageTypes: vanilla damage type keys (with a bootstrap for the level's registry); not the game's code.
package net.minecraft.world.damagesource;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire"), ON_FIRE = key("on_fire"), LAVA = key("lava"), HOT_FLOOR = key("hot_floor"),
        DROWN = key("drown"), FALL = key("fall"), GENERIC = key("generic"), GENERIC_KILL = key("generic_kill"), MAGIC = key("magic"),
        MOB_ATTACK = key("mob_attack"), PLAYER_ATTACK = key("player_attack"), THROWN = key("thrown"), STALAGMITE = key("stalagmite"),
        FALLING_STALACTITE = key("falling_stalactite"), INDIRECT_MAGIC = key("indirect_magic"), ARROW = key("arrow"), FIREWORKS = key("fireworks"),
        FALLING_BLOCK = key("falling_block"), MOB_PROJECTILE = key("mob_projectile"), EXPLOSION = key("explosion"), PLAYER_EXPLOSION = key("player_explosion");
    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }
    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> ctx) {
        String[][] all = {{"in_fire", "inFire"}, {"on_fire", "onFire"}, {"lava", "lava"}, {"hot_floor", "hotFloor"}, {"drown", "drown"}, {"fall", "fall"},
            {"generic", "generic"}, {"generic_kill", "genericKill"}, {"magic", "magic"}, {"mob_attack", "mob"}, {"player_attack", "player"},
            {"thrown", "thrown"}, {"stalagmite", "stalagmite"}, {"falling_stalactite", "fallingStalactite"}, {"indirect_magic", "indirectMagic"},
            {"arrow", "arrow"}, {"fireworks", "fireworks"}, {"falling_block", "fallingBlock"}, {"mob_projectile", "mob"}, {"explosion", "explosion"}, {"player_explosion", "explosion.player"}};
        for (String[] a : all) ctx.accept(key(a[0]), new DamageType(a[1], 0.1F));
    }
}
