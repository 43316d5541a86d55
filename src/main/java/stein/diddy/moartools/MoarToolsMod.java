/*
 * Sets up the mod: the constructor adds setup, attribute, potion, armor-material and networking
 * listeners to the mod bus and hands each deferred registry to it. Network messages are collected
 * in a static map until the payload-registration event registers all of them at once; after that,
 * adding one throws. A second service is a delayed-work queue: queueServerWork enqueues actions,
 * and the tick handler, fed by the game bus, counts each one down and runs it when it is due.
 */
package stein.diddy.moartools;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import stein.diddy.moartools.init.AmethystPotionInit;
import stein.diddy.moartools.init.MoarToolsModBlockEntities;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEffects;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModFeatures;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModParticles;
import stein.diddy.moartools.init.MoarToolsModSounds;
import stein.diddy.moartools.init.MoarToolsModTabs;
import stein.diddy.moartools.item.*;
import stein.diddy.moartools.worldgen.MoarToolsBiomeRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

@Mod("moar_tools")
public class MoarToolsMod {
	/**
	 * Shared by the mod's classes for log output under this class's logger name.
	 */
	public static final Logger LOGGER = LogManager.getLogger(MoarToolsMod.class);
	public static final String MODID = "moar_tools";

	/**
	 * Anything that calls addNetworkMessage must do so before the payload-registration listener
	 * added here fires, because addNetworkMessage refuses new entries after that.
	 */
	public MoarToolsMod(IEventBus modEventBus) {
		// Puts this instance on the game bus so the @SubscribeEvent tick method receives server
		// ticks; the mod-bus listeners below are added separately.
		NeoForge.EVENT_BUS.register(this);
		modEventBus.addListener(this::registerNetworking);
		modEventBus.addListener(this::registerAttributes);
		modEventBus.addListener(this::commonSetup);
		modEventBus.addListener(AmethystPotionInit::registerPotions);
		modEventBus.addListener(EmeraldItem::registerArmorMaterial);
		MoarToolsModSounds.REGISTRY.register(modEventBus);
		MoarToolsModBlocks.REGISTRY.register(modEventBus);
		MoarToolsModBlockEntities.REGISTRY.register(modEventBus);
		MoarToolsModItems.REGISTRY.register(modEventBus);
		MoarToolsModEntities.REGISTRY.register(modEventBus);
		MoarToolsModTabs.REGISTRY.register(modEventBus);
		MoarToolsModEffects.REGISTRY.register(modEventBus);
		MoarToolsModParticles.REGISTRY.register(modEventBus);
		MoarToolsModFeatures.REGISTRY.register(modEventBus);
		DependencyWarningPayload.register();
		ServantHudPayload.register();
	}

	/**
	 * enqueueWork defers biome region registration until after the parallel setup phase, onto the
	 * main thread.
	 */
	private void commonSetup(FMLCommonSetupEvent event) {
		event.enqueueWork(MoarToolsBiomeRegion::register);
	}

	/**
	 * Each entity type listed here gets its attribute table; the bound villager reuses vanilla
	 * Villager attributes instead of defining its own.
	 */
	private void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(MoarToolsModEntities.AMETHYST_CREEPER.get(), AmethystCreeperEntity.createAttributes().build());
		event.put(MoarToolsModEntities.BOUND_VILLAGER.get(), Villager.createAttributes().build());
		event.put(MoarToolsModEntities.ZOMBIE_EVOKER.get(), ZombieEvokerEntity.createAttributes().build());
		event.put(MoarToolsModEntities.SKELETON_PILLAGER.get(), SkeletonPillagerEntity.createAttributes().build());
		event.put(MoarToolsModEntities.HUSK_VINDICATOR.get(), HuskVindicatorEntity.createAttributes().build());
		event.put(MoarToolsModEntities.DUNGEON_DROWNED.get(), DungeonDrownedEntity.createAttributes().build());
		event.put(MoarToolsModEntities.HOLLOW.get(), HollowEntity.createAttributes().build());
		event.put(MoarToolsModEntities.VOIDBONE.get(), VoidboneEntity.createAttributes().build());
		event.put(MoarToolsModEntities.RIFT_CREEPER.get(), RiftCreeperEntity.createAttributes().build());
		event.put(MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), ObsidianColossusEntity.createAttributes().build());
		event.put(MoarToolsModEntities.THE_DEVOURER.get(), TheDevourerEntity.createAttributes().build());
		event.put(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), GlowingMooshroomEntity.createAttributes().build());
		event.put(MoarToolsModEntities.BRINECALLER.get(), BrinecallerEntity.createAttributes().build());
		event.put(MoarToolsModEntities.GIANT_CLAM.get(), GiantClamEntity.createAttributes().build());
		event.put(MoarToolsModEntities.ZOMBIE_DOLPHIN.get(), ZombieDolphinEntity.createAttributes().build());
		event.put(MoarToolsModEntities.BLOOD_EEL.get(), BloodEelEntity.createAttributes().build());
		event.put(MoarToolsModEntities.ABYSSAL_ANGLER.get(), AnglerEntity.createAttributes().build());
	}

	/**
	 * Flips to true once registerNetworking has copied MESSAGES into the registrar, and from then
	 * on addNetworkMessage throws.
	 */
	private static boolean networkingRegistered = false;
	/**
	 * Keyed by payload type, so adding a second message with the same id replaces the first.
	 */
	private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

	/**
	 * Pairs the codec that reads and writes a payload with the handler that processes it.
	 */
	private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}

	/**
	 * Precondition: call before RegisterPayloadHandlersEvent has been handled, since later entries
	 * would never reach the registrar.
	 */
	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (networkingRegistered)
			throw new IllegalStateException("Cannot register new network messages after networking has been registered");
		MESSAGES.put(id, new NetworkMessage<>(reader, handler));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar(MODID);
		MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(), ((NetworkMessage) networkMessage).handler()));
		// Set only after every collected message is registered.
		networkingRegistered = true;
	}

	/**
	 * The action is fixed, while ticks is decremented in place on each server tick until the entry
	 * is due.
	 */
	private static final class Work {
		final Runnable action;
		int ticks;

		Work(Runnable action, int ticks) {
			this.action = action;
			this.ticks = ticks;
		}
	}

	/**
	 * A concurrent queue so that work can be added while the server thread is iterating it during
	 * a tick.
	 */
	private static final ConcurrentLinkedQueue<Work> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * The delay is checked before it is decremented, so an entry runs on tick + 1 post-ticks: with
	 * tick 2 the checks see 2, then 1, then 0, and it runs on the third tick; a tick of 0 or less
	 * runs on the next tick.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new Work(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		// Due entries are gathered first and run afterwards, so work queued by a running action is
		// not picked up until a later tick.
		List<Work> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			if (work.ticks-- <= 0)
				actions.add(work);
		});
		actions.forEach(work -> work.action.run());
		// Work has no equals override, so removeAll matches by identity and removes only the
		// entries that just ran.
		workQueue.removeAll(actions);
	}
}
