/*
 * Draws amethyst cluster blocks over the amethyst creeper's model each frame: one on the head,
 * three on the body and one on each hind leg. For every cluster, render pushes a pose and applies
 * the model part's current transform so the crystal follows the part's animation. It then offsets,
 * rotates and scales, re-centres the unit block and calls renderCluster before popping the pose.
 * renderCluster draws an outline pass first when the entity should glow, then the solid block.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmethystCreeperClusterLayer extends RenderLayer<AmethystCreeperEntity, CreeperModel<AmethystCreeperEntity>> {
    /**
     * One shared block state whose model is drawn for every cluster, so the six clusters differ
     * only in pose.
     */
    private static final BlockState CLUSTER = Blocks.AMETHYST_CLUSTER.defaultBlockState();
    /**
     * Head and body clusters shrink the unit block to 0.55, so after centring each spans -0.275 to
     * 0.275 around its anchor; leg clusters use 0.38.
     */
    private static final float SCALE_BODY = 0.55f;
    private static final float SCALE_LEG = 0.38f;

    /**
     * Supplied by the caller; used for the solid block and to fetch the block model for the
     * outline pass.
     */
    private final BlockRenderDispatcher blockRenderer;

    public AmethystCreeperClusterLayer(
            RenderLayerParent<AmethystCreeperEntity, CreeperModel<AmethystCreeperEntity>> parent,
            BlockRenderDispatcher blockRenderer) {
        super(parent);
        this.blockRenderer = blockRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light,
                       AmethystCreeperEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Returning before any push leaves the pose stack untouched.
        if (entity.isInvisible()) return;

        boolean glowing = Minecraft.getInstance().shouldEntityAppearGlowing(entity);
        // Overlay coordinates from the entity's hurt state with no white flash; only the outline
        // pass receives them.
        int overlay = LivingEntityRenderer.getOverlayCoords(entity, 0.0f);
        CreeperModel<AmethystCreeperEntity> parent = getParentModel();
        ModelPart root = parent.root();
        // These names must match children of the creeper model's root, since getChild throws when
        // a name is missing.
        ModelPart head = root.getChild("head");
        ModelPart body = root.getChild("body");
        ModelPart rightHindLeg = root.getChild("right_hind_leg");
        ModelPart leftHindLeg = root.getChild("left_hind_leg");

        // Head: big cluster on top
        poseStack.pushPose();
        // Applies the head's animated pivot and rotation so the cluster turns with the head.
        head.translateAndRotate(poseStack);
        poseStack.translate(0, -0.5f, 0);
        // Negating both X and Y is a half turn about Z rather than a mirror, so the cluster is
        // flipped along Y while it is scaled.
        poseStack.scale(-SCALE_BODY, -SCALE_BODY, SCALE_BODY);
        // The block model spans 0 to 1 on each axis, so shifting by half a block in scaled space
        // puts its centre on the anchor and makes the earlier turns act about that centre instead
        // of a corner.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();

        // Body: 3 clusters
        poseStack.pushPose();
        body.translateAndRotate(poseStack);
        // Side body cluster; the next block mirrors it with -0.32 on X and a 45 degree roll, which
        // is -135 plus 180.
        poseStack.translate(0.32f, 0.15f, 0);
        // Pose rotations reach the block in reverse call order: the X tilt acts first, then this Z
        // roll.
        poseStack.mulPose(Axis.ZP.rotationDegrees(-135f));
        poseStack.mulPose(Axis.XP.rotationDegrees(15f));
        poseStack.scale(SCALE_BODY, SCALE_BODY, SCALE_BODY);
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();

        poseStack.pushPose();
        body.translateAndRotate(poseStack);
        poseStack.translate(-0.32f, 0.15f, 0);
        poseStack.mulPose(Axis.ZP.rotationDegrees(45f));
        poseStack.mulPose(Axis.XP.rotationDegrees(15f));
        poseStack.scale(SCALE_BODY, SCALE_BODY, SCALE_BODY);
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();

        poseStack.pushPose();
        body.translateAndRotate(poseStack);
        // Third body cluster sits on the centre line, pushed 0.22 along Z and laid over by a 90
        // degree X turn.
        poseStack.translate(0, 0.15f, 0.22f);
        poseStack.mulPose(Axis.XP.rotationDegrees(90f));
        poseStack.mulPose(Axis.YP.rotationDegrees(20f));
        poseStack.scale(SCALE_BODY, SCALE_BODY, SCALE_BODY);
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();

        // Hind legs: small clusters
        poseStack.pushPose();
        rightHindLeg.translateAndRotate(poseStack);
        // Leg clusters sit 0.2 outward from each leg and roll 90 degrees sideways; the left leg
        // flips the sign of both.
        poseStack.translate(-0.2f, 0.2f, 0);
        poseStack.mulPose(Axis.ZP.rotationDegrees(90f));
        poseStack.mulPose(Axis.XP.rotationDegrees(10f));
        poseStack.scale(SCALE_LEG, SCALE_LEG, SCALE_LEG);
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();

        poseStack.pushPose();
        leftHindLeg.translateAndRotate(poseStack);
        poseStack.translate(0.2f, 0.2f, 0);
        poseStack.mulPose(Axis.ZP.rotationDegrees(-90f));
        poseStack.mulPose(Axis.XP.rotationDegrees(10f));
        poseStack.scale(SCALE_LEG, SCALE_LEG, SCALE_LEG);
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        renderCluster(poseStack, buffer, light, overlay, glowing, entity);
        poseStack.popPose();
    }

    private void renderCluster(PoseStack poseStack, MultiBufferSource buffer,
                               int light, int overlay, boolean glowing,
                               AmethystCreeperEntity entity) {
        // Glow pass: draws the same model into the outline buffer on the block atlas so the
        // entity's outline includes the crystals; the colour arguments are all zero.
        if (glowing) {
            blockRenderer.getModelRenderer().renderModel(poseStack.last(),
                    buffer.getBuffer(RenderType.outline(TextureAtlas.LOCATION_BLOCKS)),
                    CLUSTER, blockRenderer.getBlockModel(CLUSTER), 0.0f, 0.0f, 0.0f, light, overlay);
        }
        // The solid pass always runs and uses NO_OVERLAY instead of the computed overlay, so the
        // crystals take no hurt tint.
        blockRenderer.renderSingleBlock(CLUSTER, poseStack, buffer, light, OverlayTexture.NO_OVERLAY);
    }
}
