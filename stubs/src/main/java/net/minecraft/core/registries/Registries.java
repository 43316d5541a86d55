// Plain stand-in for Minecraft 1.21.1's Registries: the registry keys; not the game's code.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.LootTable;

public class Registries {
    /**
     * In the game this constant is a ResourceLocation (minecraft:root) rather than a registry key.
     * Here it is a key so that BuiltInRegistries can build the root registry from it.
     */
    public static final ResourceKey<Registry<Registry<?>>> ROOT_REGISTRY_NAME = k("root");
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = k("sound_event");
    public static final ResourceKey<Registry<Fluid>> FLUID = k("fluid");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = k("mob_effect");
    public static final ResourceKey<Registry<Block>> BLOCK = k("block");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = k("entity_type");
    public static final ResourceKey<Registry<Item>> ITEM = k("item");
    public static final ResourceKey<Registry<Potion>> POTION = k("potion");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = k("particle_type");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = k("block_entity_type");
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTE = k("attribute");
    public static final ResourceKey<Registry<ArmorMaterial>> ARMOR_MATERIAL = k("armor_material");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = k("creative_mode_tab");
    public static final ResourceKey<Registry<Feature<?>>> FEATURE = k("worldgen/feature");
    public static final ResourceKey<Registry<Level>> DIMENSION = k("dimension");
    public static final ResourceKey<Registry<Biome>> BIOME = k("worldgen/biome");
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = k("damage_type");
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = k("enchantment");
    public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = k("loot_table");
    private static <T> ResourceKey<Registry<T>> k(String id) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(id)); }
}
