// Plain stand-in for Minecraft 1.21.1's MinecraftServer: its levels, players, tick count and a TickTask queue (run after each tick, whatever their number, as the game runs them when it has time); not the game's code.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource, Executor {
    private final RegistryAccess.Frozen registryAccess = buildRegistries();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<TickTask> tasks = new ArrayList<>();
    public final List<Component> receivedMessages = new ArrayList<>();
    private Thread serverThread = Thread.currentThread();
    private int tickCount;
    /**
     * Only the overworld is created here; the game's server also has the Nether and the End
     * levels.
     */
    public MinecraftServer() { levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD)); }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public int getTickCount() { return tickCount; }
    public void tell(TickTask task) { synchronized (tasks) { tasks.add(task); } }
    @Override public void execute(Runnable r) { if (Thread.currentThread() == serverThread) r.run(); else tell(new TickTask(tickCount, r)); }
    /**
     * The source stands at the origin here; the game places it at the overworld's spawn point.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, Vec3.ZERO, overworld(), 4, null); }
    /**
     * Messages are kept in receivedMessages; the game's server writes them to its log instead.
     */
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    public void tickServer(BooleanSupplier haveTime) {
        serverThread = Thread.currentThread();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
        tickCount++;
        for (ServerLevel l : getAllLevels()) l.tick(haveTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
        List<TickTask> due;
        synchronized (tasks) { due = new ArrayList<>(tasks); tasks.clear(); }
        for (TickTask t : due) t.run();
    }
    @SuppressWarnings("unchecked")
    private static RegistryAccess.Frozen buildRegistries() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        try {
            // Each biome is an empty Biome, taken from Biomes' key fields and from the ids of
            // data/<ns>/worldgen/biome files, whose JSON content is never read, unlike the game.
            for (java.lang.reflect.Field f : Biomes.class.getFields()) if (f.getType() == ResourceKey.class) biomes.register((ResourceKey<Biome>) f.get(null), new Biome());
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        for (ResourceLocation id : dataFiles("worldgen/biome").keySet()) if (!biomes.containsKey(id)) biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome());
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap(damageTypes::register);
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        Enchantments.bootstrap(enchantments::register);
        // Only biome, damage type and enchantment registries are built, far fewer than the game
        // has.
        return new RegistryAccess.ImmutableRegistryAccess(List.of(biomes, damageTypes, enchantments)).freeze();
    }
    public static Map<ResourceLocation, String> dataFiles(String folder) {
        Map<ResourceLocation, String> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            for (URL u : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if (u.getProtocol().equals("file")) {
                    Path root = Paths.get(u.toURI());
                    try (var s = Files.walk(root)) {
                        for (Path p : (Iterable<Path>) s::iterator) addData(out, folder, root.relativize(p).toString().replace('\\', '/'), () -> Files.newInputStream(p));
                    }
                } else if (u.getProtocol().equals("jar")) {
                    try (JarFile jar = ((java.net.JarURLConnection) u.openConnection()).getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().startsWith("data/")) addData(out, folder, e.getName().substring(5), () -> jar.getInputStream(e));
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("reading data/ " + folder, e); }
        return out;
    }
    private interface Opener { InputStream open() throws IOException; }
    private static void addData(Map<ResourceLocation, String> out, String folder, String rel, Opener in) throws IOException {
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(folder + "/", slash + 1)) return;
        try (InputStream s = in.open()) { out.put(ResourceLocation.fromNamespaceAndPath(rel.substring(0, slash), rel.substring(slash + folder.length() + 2, rel.length() - 5)), new String(s.readAllBytes(), StandardCharsets.UTF_8)); }
    }
}
