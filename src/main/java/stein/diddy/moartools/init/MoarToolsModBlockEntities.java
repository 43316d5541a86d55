/*
 * Registers two block entity types for moar_tools, each valid only on the one block passed from
 * the block register.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.AmethystCreeperHeadBlockEntity;
import stein.diddy.moartools.item.SpawnMarkerBlockEntity;

public class MoarToolsModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "moar_tools");

	/**
	 * build(null) passes no data-fixer type. The supplier reads the block holder, so it can only
	 * run after blocks are registered, which the game's registry order ensures.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AmethystCreeperHeadBlockEntity>> AMETHYST_CREEPER_HEAD = REGISTRY.register("amethyst_creeper_head", () -> BlockEntityType.Builder.of(AmethystCreeperHeadBlockEntity::new,
			MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()).build(null));

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpawnMarkerBlockEntity>> SPAWN_MARKER = REGISTRY.register("spawn_marker", () -> BlockEntityType.Builder.of(SpawnMarkerBlockEntity::new,
			MoarToolsModBlocks.SPAWN_MARKER.get()).build(null));
}
