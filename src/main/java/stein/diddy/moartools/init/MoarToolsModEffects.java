/*
 * Registers the mod's single status effect in the mob effect registry under moar_tools.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.CrystalShatterEffect;

public class MoarToolsModEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "moar_tools");

	/**
	 * The constructor reference runs only when registration runs; before that, the holder has no
	 * effect to return.
	 */
	public static final DeferredHolder<MobEffect, CrystalShatterEffect> CRYSTAL_SHATTER = REGISTRY.register("crystal_shatter", CrystalShatterEffect::new);
}
