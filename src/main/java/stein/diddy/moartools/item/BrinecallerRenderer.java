/*
 * Renders the Brinecaller entity through GeckoLib, with the nested model supplying its geometry,
 * texture and animation files. Two render layers are added on top of the base model. The first
 * attaches an item to the bone named "rightItem". That item is the entity's main-hand item, or a
 * new WAND_OF_NAUTILUS stack when the hand is empty, and nothing is shown while the entity reports
 * it is summoning fish. The second layer draws the whole baked model a second time, slightly
 * enlarged and with a scrolling energy-swirl texture, but only while the entity reports it is
 * shielded.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

import stein.diddy.moartools.init.MoarToolsModItems;

public final class BrinecallerRenderer extends GeoEntityRenderer<BrinecallerEntity> {
    /**
     * Vanilla texture that is passed to energySwirl as the moving shield overlay, not used as the
     * entity's own skin.
     */
    private static final ResourceLocation CHARGED_SHIELD = ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper_armor.png");

    public BrinecallerRenderer(EntityRendererProvider.Context context) {
        super(context, new BrinecallerModel());
        shadowRadius = 0.55F;
        addRenderLayer(new BlockAndItemGeoLayer<>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, BrinecallerEntity animatable) {
                // Every bone other than "rightItem" gets an empty stack, so no other bone ever
                // carries an item.
                if (!bone.getName().equals("rightItem")) return ItemStack.EMPTY;
                // While the entity is summoning fish, the hand is drawn empty even if it holds
                // something.
                if (animatable.isSummoningFish()) return ItemStack.EMPTY;
                ItemStack mainHand = animatable.getMainHandItem();
                // The fallback stack is built fresh on each call and only ever used for drawing,
                // so an empty-handed Brinecaller still shows the wand without being given one.
                return mainHand.isEmpty() ? new ItemStack(MoarToolsModItems.WAND_OF_NAUTILUS.get()) : mainHand;
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, BrinecallerEntity animatable) {
                // Every stack uses the third-person right-hand transform, so the item is posed as
                // if held in a right hand.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone,
                                              ItemStack stack, BrinecallerEntity animatable, MultiBufferSource bufferSource,
                                              float partialTick, int packedLight, int packedOverlay) {
                // The scale is applied to the pose stack before the superclass draws the item, so
                // the held item appears 1.8 times its usual size.
                if (bone.getName().equals("rightItem")) poseStack.scale(1.8F, 1.8F, 1.8F);
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
        addRenderLayer(new GeoRenderLayer<>(this) {
            @Override
            public void render(PoseStack poseStack, BrinecallerEntity animatable, BakedGeoModel bakedModel,
                               RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
                // When the entity is not shielded, the layer returns at once and does no second
                // render pass.
                if (!animatable.isShielded()) return;
                // The texture offset grows with age plus partial tick, so the swirl scrolls
                // smoothly between ticks. For example, at tickCount 100 and partialTick 0.5 the
                // first offset is 100.5 × 0.012 = 1.206 and the second is 1.206 × 0.35 ≈ 0.422.
                float pulse = (animatable.tickCount + partialTick) * 0.012F;
                RenderType shieldType = RenderType.energySwirl(CHARGED_SHIELD, pulse, pulse * 0.35F);
                // Pushing and popping keeps the enlarging scale from carrying over into whatever
                // is drawn after this layer.
                poseStack.pushPose();
                // X and Z grow by 13% and Y by only 8%, so the shell sticks out past the base
                // model more at the sides than at the top.
                poseStack.scale(1.13F, 1.08F, 1.13F);
                // The same baked model is drawn again with the swirl render type and its own
                // buffer. It uses a fixed light value instead of packedLight and a fixed colour
                // argument, so the shell looks the same in any lighting.
                getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, shieldType,
                        bufferSource.getBuffer(shieldType), partialTick, 0xF000F0, packedOverlay, 0xA8FFFFFF);
                poseStack.popPose();
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(BrinecallerEntity animatable) {
        // Same path the nested model returns from getTextureResource, so the renderer and the
        // model agree on the texture.
        return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/brinecaller.png");
    }

    /**
     * Returns the same three moar_tools asset paths for every Brinecaller, whatever state the
     * entity is in.
     */
    private static final class BrinecallerModel extends GeoModel<BrinecallerEntity> {
        @Override
        public ResourceLocation getModelResource(BrinecallerEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/brinecaller.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(BrinecallerEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "textures/entity/brinecaller.png");
        }

        @Override
        public ResourceLocation getAnimationResource(BrinecallerEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/brinecaller.animation.json");
        }
    }
}
