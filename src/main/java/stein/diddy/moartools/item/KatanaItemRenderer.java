/*
 * Renders the katana item on the client according to display context. First-person hands go
 * through the GeckoLib renderer with KatanaGeoModel. Every other context draws a standalone baked
 * model: the held variant for third-person hands and the GUI variant for all remaining contexts,
 * such as GUI, ground and fixed. Both paths ignore the incoming packedLight and packedOverlay and
 * use a fixed light value with no overlay.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoItemRenderer;

@OnlyIn(Dist.CLIENT)
public final class KatanaItemRenderer extends GeoItemRenderer<KatanaItem> {
    /**
     * Drawn for any display context that is not a first- or third-person hand.
     */
    public static final ModelResourceLocation GUI_MODEL = ModelResourceLocation.standalone(
        ResourceLocation.fromNamespaceAndPath("moar_tools", "item/katana_gui")
    );
    /**
     * Drawn only for the two third-person hand contexts.
     */
    public static final ModelResourceLocation HELD_MODEL = ModelResourceLocation.standalone(
        ResourceLocation.fromNamespaceAndPath("moar_tools", "item/katana_held")
    );

    public KatanaItemRenderer() {
        super(new KatanaGeoModel());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                             MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Left and right hands are paired in each flag, so both hands take the same path.
        boolean firstPerson = transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
            || transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        boolean thirdPerson = transformType == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
            || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        if (firstPerson) {
            // The fixed light value and NO_OVERLAY replace the caller's arguments, so the
            // first-person blade has the same brightness wherever the player stands.
            super.renderByItem(stack, transformType, poseStack, bufferSource, 15728880, OverlayTexture.NO_OVERLAY);
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // A third-person hand picks HELD_MODEL; anything that is neither a first- nor third-person
        // hand falls through to GUI_MODEL.
        BakedModel bakedModel = minecraft.getModelManager().getModel(thirdPerson ? HELD_MODEL : GUI_MODEL);
        int brightBlockLight = 15728880;

        // Each render pass is drawn once per render type. A foil-aware buffer is fetched per type,
        // so stacks whose hasFoil is true keep their glint. The caller's pose stack is used
        // unchanged, so its display transform applies.
        for (BakedModel model : bakedModel.getRenderPasses(stack, true)) {
            for (RenderType renderType : model.getRenderTypes(stack, true)) {
                VertexConsumer buffer = ItemRenderer.getFoilBufferDirect(bufferSource, renderType, true, stack.hasFoil());
                minecraft.getItemRenderer().renderModelLists(model, stack, brightBlockLight, OverlayTexture.NO_OVERLAY, poseStack, buffer);
            }
        }
    }
}
