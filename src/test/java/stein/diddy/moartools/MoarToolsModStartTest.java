/*
 * Boots the shared host and checks, in one test, that everything the mod's start wires up is
 * present. It checks each of the eight deferred registers, then each registered entity type, the
 * command tree, the network payloads and the overworld biome regions. Every register must be
 * non-empty and every holder must resolve. Every entity type must create an entity in the host
 * level and have a renderer, and living ones must start with health. The checks run in sequence,
 * so the first failing assertion hides the later ones.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.*;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

// The mod's start on the stand-in host: every part that MoarToolsMod joins is there once the host has started it.
class MoarToolsModStartTest {
    /**
     * Only these eight registers are checked, so a register the mod adds later is not covered
     * until it is listed here.
     */
    private static final List<DeferredRegister<?>> REGISTERS = List.of(MoarToolsModBlocks.REGISTRY, MoarToolsModItems.REGISTRY,
            MoarToolsModEntities.REGISTRY, MoarToolsModBlockEntities.REGISTRY, MoarToolsModEffects.REGISTRY, MoarToolsModSounds.REGISTRY,
            MoarToolsModParticles.REGISTRY, MoarToolsModFeatures.REGISTRY);

    @Test
    void startJoinsEveryPart() {
        // The host is booted before any register is read, because the assertions below inspect
        // state the mod's start leaves behind.
        StandInHost host = StandInHost.boot();
        for (DeferredRegister<?> register : REGISTERS) {
            // An empty register would let the inner loop pass with nothing checked, so emptiness
            // fails here, with the registry key as the message.
            assertFalse(register.getEntries().isEmpty(), register.getRegistryKey().toString());
            for (DeferredHolder<?, ?> holder : register.getEntries())
                assertNotNull(holder.get(), holder.getId().toString());
        }
        for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> holder : MoarToolsModEntities.REGISTRY.getEntries()) {
            // The entity is created in the host's level but never added to it, so nothing ticks
            // and the level is not changed.
            Entity entity = holder.get().create(host.level());
            assertNotNull(entity, holder.getId().toString());
            // Only living entities carry attributes and health. A missing MAX_HEALTH attribute
            // returns null, and the null check runs before getHealth is called.
            if (entity instanceof LivingEntity living)
                assertTrue(living.getAttribute(Attributes.MAX_HEALTH) != null && living.getHealth() > 0, holder.getId().toString());
            // The renderer map is keyed by entity type, so each type registered on the server side
            // also needs a client renderer.
            assertNotNull(Minecraft.getInstance().getEntityRenderDispatcher().renderers.get(holder.get()), "renderer for " + holder.getId());
        }
        // The command root is the literal "moartools", while the payload and region names below
        // use the "moar_tools" namespace.
        assertNotNull(host.server().getCommands().getDispatcher().getRoot().getChild("moartools"));
        assertTrue(PayloadRegistrar.REGISTERED.keySet().containsAll(Set.of(
                ResourceLocation.fromNamespaceAndPath("moar_tools", "dependency_warning"),
                ResourceLocation.fromNamespaceAndPath("moar_tools", "servant_hud"))));
        // Set equality, so a missing region and an extra overworld region both fail the test.
        assertEquals(Set.of("moar_tools:glowing_mushroom_deep_ocean", "moar_tools:abyssal_trench_deep_ocean"),
                Regions.get(RegionType.OVERWORLD).stream().map(Region::getName).map(ResourceLocation::toString).collect(Collectors.toSet()));
    }
}
