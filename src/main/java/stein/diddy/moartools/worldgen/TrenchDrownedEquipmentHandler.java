/*
 * Gears up Drowned that join a server level inside the abyssal trench. The first time a Drowned
 * enters a column whose biome is the trench at any of five sampled heights, it gets full
 * prismarine armor and a weapon. The weapon is a trident one time in three and a prismarine sword
 * otherwise. A flag in the entity's persistent data stops it from being equipped again when it
 * joins a level later, such as after a chunk reload. Every equipment slot gets a 3% drop chance.
 */
package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(modid = "moar_tools")
public final class TrenchDrownedEquipmentHandler {
	private static final ResourceKey<Biome> TRENCH =
			ResourceKey.create(Registries.BIOME,
					ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));
	/**
	 * Key for a boolean in the entity's persistent data.
	 */
	private static final String EQUIPPED = "moar_tools:trench_prismarine_suit";

	private TrenchDrownedEquipmentHandler() {
	}

	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Drowned drowned)) {
			return;
		}
		// Checking the flag first skips Drowned that already carry trench gear, so their gear is
		// not rolled again.
		if (drowned.getPersistentData().getBoolean(EQUIPPED) || !isTrenchColumn(level, drowned.blockPosition())) {
			return;
		}

		// The flag is set before the items are given, which marks the mob even though the
		// equipment calls follow.
		drowned.getPersistentData().putBoolean(EQUIPPED, true);
		drowned.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.PRISMARINE_HELMET.get()));
		drowned.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()));
		drowned.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MoarToolsModItems.PRISMARINE_LEGGINGS.get()));
		drowned.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.PRISMARINE_BOOTS.get()));
		drowned.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(
				level.random.nextInt(3) == 0 ? Items.TRIDENT : MoarToolsModItems.PRISMARINE_SWORD.get()));
		// Covers every slot, including ones that are left as they were.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			drowned.setDropChance(slot, 0.03F);
		}
	}

	private static boolean isTrenchColumn(ServerLevel level, BlockPos pos) {
		// Samples from 50 down to -56, so a Drowned at any depth above the trench still counts
		// when its column is the trench at some sampled height.
		for (int y : new int[] {50, 24, 0, -32, -56}) {
			if (level.getBiome(new BlockPos(pos.getX(), y, pos.getZ())).is(TRENCH)) {
				return true;
			}
		}
		return false;
	}
}
