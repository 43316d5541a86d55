/*
 * Registers the client-only pieces on the mod bus: item property hooks at client setup, model
 * layer definitions, an entity renderer for each mod entity, particle providers and extra baked
 * models. Several layers share one LayerDefinition instance, and several entities reuse vanilla
 * renderers and particle providers instead of custom ones.
 */
package stein.diddy.moartools.init;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.particle.CritParticle;
import net.minecraft.client.particle.GlowParticle;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.DrownedRenderer;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import stein.diddy.moartools.client.VentPlumeParticle;
import stein.diddy.moartools.item.*;

/**
 * Subscribes the static methods below to the mod bus on the physical client only, so none of this
 * class loads on a dedicated server.
 */
@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MoarToolsModClient {

	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// Property registration is deferred to the main thread after the parallel client-setup
		// phase.
		event.enqueueWork(() -> {
			SpearItemProperties.register();
			AmethystSpearItem.registerProperties();
		});
	}

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// The body mesh uses a 64×64 texture, while the armor meshes are the same humanoid shape
		// inflated by 0.5 and 1.0 with 64×32 textures, matching vanilla inner and outer armor
		// layers.
		LayerDefinition body = LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
		LayerDefinition inner = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F), 0.0F), 64, 32);
		LayerDefinition outer = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32);
		// The three humanoid models all receive these same definition objects, so a change to
		// body, inner or outer affects all three.
		event.registerLayerDefinition(ZombieEvokerModel.LAYER, () -> body);
		event.registerLayerDefinition(ZombieEvokerModel.INNER_ARMOR, () -> inner);
		event.registerLayerDefinition(ZombieEvokerModel.OUTER_ARMOR, () -> outer);
		event.registerLayerDefinition(SkeletonPillagerModel.LAYER, () -> body);
		event.registerLayerDefinition(SkeletonPillagerModel.INNER_ARMOR, () -> inner);
		event.registerLayerDefinition(SkeletonPillagerModel.OUTER_ARMOR, () -> outer);
		event.registerLayerDefinition(HuskVindicatorModel.LAYER, () -> body);
		event.registerLayerDefinition(HuskVindicatorModel.INNER_ARMOR, () -> inner);
		event.registerLayerDefinition(HuskVindicatorModel.OUTER_ARMOR, () -> outer);
		// The bound villager uses its own factory built on the vanilla villager mesh, and the
		// glowing mooshroom reuses the vanilla cow body layer.
		event.registerLayerDefinition(BoundVillagerModel.LAYER, BoundVillagerModel::createBodyLayer);
		event.registerLayerDefinition(GlowingMooshroomModel.LAYER, CowModel::createBodyLayer);
	}

	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(MoarToolsModEntities.AMETHYST_CREEPER.get(), AmethystCreeperRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.BOUND_VILLAGER.get(), BoundVillagerRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.ZOMBIE_EVOKER.get(), ZombieEvokerRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.SKELETON_PILLAGER.get(), SkeletonPillagerRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.HUSK_VINDICATOR.get(), HuskVindicatorRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.DUNGEON_DROWNED.get(), DrownedRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.HOLLOW.get(), HollowRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.VOIDBONE.get(), VoidboneRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.RIFT_CREEPER.get(), CreeperRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), IronGolemRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.TENDRIL_HOOK.get(), NoopRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.TENDRIL_SEGMENT.get(), TendrilSegmentRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.VOID_TENDRIL.get(), VoidTendrilRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.THE_DEVOURER.get(), TheDevourerRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), CursedFruitRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.BALLOON_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.THROWN_AXE_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), GlowingMooshroomRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.BRINECALLER.get(), BrinecallerRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.CORAL_SPEAR.get(), CoralSpearRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.KATANA_WAVE_PROJECTILE.get(), KatanaWaveRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.GIANT_CLAM.get(), GiantClamRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.ZOMBIE_DOLPHIN.get(), ZombieDolphinRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.BLOOD_EEL.get(), BloodEelRenderer::new);
		event.registerEntityRenderer(MoarToolsModEntities.ABYSSAL_ANGLER.get(), AnglerRenderer::new);
	}

	@SubscribeEvent
	public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
		event.registerSpriteSet(MoarToolsModParticles.ABYSSAL_STAR.get(), GlowParticle.GlowSquidProvider::new);
		event.registerSpriteSet(MoarToolsModParticles.CORAL_SHARD.get(), CritParticle.Provider::new);
		event.registerSpriteSet(MoarToolsModParticles.VENT_PLUME.get(), VentPlumeParticle.Provider::new);
	}

	@SubscribeEvent
	public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
		event.register(KatanaItemRenderer.GUI_MODEL);
		event.register(KatanaItemRenderer.HELD_MODEL);
		event.register(WandOfNautilusItemRenderer.ICON_MODEL);
		event.register(WandOfNautilusItemRenderer.HELD_MODEL);
	}
}
