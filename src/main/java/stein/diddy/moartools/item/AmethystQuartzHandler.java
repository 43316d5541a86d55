/*
 * Awards amethyst quartz for breaking budding amethyst with silk touch. On every block break event
 * the handler logs the block. For budding amethyst it also logs the held tool and its enchantment
 * ids. Then, if the main-hand item has an enchantment whose id path is silk_touch and the player
 * is not in creative mode, it drops one amethyst quartz item at the block's centre. The break
 * event itself is never cancelled.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

import stein.diddy.moartools.MoarToolsMod;
import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber(modid = "moar_tools")
public class AmethystQuartzHandler {
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {

        BlockState state = event.getState();
        Player player = event.getPlayer();
        ItemStack tool = player.getMainHandItem();

        boolean isBuddingAmethyst = state.is(Blocks.BUDDING_AMETHYST);

        // Logs every block break, not just budding amethyst.
        MoarToolsMod.LOGGER.info("Block broken: " + state.getBlock());

        if (!isBuddingAmethyst) return;

        MoarToolsMod.LOGGER.info("Amethyst bud broken!");
        MoarToolsMod.LOGGER.info("Tool: " + tool);
        // Enchantments without a registry key are shown as unknown.
        MoarToolsMod.LOGGER.info("Enchantments: " + tool.getEnchantments().keySet().stream()
                .map(h -> h.unwrapKey()
                        .map(k -> k.location().toString())
                        .orElse("unknown"))
                .toList());

        // Matches on the path alone, so a silk_touch enchantment from any namespace counts, while
        // an empty hand never does.
        boolean hasSilkTouch = !tool.isEmpty() &&
                tool.getEnchantments().keySet().stream()
                        .anyMatch(holder -> holder.unwrapKey()
                                .map(k -> k.location().getPath().equals("silk_touch"))
                                .orElse(false));

        MoarToolsMod.LOGGER.info("Has silk touch: " + hasSilkTouch);

        // Creative players get no quartz.
        if (!hasSilkTouch || player.isCreative()) return;

        BlockPos pos = event.getPos();
        LevelAccessor level = event.getLevel();
        // The accessor is cast to Level for the item entity, which spawns at the centre of the
        // broken block.
        level.addFreshEntity(new ItemEntity((Level) level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                new ItemStack(MoarToolsModItems.AMETHYST_QUARTZ.get())));
    }
}
