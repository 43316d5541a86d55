// Plain stand-in for Minecraft 1.21.1's ParticleTypes: vanilla particle types registered under their ids; not the game's code.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType ANGRY_VILLAGER = s("angry_villager");
    public static final SimpleParticleType BUBBLE = s("bubble");
    public static final SimpleParticleType BUBBLE_COLUMN_UP = s("bubble_column_up");
    public static final SimpleParticleType BUBBLE_POP = s("bubble_pop");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = s("campfire_cosy_smoke");
    public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = s("campfire_signal_smoke");
    public static final SimpleParticleType CHERRY_LEAVES = s("cherry_leaves");
    public static final SimpleParticleType CLOUD = s("cloud");
    public static final SimpleParticleType CRIT = s("crit");
    public static final SimpleParticleType DRAGON_BREATH = s("dragon_breath");
    public static final SimpleParticleType ELECTRIC_SPARK = s("electric_spark");
    public static final SimpleParticleType ENCHANT = s("enchant");
    public static final SimpleParticleType ENCHANTED_HIT = s("enchanted_hit");
    public static final SimpleParticleType END_ROD = s("end_rod");
    public static final SimpleParticleType EXPLOSION = s("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = s("explosion_emitter");
    public static final SimpleParticleType FIREWORK = s("firework");
    public static final SimpleParticleType FLAME = s("flame");
    public static final SimpleParticleType GLOW = s("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = s("happy_villager");
    public static final SimpleParticleType HEART = s("heart");
    public static final SimpleParticleType ITEM_SLIME = s("item_slime");
    public static final SimpleParticleType LARGE_SMOKE = s("large_smoke");
    public static final SimpleParticleType LAVA = s("lava");
    public static final SimpleParticleType NAUTILUS = s("nautilus");
    public static final SimpleParticleType POOF = s("poof");
    public static final SimpleParticleType PORTAL = s("portal");
    public static final SimpleParticleType REVERSE_PORTAL = s("reverse_portal");
    public static final SimpleParticleType SMOKE = s("smoke");
    public static final SimpleParticleType SNOWFLAKE = s("snowflake");
    public static final SimpleParticleType SONIC_BOOM = s("sonic_boom");
    public static final SimpleParticleType SOUL = s("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = s("soul_fire_flame");
    public static final SimpleParticleType SPLASH = s("splash");
    public static final SimpleParticleType SWEEP_ATTACK = s("sweep_attack");
    public static final SimpleParticleType TOTEM_OF_UNDYING = s("totem_of_undying");
    public static final SimpleParticleType WITCH = s("witch");
    public static final ParticleType<DustParticleOptions> DUST = reg("dust", new ParticleType<>(false) {});
    public static final ParticleType<BlockParticleOption> BLOCK = reg("block", new ParticleType<>(false) {});
    public static final ParticleType<ItemParticleOption> ITEM = reg("item", new ParticleType<>(false) {});
    /**
     * Every type here passes overrideLimiter false, and the ParticleType constructor in this stub
     * ignores the flag. The game's ParticleType keeps it and reports it through
     * getOverrideLimiter.
     */
    private static SimpleParticleType s(String id) { return reg(id, new SimpleParticleType(false)); }
    private static <T extends ParticleType<?>> T reg(String id, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, type); }
}
