/*
 * Draws the fruit entity as the Cursed Fruit item model, which bobs up and down and spins slowly.
 * All transforms sit between pushPose and popPose, so they affect only this entity. Bob and spin
 * both come from tickCount plus partialTick, so motion stays smooth between ticks.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Renders the CursedFruitEntity as the Cursed Fruit item, bobbing
 * and spinning above the Cracked End Portal Frame.
 */
public class CursedFruitRenderer extends EntityRenderer<CursedFruitEntity> {

    public CursedFruitRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // No shadow is drawn under the floating fruit.
        this.shadowRadius = 0f;
    }

    @Override
    public void render(CursedFruitEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();

        // Gentle float / bob
        float time = (entity.tickCount + partialTick) * 0.05F;
        // Time advances 0.05 per tick, so one full bob takes about 126 ticks and moves 0.15 up and
        // down around a base height of 0.6.
        float bob  = (float) Math.sin(time) * 0.15F;
        pose.translate(0, 0.6F + bob, 0);

        // Slow spin
        float spin = (entity.tickCount + partialTick) * 3F;
        // Three degrees per tick gives one full turn every 120 ticks.
        pose.mulPose(Axis.YP.rotationDegrees(spin));

        // Scale up
        float scale = 1.2F;
        // Scaling after translate and rotate enlarges the model without changing its height above
        // the frame.
        pose.scale(scale, scale, scale);

        // Renders a new single-item stack with the ground display context; the entity id is passed
        // as the seed.
        Minecraft.getInstance().getItemRenderer().renderStatic(
            new ItemStack(MoarToolsModItems.CURSED_FRUIT.get()),
            ItemDisplayContext.GROUND, light,
            OverlayTexture.NO_OVERLAY, pose, buffers,
            entity.level(), entity.getId());

        pose.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(CursedFruitEntity entity) {
        // Required by EntityRenderer; render draws the item model and does not read this path.
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }
}
