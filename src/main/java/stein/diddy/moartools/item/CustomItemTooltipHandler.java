/*
 * Adds one coloured lore line to the tooltips of this mod's items on the client. Checks run from
 * top to bottom, and the first match sets the translation key and colour, so each stack gets at
 * most one line. Gray is the default colour, and stacks that match nothing get no line. Item
 * families such as amethyst or emerald gear are grouped through private helper methods that OR
 * together single-item checks.
 */
package stein.diddy.moartools.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
public final class CustomItemTooltipHandler {
	/**
	 * Only the static event handler is used, so the class is never instantiated.
	 */
	private CustomItemTooltipHandler() {
	}

	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		ItemStack stack = event.getItemStack();
		// A null key means no line is added.
		String key = null;
		ChatFormatting color = ChatFormatting.GRAY;

		// Water and milk balloons keep the default gray colour.
		if (stack.is(MoarToolsModItems.WATER_BALLOON.get())) {
			key = "tooltip.moar_tools.water_balloon";
		} else if (stack.is(MoarToolsModItems.LAVA_BALLOON.get())) {
			key = "tooltip.moar_tools.lava_balloon";
			color = ChatFormatting.RED;
		} else if (stack.is(MoarToolsModItems.MILK_BALLOON.get())) {
			key = "tooltip.moar_tools.milk_balloon";
		} else if (stack.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
			key = "tooltip.moar_tools.powder_snow_balloon";
			color = ChatFormatting.AQUA;
		} else if (stack.is(MoarToolsModItems.BALLOON_LAUNCHER.get())) {
			key = "tooltip.moar_tools.balloon_launcher";
			color = ChatFormatting.BLUE;
		} else if (stack.is(MoarToolsModItems.KATANA.get())) {
			key = "tooltip.moar_tools.katana.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.AMETHYST_SPEAR.get())) {
			key = "tooltip.moar_tools.amethyst_spear.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		} else if (isAmethystEquipment(stack)) {
			key = "tooltip.moar_tools.amethyst_equipment.lore";
			color = ChatFormatting.LIGHT_PURPLE;
				} else if (stack.is(MoarToolsModItems.DUNGEON_KEY.get())) {
						key = "tooltip.moar_tools.dungeon_key.lore";
						color = ChatFormatting.GOLD;
		} else if (isEmeraldEquipment(stack)) {
			key = "tooltip.moar_tools.emerald_equipment.lore";
			color = ChatFormatting.GREEN;
		} else if (stack.is(MoarToolsModItems.WAVE_SPAWNER.get())) {
			key = "tooltip.moar_tools.wave_spawner.lore";
			color = ChatFormatting.DARK_GREEN;
		} else if (stack.is(MoarToolsModItems.TOTEM_OF_DYING.get())) {
			key = "tooltip.moar_tools.totem_of_dying.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.MUMMY_WRAPPING.get())) {
			key = "tooltip.moar_tools.mummy_wrapping.lore";
			color = ChatFormatting.YELLOW;
		} else if (stack.is(MoarToolsModItems.REAPER_SCYTHE.get())) {
			key = "tooltip.moar_tools.reaper_scythe.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (isSoulArmor(stack)) {
			key = "tooltip.moar_tools.soul_armor.lore";
			color = ChatFormatting.DARK_AQUA;
		} else if (stack.is(MoarToolsModItems.CURSED_FRUIT.get())) {
			key = "tooltip.moar_tools.cursed_fruit.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.ENDONIUM_UPGRADE_SMITHING_TEMPLATE.get())) {
			key = "tooltip.moar_tools.endonium_template.lore";
			color = ChatFormatting.DARK_PURPLE;
				} else if (stack.is(MoarToolsModItems.PRISMARINE_SWORD.get())) {
						key = "tooltip.moar_tools.prismarine_sword.lore";
						color = ChatFormatting.AQUA;
		} else if (isPrismarineTool(stack)) {
			key = "tooltip.moar_tools.prismarine_tools.lore";
			color = ChatFormatting.AQUA;
		} else if (isPrismarineArmor(stack)) {
			key = "tooltip.moar_tools.prismarine_armor.lore";
			color = ChatFormatting.AQUA;
		} else if (stack.is(MoarToolsModItems.WAND_OF_NAUTILUS.get())) {
			key = "tooltip.moar_tools.wand_of_nautilus";
			color = ChatFormatting.AQUA;
		} else if (isEndoniumEquipment(stack)) {
			key = "tooltip.moar_tools.endonium_equipment.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		} else if (stack.is(MoarToolsModItems.CRACKED_END_PORTAL_FRAME.get())) {
			key = "tooltip.moar_tools.cracked_frame.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.AMETHYST_CREEPER_HEAD.get())) {
			key = "tooltip.moar_tools.amethyst_head.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		}

		// The key is resolved by the client's language files when the tooltip is displayed.
		if (key != null)
			event.getToolTip().add(Component.translatable(key).withStyle(color));
	}

	/**
	 * True for any of the nine amethyst tools or armor pieces.
	 */
	private static boolean isAmethystEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.AMETHYST_SWORD.get()) || stack.is(MoarToolsModItems.AMETHYST_PICKAXE.get())
				|| stack.is(MoarToolsModItems.AMETHYST_AXE.get()) || stack.is(MoarToolsModItems.AMETHYST_SHOVEL.get())
				|| stack.is(MoarToolsModItems.AMETHYST_HOE.get()) || stack.is(MoarToolsModItems.AMETHYST_HELMET.get())
				|| stack.is(MoarToolsModItems.AMETHYST_CHESTPLATE.get())
				|| stack.is(MoarToolsModItems.AMETHYST_LEGGINGS.get())
				|| stack.is(MoarToolsModItems.AMETHYST_BOOTS.get());
	}

	/**
	 * True for any of the nine emerald tools or armor pieces.
	 */
	private static boolean isEmeraldEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.EMERALD_SWORD.get()) || stack.is(MoarToolsModItems.EMERALD_PICKAXE.get())
				|| stack.is(MoarToolsModItems.EMERALD_AXE.get()) || stack.is(MoarToolsModItems.EMERALD_SHOVEL.get())
				|| stack.is(MoarToolsModItems.EMERALD_HOE.get()) || stack.is(MoarToolsModItems.EMERALD_HELMET.get())
				|| stack.is(MoarToolsModItems.EMERALD_CHESTPLATE.get()) || stack.is(MoarToolsModItems.EMERALD_LEGGINGS.get())
				|| stack.is(MoarToolsModItems.EMERALD_BOOTS.get());
	}

	/**
	 * True for any of the four soul armor pieces.
	 */
	private static boolean isSoulArmor(ItemStack stack) {
		return stack.is(MoarToolsModItems.SOUL_HELMET.get()) || stack.is(MoarToolsModItems.SOUL_CHESTPLATE.get())
				|| stack.is(MoarToolsModItems.SOUL_LEGGINGS.get()) || stack.is(MoarToolsModItems.SOUL_BOOTS.get());
	}

	/**
	 * True for any of the nine endonium tools or armor pieces.
	 */
	private static boolean isEndoniumEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.ENDONIUM_SWORD.get()) || stack.is(MoarToolsModItems.ENDONIUM_PICKAXE.get())
				|| stack.is(MoarToolsModItems.ENDONIUM_AXE.get()) || stack.is(MoarToolsModItems.ENDONIUM_SHOVEL.get())
				|| stack.is(MoarToolsModItems.ENDONIUM_HOE.get()) || stack.is(MoarToolsModItems.ENDONIUM_HELMET.get())
				|| stack.is(MoarToolsModItems.ENDONIUM_CHESTPLATE.get()) || stack.is(MoarToolsModItems.ENDONIUM_LEGGINGS.get())
				|| stack.is(MoarToolsModItems.ENDONIUM_BOOTS.get());
	}

	/**
	 * True for any of the four prismarine armor pieces.
	 */
	private static boolean isPrismarineArmor(ItemStack stack) {
		return stack.is(MoarToolsModItems.PRISMARINE_HELMET.get()) || stack.is(MoarToolsModItems.PRISMARINE_CHESTPLATE.get())
				|| stack.is(MoarToolsModItems.PRISMARINE_LEGGINGS.get()) || stack.is(MoarToolsModItems.PRISMARINE_BOOTS.get());
	}

	/**
	 * True for the four prismarine tools; the sword is handled before this check.
	 */
	private static boolean isPrismarineTool(ItemStack stack) {
		return stack.is(MoarToolsModItems.PRISMARINE_PICKAXE.get()) || stack.is(MoarToolsModItems.PRISMARINE_AXE.get())
				|| stack.is(MoarToolsModItems.PRISMARINE_SHOVEL.get()) || stack.is(MoarToolsModItems.PRISMARINE_HOE.get());
	}
}
