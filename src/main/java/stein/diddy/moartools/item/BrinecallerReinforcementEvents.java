/*
 * Listens for living deaths on the mod's event bus and, for entities marked with a Brinecaller
 * owner UUID in their persistent data, sends three kinds of water particles from the server so
 * clients see them.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Puts a small bubble-column burst when a Brinecaller reinforcement dies.
 */
@EventBusSubscriber(modid = "moar_tools")
public final class BrinecallerReinforcementEvents {

    private BrinecallerReinforcementEvents() {}

    @SubscribeEvent
    public static void onReinforcementDeath(LivingDeathEvent event) {
        Entity entity = event.getEntity();
        // Only entities carrying this owner UUID key count as reinforcements; any other death is
        // ignored.
        if (!entity.getPersistentData().hasUUID("MoarToolsBrinecallerOwner")) return;
        // Particles are sent only from the server level, which broadcasts them to nearby clients.
        if (!(entity.level() instanceof ServerLevel server)) return;
        burst(server, entity);
    }

    public static void burst(ServerLevel server, Entity entity) {
        double x = entity.getX();
        // The vertical center of the bounding box places the burst mid-body instead of at the
        // feet.
        double y = entity.getBoundingBox().getCenter().y;
        double z = entity.getZ();
        // Arguments after the position are count, spread on x, y and z, and particle speed.
        server.sendParticles(ParticleTypes.BUBBLE_POP, x, y, z, 30, 0.45, 0.55, 0.45, 0.09);
        server.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, x, y, z, 16, 0.32, 0.45, 0.32, 0.06);
        server.sendParticles(ParticleTypes.SPLASH, x, y, z, 12, 0.35, 0.35, 0.35, 0.08);
    }
}
