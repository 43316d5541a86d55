// Plain stand-in for Minecraft 1.21.1's BuiltInRegistries: empty registries that vanilla constants and the mod fill; not the game's code.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * This class adds no entries of its own and never freezes these registries. The game fills them
 * with vanilla content in a bootstrap step and then freezes them.
 */
public class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(Registries.ROOT_REGISTRY_NAME);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<Fluid> FLUID = make("empty", Registries.FLUID);
    public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    public static final Registry<Block> BLOCK = make("air", Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = make("pig", Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = make("air", Registries.ITEM);
    public static final Registry<Potion> POTION = make(Registries.POTION);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = make(Registries.ARMOR_MATERIAL);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final Registry<Feature<?>> FEATURE = make(Registries.FEATURE);
    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) { return add(new MappedRegistry<>(key)); }
    private static <T> Registry<T> make(String defaultKey, ResourceKey<Registry<T>> key) { return add(new DefaultedMappedRegistry<>(defaultKey, key)); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> add(MappedRegistry<T> r) {
        Registry.register((Registry) REGISTRY, r.key().location(), r);
        return r;
    }
}
