// Plain stand-in for Minecraft 1.21.1's InventoryScreen; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.ClientHooksStandIn;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) { super(Component.translatable("container.crafting")); }
    /**
     * Ignores box, scale and mouse; the game turns the entity to face the mouse.
     */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        Minecraft.getInstance().drawnInScreens.add(entity);
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0, 0, 0, 0, 1.0F, graphics.pose(), ClientHooksStandIn.BUFFERS, 0xF000F0);
    }
}
