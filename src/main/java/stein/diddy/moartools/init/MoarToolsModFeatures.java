/*
 * Registers five world-generation features under the "moar_tools" namespace, each built with
 * NoneFeatureConfiguration.CODEC so it takes no configuration values. Configured and placed
 * feature data refer to them by id, for example "moar_tools:abyssal_trench". Each supplier runs
 * only when this register fires.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.AbyssalTrenchFeature;
import stein.diddy.moartools.item.AmethystGeodeCaveFeature;
import stein.diddy.moartools.item.GlowingMushroomForestFeature;
import stein.diddy.moartools.item.LotusPatchFeature;
import stein.diddy.moartools.item.OceanPlantPatchFeature;

public class MoarToolsModFeatures {
    /**
     * Targets BuiltInRegistries.FEATURE, in the same form as the entity register.
     */
    public static final DeferredRegister<Feature<?>> REGISTRY =
            DeferredRegister.create(BuiltInRegistries.FEATURE, "moar_tools");

    /**
     * Each feature receives the codec that reads its empty configuration from data, so any JSON
     * config for these features carries no fields.
     */
    public static final DeferredHolder<Feature<?>, AmethystGeodeCaveFeature> AMETHYST_GEODE_CAVE =
            REGISTRY.register("amethyst_geode_cave",
                    () -> new AmethystGeodeCaveFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, OceanPlantPatchFeature> OCEAN_PLANT_PATCH =
            REGISTRY.register("ocean_plant_patch",
                    () -> new OceanPlantPatchFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, GlowingMushroomForestFeature> GLOWING_MUSHROOM_FOREST =
            REGISTRY.register("glowing_mushroom_forest",
                    () -> new GlowingMushroomForestFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, LotusPatchFeature> LOTUS_PATCH =
            REGISTRY.register("lotus_patch",
                    () -> new LotusPatchFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, AbyssalTrenchFeature> ABYSSAL_TRENCH =
            REGISTRY.register("abyssal_trench",
                    () -> new AbyssalTrenchFeature(NoneFeatureConfiguration.CODEC));
}
