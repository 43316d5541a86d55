/*
 * Draws each tendril segment as one flat textured strip from the entity's position to the next
 * position it reports, turned about the segment's axis to face the camera. render picks one of
 * three textures from the segment type and builds a quad offset half a width to either side of the
 * line. It emits that quad twice, with opposite winding and normals, so both sides show. Nothing
 * is drawn until the entity has a next position, or when the segment is too short or seen end-on.
 */
package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class TendrilSegmentRenderer extends EntityRenderer<TendrilSegmentEntity> {

    private static final ResourceLocation TEX_TIP = ResourceLocation.fromNamespaceAndPath("moar_tools",
            "textures/entity/end_tendril_tip.png");
    private static final ResourceLocation TEX_BASE1 = ResourceLocation.fromNamespaceAndPath("moar_tools",
            "textures/entity/end_tendril_base1.png");
    private static final ResourceLocation TEX_BASE2 = ResourceLocation.fromNamespaceAndPath("moar_tools",
            "textures/entity/end_tendril_base2.png");

    public TendrilSegmentRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Zero radius means no ground shadow is drawn under the strip.
        this.shadowRadius = 0f;
    }

    @Override
    public void render(TendrilSegmentEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        if (!entity.hasNextPos()) return;

        int type = entity.getSegmentType();
        // Type 0 is the tip and 1 uses the first base texture; every other value, negatives
        // included, falls to the second base texture.
        ResourceLocation tex = switch (type) {
            case 0 -> TEX_TIP;
            case 1 -> TEX_BASE1;
            default -> TEX_BASE2;
        };

        Vec3 start = entity.position();
        Vec3 end = entity.getNextPos();
        Vec3 segDir = end.subtract(start);
        double len = segDir.length();
        // A segment shorter than a hundredth of a block has no reliable direction to normalize, so
        // it is skipped.
        if (len < 0.01) return;
        segDir = segDir.normalize();

        // Camera-facing billboard width
        float width = 0.45f;

        // Get camera position for billboarding
        Camera camera = this.entityRenderDispatcher.camera;
        Vec3 camPos = camera.getPosition();
        // The view direction is taken from the segment's midpoint, so the strip's facing is
        // averaged over its length rather than tied to one end.
        Vec3 mid = start.add(end.subtract(start).scale(0.5));
        Vec3 toCam = camPos.subtract(mid).normalize();

        // Perpendicular to segment direction and camera direction
        Vec3 cross = new Vec3(
                segDir.y * toCam.z - segDir.z * toCam.y,
                segDir.z * toCam.x - segDir.x * toCam.z,
                segDir.x * toCam.y - segDir.y * toCam.x
        ).normalize().scale(width);

        // The cross product of the segment direction and the view direction gives the strip's
        // sideways offset, scaled to 0.45, so the strip is 0.9 wide. When the camera looks
        // straight along the segment the two directions are parallel and the product collapses.
        // normalize then yields a zero vector and this check skips the draw.
        if (cross.lengthSqr() < 0.0001) return;

        pose.pushPose();
        Matrix4f mat = pose.last().pose();
        PoseStack.Pose poseLast = pose.last();

        float x1 = 0, y1 = 0, z1 = 0;
        // Vertices are relative to start, the entity's own position, so the first end sits at the
        // origin and the second at the offset to the next position.
        float x2 = (float) end.subtract(start).x;
        float y2 = (float) end.subtract(start).y;
        float z2 = (float) end.subtract(start).z;
        float px = (float) cross.x, py = (float) cross.y, pz = (float) cross.z;

        // V advances one texture height per strip width instead of stretching. For len 1.8 and
        // width 0.45, vEnd = 1.8 / 0.9 = 2, so v runs from 0 at the far end to 2 at the entity.
        float vEnd = (float)(len / (width * 2));

        // Cutout drops transparent texels, and no-cull keeps both windings visible.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(tex));

        // Front face
        vc.addVertex(mat, x1-px, y1-py, z1-pz).setColor(255,255,255,255).setUv(0,vEnd).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,1,0);
        // Each vertex carries a fixed up normal rather than the strip's real facing, so its
        // shading does not follow the strip as it turns.
        vc.addVertex(mat, x1+px, y1+py, z1+pz).setColor(255,255,255,255).setUv(1,vEnd).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,1,0);
        vc.addVertex(mat, x2+px, y2+py, z2+pz).setColor(255,255,255,255).setUv(1,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,1,0);
        vc.addVertex(mat, x2-px, y2-py, z2-pz).setColor(255,255,255,255).setUv(0,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,1,0);

        // Back face
        vc.addVertex(mat, x2-px, y2-py, z2-pz).setColor(255,255,255,255).setUv(0,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,-1,0);
        // The back face repeats the same four corners in reverse order with the normal flipped to
        // point down.
        vc.addVertex(mat, x2+px, y2+py, z2+pz).setColor(255,255,255,255).setUv(1,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,-1,0);
        vc.addVertex(mat, x1+px, y1+py, z1+pz).setColor(255,255,255,255).setUv(1,vEnd).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,-1,0);
        vc.addVertex(mat, x1-px, y1-py, z1-pz).setColor(255,255,255,255).setUv(0,vEnd).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(poseLast, 0,-1,0);

        pose.popPose();
    }

    /**
     * render chooses its own texture per segment type, so this fixed value does not change the
     * quads drawn above.
     */
    @Override
    public ResourceLocation getTextureLocation(TendrilSegmentEntity e) { return TEX_BASE1; }
}
