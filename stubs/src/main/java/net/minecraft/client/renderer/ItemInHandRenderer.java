// Plain stand-in for Minecraft 1.21.1's ItemInHandRenderer: hands each held item to the item renderer; not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemInHandRenderer {
    /**
     * Both stacks are drawn straight through the item renderer with no arm, swing or equip
     * transform and partialTick unused, unlike the game.
     */
    public void renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource buffers, LocalPlayer player, int light) {
        Minecraft.getInstance().getItemRenderer().renderStatic(player.getMainHandItem(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, light, OverlayTexture.NO_OVERLAY, poseStack, buffers, player.level(), player.getId());
        Minecraft.getInstance().getItemRenderer().renderStatic(player.getOffhandItem(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, OverlayTexture.NO_OVERLAY, poseStack, buffers, player.level(), player.getId());
    }
}
