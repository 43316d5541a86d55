/*
 * Draws the giant clam through GeckoLib at 2.2 times model size. A render layer puts the entity's
 * mouth loot item on the bone named "pearl", where it spins and bobs. The texture is chosen by the
 * entity's abyssal flag, and the nested model class supplies the geometry, texture and animation
 * paths.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public final class GiantClamRenderer extends GeoEntityRenderer<GiantClamEntity> {
    public GiantClamRenderer(EntityRendererProvider.Context context) {
        super(context, new GiantClamModel());
        this.shadowRadius = 1.2F;
        // GeckoLib asks this layer for a stack for each bone, and an empty stack draws nothing on
        // that bone.
        this.addRenderLayer(new BlockAndItemGeoLayer<>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GiantClamEntity entity) {
                // The loot is shown only on the pearl bone and only while the entity reports the
                // pearl as visible, so every other bone gets ItemStack.EMPTY.
                if (bone.getName().equals("pearl") && entity.isPearlVisible()) {
                    return entity.getMouthLoot();
                }
                return ItemStack.EMPTY;
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GiantClamEntity entity) {
                return ItemDisplayContext.FIXED;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GiantClamEntity entity,
                    MultiBufferSource buffers, float partialTick, int packedLight, int packedOverlay) {
                if (bone.getName().equals("pearl")) {
                    // Spin grows 7 degrees per tick, so tickCount 10 with partialTick 0.5 gives
                    // 73.5 degrees. The bob is a sine with a period of about 52 ticks (2π / 0.12)
                    // and an amplitude of 0.018 blocks.
                    float spin = (entity.tickCount + partialTick) * 7.0F;
                    float bob = (float)Math.sin((entity.tickCount + partialTick) * 0.12F) * 0.018F;
                    // The lift is applied before the rotations so it stays vertical, and the half
                    // scale comes last so the item shrinks about its own rotated centre.
                    poseStack.translate(0.0, 0.08 + bob, 0.0);
                    poseStack.mulPose(Axis.YP.rotationDegrees(spin));
                    poseStack.mulPose(Axis.XP.rotationDegrees(-12.0F));
                    poseStack.scale(0.5F, 0.5F, 0.5F);
                }
                // Render the held item at full brightness
                super.renderStackForBone(poseStack, bone, stack, entity, buffers, partialTick, 15728880, packedOverlay);
            }
        });
    }

    @Override
    public void render(GiantClamEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        // Push and pop keep the 2.2 scale from leaking into whatever is drawn next on the same
        // pose stack.
        poseStack.pushPose();
        poseStack.scale(2.2F, 2.2F, 2.2F);
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(GiantClamEntity entity) {
        // The renderer and the model each pick the texture with the same abyssal test, so both
        // paths must be changed together.
        return ResourceLocation.fromNamespaceAndPath("moar_tools",
                entity.isAbyssal() ? "textures/entity/abyss_giant_clam.png" : "textures/entity/giant_clam.png");
    }

    private static final class GiantClamModel extends GeoModel<GiantClamEntity> {
        @Override
        public ResourceLocation getModelResource(GiantClamEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "geo/giant_clam.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(GiantClamEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools",
                    entity.isAbyssal() ? "textures/entity/abyss_giant_clam.png" : "textures/entity/giant_clam.png");
        }

        @Override
        public ResourceLocation getAnimationResource(GiantClamEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("moar_tools", "animations/giant_clam.animation.json");
        }
    }
}
