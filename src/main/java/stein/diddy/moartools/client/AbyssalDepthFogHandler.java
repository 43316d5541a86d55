/*
 * Tints and thickens the fog while the camera's entity is underwater above the abyssal trench
 * biome. Both client fog events compute the same depth factor from the entity and the camera
 * height. They then blend the vanilla values toward a near-black blue and a 7-block far plane in
 * proportion to that factor. A factor of zero leaves the vanilla fog untouched.
 */
package stein.diddy.moartools.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
public final class AbyssalDepthFogHandler {
    private static final ResourceKey<Biome> ABYSSAL_TRENCH = ResourceKey.create(
            Registries.BIOME, ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));

    private AbyssalDepthFogHandler() {
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float depth = depthFactor(event.getCamera().getEntity(), event.getCamera().getPosition().y);
        if (depth <= 0.0F) return;
        event.setRed(Mth.lerp(depth, event.getRed(), 0.002F));
        event.setGreen(Mth.lerp(depth, event.getGreen(), 0.006F));
        event.setBlue(Mth.lerp(depth, event.getBlue(), 0.012F));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float depth = depthFactor(event.getCamera().getEntity(), event.getCamera().getPosition().y);
        if (depth <= 0.0F) return;
        event.setNearPlaneDistance(0.0F);
        event.setFarPlaneDistance(Mth.lerp(depth, event.getFarPlaneDistance(), 7.0F));
        // NeoForge applies changed fog distances only when this event is canceled, so canceling is
        // what makes the new near and far planes take effect.
        event.setCanceled(true);
    }

    // 0 outside an underwater trench column, rising to 1 as the camera sinks below y=55
    private static float depthFactor(Entity entity, double cameraY) {
        if (entity == null || !entity.isUnderWater()) return 0.0F;
        int x = Mth.floor(entity.getX());
        int z = Mth.floor(entity.getZ());
        boolean trenchColumn = false;
        // Biomes can vary with height, so five fixed heights are sampled. The column counts as
        // trench if any one of them matches, whatever height the entity is at.
        for (int y : new int[]{50, 24, 0, -32, -56}) {
            if (entity.level().getBiome(new BlockPos(x, y, z)).is(ABYSSAL_TRENCH)) {
                trenchColumn = true;
                break;
            }
        }
        if (!trenchColumn) return 0.0F;
        // Worked values: a camera at y=55 gives 0, y=22.5 gives (55-22.5)/65 = 0.5, and y=-10
        // gives 1. Anything below -10 clamps to 1, and anything above 55 clamps to 0.
        return Mth.clamp((float) ((55.0D - cameraY) / 65.0D), 0.0F, 1.0F);
    }
}
