// Plain stand-in host part for NeoForge 21.1's client: start-up events, renderer set-up, client tick and frame; not NeoForge's code.
package net.neoforged.neoforge.client;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHooksStandIn {
    public static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    public static final Map<Item, IClientItemExtensions> ITEM_EXTENSIONS = new HashMap<>();
    public static final Buffers BUFFERS = new Buffers();
    public static float fogRed = 0.75F, fogGreen = 0.85F, fogBlue = 1.0F, fogFar = 192.0F;
    public static int mouseX, mouseY;
    public static ViewportEvent.ComputeFogColor lastFogColor;
    public static ViewportEvent.RenderFog lastFog;
    private static ServerPlayer serverPlayer;
    private static int particlesSeen;
    private static final java.util.Random RANDOM = new java.util.Random();
    private static boolean started;
    private ClientHooksStandIn() {}

    public static void start(IEventBus modBus) {
        if (started) return;
        started = true;
        Minecraft mc = Minecraft.getInstance();
        for (Item item : BuiltInRegistries.ITEM) item.initializeClient(e -> ITEM_EXTENSIONS.put(item, e));
        modBus.post(new FMLClientSetupEvent());
        Map<ModelLayerLocation, Supplier<LayerDefinition>> defs = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(defs));
        LAYERS.putAll(LayerDefinitions.createRoots());
        defs.forEach((layer, def) -> LAYERS.put(layer, def.get()));
        LAYERS.values().forEach(LayerDefinition::bakeRoot);
        EntityModelSet models = new EntityModelSet(LAYERS);
        mc.setEntityModels(models);
        Set<ModelResourceLocation> extra = new HashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(extra));
        extra.forEach(id -> mc.getModelManager().models.put(id, new ModelManager.Baked(id)));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(PROVIDERS));
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(dispatcher, mc.getItemRenderer(), mc.getBlockRenderer(), mc.getItemInHandRenderer(), mc.getModelManager(), models);
        PROVIDERS.forEach((type, provider) -> dispatcher.renderers.put(type, provider.create(ctx)));
        // Only the wide-armed player renderer is built, whereas the real dispatcher also keeps a
        // slim one.
        dispatcher.playerRenderer = new PlayerRenderer(ctx, false);
        modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        modBus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors(), mc.getBlockColors()));
        modBus.post(new RegisterClientExtensionsEvent());
    }

    public static void join(ServerLevel level, ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        serverPlayer = player;
        mc.level = new ClientLevel(level);
        mc.particleEngine.level = mc.level;
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
        sync();
    }

    private static void sync() {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return;
        p.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        p.setYRot(serverPlayer.getYRot());
        p.setXRot(serverPlayer.getXRot());
        p.setYHeadRot(serverPlayer.getYHeadRot());
        p.setItemInHand(InteractionHand.MAIN_HAND, serverPlayer.getMainHandItem());
        p.setItemInHand(InteractionHand.OFF_HAND, serverPlayer.getOffhandItem());
        p.swinging = serverPlayer.swinging;
        p.tickCount = serverPlayer.tickCount;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        sync();
        receiveParticles(mc);
        mc.particleEngine.tick();
        mc.player.getAnimationStack().tick();
        if (mc.screen != null) mc.screen.tick();
    }

    private static void receiveParticles(Minecraft mc) {
        // Particles are read straight from the server level's recorded list rather than arriving
        // as packets, and if that list gets shorter the read position restarts at 0.
        List<Level.Particle> sent = serverPlayer.level().particles;
        if (particlesSeen > sent.size()) particlesSeen = 0;
        for (; particlesSeen < sent.size(); particlesSeen++) {
            Level.Particle p = sent.get(particlesSeen);
            if (p.count() == 0) mc.particleEngine.createParticle(p.options(), p.x(), p.y(), p.z(), p.dx() * p.speed(), p.dy() * p.speed(), p.dz() * p.speed());
            for (int i = 0; i < p.count(); i++) mc.particleEngine.createParticle(p.options(), p.x() + RANDOM.nextGaussian() * p.dx(), p.y() + RANDOM.nextGaussian() * p.dy(),
                    p.z() + RANDOM.nextGaussian() * p.dz(), RANDOM.nextGaussian() * p.speed(), RANDOM.nextGaussian() * p.speed(), RANDOM.nextGaussian() * p.speed());
        }
    }

    public static void frame(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null && mc.player != null) {
            EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
            Camera camera = dispatcher.camera;
            camera.setup(mc.level, mc.player, false, false, partialTick);
            // Fog starts from the fixed public fields rather than from the world, and both posted
            // events are kept in lastFogColor and lastFog for reading afterwards.
            lastFogColor = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, fogRed, fogGreen, fogBlue));
            lastFog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, partialTick, 0.0F, fogFar));
            PoseStack ps = new PoseStack();
            for (Entity e : mc.level.getAllEntities()) if (e != serverPlayer) renderEntity(dispatcher, e, camera, partialTick, ps);
            renderEntity(dispatcher, mc.player, camera, partialTick, ps);
            // The hands here and every entity in renderEntity use the fixed full-bright light
            // 0xF000F0 instead of the light at their position.
            mc.getItemInHandRenderer().renderHandsWithItems(partialTick, ps, BUFFERS, mc.player, 0xF000F0);
        }
        if (mc.screen != null) {
            GuiGraphics g = new GuiGraphics(mc);
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(mc.screen, g, mouseX, mouseY, partialTick)).isCanceled()) mc.screen.render(g, mouseX, mouseY, partialTick);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.screen, g, mouseX, mouseY, partialTick));
        }
    }

    private static void renderEntity(EntityRenderDispatcher d, Entity e, Camera c, float partialTick, PoseStack ps) {
        d.render(e, e.getX() - c.getPosition().x, e.getY() - c.getPosition().y, e.getZ() - c.getPosition().z, e.getYRot(), partialTick, ps, BUFFERS, 0xF000F0);
    }

    /**
     * Nothing is drawn: every render type gets this same object, which only counts vertices and
     * records each type's texture, unlike real buffer sources that store vertex data.
     */
    public static final class Buffers implements MultiBufferSource, VertexConsumer {
        public int vertices;
        public final Set<ResourceLocation> textures = new LinkedHashSet<>();
        @Override public VertexConsumer getBuffer(RenderType renderType) { textures.add(renderType.texture); return this; }
        @Override public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setOverlay(int overlay) { return this; }
        @Override public VertexConsumer setLight(int light) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
