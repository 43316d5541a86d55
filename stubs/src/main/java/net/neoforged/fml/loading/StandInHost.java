// Plain stand-in host: loads the mod as FML would, fires NeoForge 21.1's start-up events in order, runs one server; not FML's code.
package net.neoforged.fml.loading;
import com.mojang.authlib.GameProfile;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
public final class StandInHost {
    private static final String[] VANILLA = { "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects",
        "net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType", "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.item.ArmorMaterials", "net.minecraft.world.item.Items", "net.minecraft.world.item.alchemy.Potions",
        "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.CreativeModeTabs", "net.minecraft.world.level.levelgen.feature.Feature" };
    private static final List<String> FIRST = List.of("data_component_type", "attribute", "sound_event", "fluid", "mob_effect", "block",
        "entity_type", "armor_material", "item", "potion");
    private static StandInHost host;
    private static RuntimeException failure;
    private final List<ModContainer> mods = new ArrayList<>();
    private IEventBus modBus;
    private PotionBrewing potionBrewing;
    private MinecraftServer server;
    private ServerPlayer player;
    private StandInHost() {}
    public static StandInHost get() { return host; }
    public static synchronized StandInHost boot() {
        if (failure != null) throw failure;
        if (host == null) {
            host = new StandInHost();
            try { host.start(); } catch (Exception | Error e) { host = null; throw failure = new IllegalStateException("Stand-in host failed to start", e); }
        }
        return host;
    }
    private void start() throws Exception {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String c : VANILLA) try { Class.forName(c, true, cl); } catch (ClassNotFoundException ignored) {}
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = ModScanner.scan(cl);
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            // Only @Mod classes whose dist list includes CLIENT are constructed, as if on a
            // client, whereas FML checks against the side that is actually running.
            if (m != null && Arrays.asList(m.dist()).contains(Dist.CLIENT)) mods.add(construct(c, new ModContainer(m.value(), modBus)));
        }
        if (mods.isEmpty()) throw new IllegalStateException("No @Mod class found beside META-INF/neoforge.mods.toml");
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s != null && Arrays.asList(s.value()).contains(Dist.CLIENT) && (s.modid().isEmpty() || mods.stream().anyMatch(mc -> mc.getModId().equals(s.modid())))) subscribe(c, s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS);
        }
        List<Holder.Reference<Registry<?>>> regs = new ArrayList<>(BuiltInRegistries.REGISTRY.holders().toList());
        regs.sort(Comparator.comparingInt(h -> { int i = FIRST.indexOf(h.key().location().getPath()); return i < 0 ? FIRST.size() : i; }));
        for (Holder.Reference<Registry<?>> r : regs) modBus.post(new RegisterEvent(r.value().key(), r.value()));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        ClientHooksStandIn.start(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        // Each tab's contents event is posted once here at start-up, whereas NeoForge posts it
        // again whenever a tab's contents are rebuilt.
        BuiltInRegistries.CREATIVE_MODE_TAB.holders().forEach(h -> modBus.post(new BuildCreativeModeTabContentsEvent(h.value(), h.key())));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        // Brewing recipes here, and commands below, are gathered once per run, whereas NeoForge
        // posts these events again on each data reload.
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        potionBrewing = brewing.build();
        server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // A single opped player named Dev is spawned at 0, 64, 0 and joined to the client side, so
        // that ticks and commands have a player without any real connection.
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"), ClientInformation.createDefault());
        player.moveTo(0, 64, 0);
        server.getPlayerList().placeNewPlayer(player);
        server.getPlayerList().op(player.getGameProfile());
        ClientHooksStandIn.join(server.overworld(), player);
    }
    private static ModContainer construct(Class<?> c, ModContainer container) throws Exception {
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            args[i] = t == IEventBus.class ? container.getEventBus() : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null;
            if (args[i] == null) throw new IllegalStateException("Cannot supply " + t + " to " + c);
        }
        ctor.setAccessible(true);
        try { ctor.newInstance(args); } catch (InvocationTargetException e) { throw rethrow(e.getCause()); }
        return container;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void subscribe(Class<?> c, IEventBus bus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers())) continue;
            Class type = m.getParameterTypes()[0];
            m.setAccessible(true);
            Consumer<Event> call = e -> { try { m.invoke(null, e); } catch (InvocationTargetException x) { throw rethrow(x.getCause()); } catch (IllegalAccessException x) { throw new IllegalStateException(x); } };
            bus.addListener(s.priority(), s.receiveCanceled(), type, call);
        }
    }
    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error e) throw e;
        throw new IllegalStateException(t);
    }
    public List<ModContainer> mods() { return mods; }
    public IEventBus modBus() { return modBus; }
    public PotionBrewing potionBrewing() { return potionBrewing; }
    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.overworld(); }
    public ServerPlayer player() {
        ServerPlayer now = server.getPlayerList().getPlayer(player.getUUID());
        if (now != null && now != player) ClientHooksStandIn.join(now.serverLevel(), player = now);
        return player;
    }
    public void tick(int n) { for (int i = 0; i < n; i++) { server.tickServer(() -> true); player(); ClientHooksStandIn.tick(); } }
}
