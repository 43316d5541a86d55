/*
 * Client-only item renderer for the wand that picks one of two standalone baked models by display
 * context. The held model is used for first- and third-person hand contexts, and the icon model
 * for every other context. Every render pass and render type of the chosen model is drawn at full
 * brightness with no overlay, with the glint layer added when the stack has foil.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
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

@OnlyIn(Dist.CLIENT)
public final class WandOfNautilusItemRenderer extends BlockEntityWithoutLevelRenderer
{
    /**
     * Used for every context that is not one of the four hand contexts, such as the GUI or an item
     * on the ground.
     */
    public static final ModelResourceLocation ICON_MODEL =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("moar_tools", "item/wand_of_nautilus_icon"));
    public static final ModelResourceLocation HELD_MODEL =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("moar_tools", "item/wand_of_nautilus_held"));

    public WandOfNautilusItemRenderer()
    {
        // Both arguments come from the running client instance, so construction needs the client
        // to exist.
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay)
    {
        // Only the four first- and third-person hand contexts count as held.
        boolean held = context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        Minecraft minecraft = Minecraft.getInstance();
        BakedModel model = minecraft.getModelManager().getModel(held ? HELD_MODEL : ICON_MODEL);
        // Full-bright light, ignoring the packed light passed in
        int modelLight = 0x00F000F0;

        // Iterating passes and then render types lets a multi-layer model draw each layer with its
        // own render type.
        for (BakedModel pass : model.getRenderPasses(stack, true))
        {
            for (RenderType renderType : pass.getRenderTypes(stack, true))
            {
                // The glint layer is added only when stack.hasFoil() is true.
                VertexConsumer vertices = ItemRenderer.getFoilBufferDirect(buffers, renderType, true, stack.hasFoil());
                // modelLight replaces packedLight; the pose stack is used as the caller set it,
                // with no extra transform.
                minecraft.getItemRenderer().renderModelLists(pass, stack, modelLight, OverlayTexture.NO_OVERLAY, poseStack, vertices);
            }
        }
    }
}
