/*
 * These tests check the mod's shipped JSON data and assets against the code. Two tests read JSON
 * resources straight from the test classpath and compare them with the registries and the loaded
 * server in a `TestWorld`. The third renders client frames so every model, texture and particle
 * the code names gets loaded, then checks that each resolves to a real resource. `folder` keys
 * every file as "moar_tools:" plus its name, the same form the JSON files use to reference each
 * other, so each cross-reference check is a map lookup.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModParticles;
import stein.diddy.moartools.item.GiantClamEntity;
import stein.diddy.moartools.item.TendrilSegmentEntity;
import stein.diddy.moartools.worldgen.MoarToolsBiomes;

// The shipped data joins the code: each id a file names resolves to what the code registers or loads.
class MoarToolsDataTest {
    /**
     * Resolves the resource directory as a `File`, so resources must sit in a plain directory on
     * disk. Each entry is read as a JSON object, so the folder must hold files only. For example,
     * "amethyst_nest.json" becomes the key "moar_tools:amethyst_nest".
     */
    private static Map<String, JsonObject> folder(String path) throws Exception {
        Map<String, JsonObject> files = new HashMap<>();
        File dir = new File(MoarToolsDataTest.class.getClassLoader().getResource(path).toURI());
        for (File f : dir.listFiles())
            try (FileReader r = new FileReader(f)) {
                files.put("moar_tools:" + f.getName().replace(".json", ""), JsonParser.parseReader(r).getAsJsonObject());
            }
        return files;
    }

    /**
     * Returns the criterion names of one advancement; an unknown id makes `get` return null and
     * the call throws.
     */
    private static Set<String> criteria(Map<String, JsonObject> advancements, String id) {
        return advancements.get(id).getAsJsonObject("criteria").keySet();
    }

    @Test
    void dataIdsJoinTheCode() throws Exception {
        TestWorld world = new TestWorld();
        Map<String, JsonObject> configured = folder("data/moar_tools/worldgen/configured_feature");
        Map<String, JsonObject> placed = folder("data/moar_tools/worldgen/placed_feature");
        // The references form a chain: configured feature types exist in the feature registry,
        // placed features name configured ones, and biome modifiers name placed ones. A modifier's
        // "features" must be a single string, since `getAsString` is used.
        assertEquals(5, configured.size());
        configured.values().forEach(c -> assertTrue(BuiltInRegistries.FEATURE.containsKey(ResourceLocation.parse(c.get("type").getAsString()))));
        placed.values().forEach(p -> assertTrue(configured.containsKey(p.get("feature").getAsString())));
        folder("data/moar_tools/neoforge/biome_modifier").values().forEach(m -> assertTrue(placed.containsKey(m.get("features").getAsString())));
        // A biome's "features" is an array of generation steps, each an array of placed-feature
        // ids.
        for (JsonObject biome : folder("data/moar_tools/worldgen/biome").values())
            for (JsonElement step : biome.getAsJsonArray("features"))
                step.getAsJsonArray().forEach(f -> assertTrue(placed.containsKey(f.getAsString())));
        var biomes = world.level.registryAccess().registryOrThrow(Registries.BIOME);
        assertTrue(biomes.containsKey(MoarToolsBiomes.ABYSSAL_TRENCH.location()) && biomes.containsKey(MoarToolsBiomes.GLOWING_MUSHROOM_FOREST.location()));
        Map<String, JsonObject> advancements = folder("data/moar_tools/advancement");
        for (String id : advancements.keySet())
            assertNotNull(world.host.server().getAdvancements().get(ResourceLocation.parse(id)));
        assertEquals(Set.of("elite_boss"), criteria(advancements, "moar_tools:elite_boss_beaten"));
        assertEquals(Set.of("wraith_king", "dreadlord", "ashbolt"), criteria(advancements, "moar_tools:all_elite_bosses"));
        // every registered item, block, entity, effect and biome has an English name
        List<String> keys = new ArrayList<>(List.of("biome.moar_tools.abyssal_trench", "biome.moar_tools.glowing_mushroom_forest"));
        BuiltInRegistries.ITEM.forEach(i -> keys.add(i.getDescriptionId()));
        BuiltInRegistries.BLOCK.forEach(b -> keys.add(b.getDescriptionId()));
        BuiltInRegistries.ENTITY_TYPE.forEach(t -> keys.add(t.getDescriptionId()));
        BuiltInRegistries.MOB_EFFECT.forEach(e -> keys.add(e.getDescriptionId()));
        // Only keys containing ".moar_tools." are checked, so vanilla entries are skipped.
        keys.stream().filter(k -> k.contains(".moar_tools.")).forEach(k -> assertTrue(Language.getInstance().has(k), k));
        assertTrue(folder("data/moar_tools/loot_table/chests").containsKey("moar_tools:amethyst_nest"));
        for (String animation : new String[]{"wand_hold", "wand_swing", "katana_hold", "katana_swing", "spear_hold"})
            assertNotNull(PlayerAnimationRegistry.getAnimation(ResourceLocation.fromNamespaceAndPath("moar_tools", animation)), animation);
    }

    @Test
    void modBlocksDropTheirItemsAndTheNestChestItsLoot() {
        TestWorld w = new TestWorld();
        // A pickaxe is held so blocks that need a tool still drop their item when broken.
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_PICKAXE.get()));
        int i = 0;
        for (var block : MoarToolsModBlocks.REGISTRY.getEntries()) {
            Item item = block.get().asItem();
            // Blocks whose item lies outside the mod namespace are skipped and do not advance the
            // counter.
            if (!BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("moar_tools")) continue;
            // Lays blocks on a grid 9 wide with 2-block spacing. For example, i = 10 gives x = -8
            // + 1·2 = -6 and z = -8 + 1·2 = -6.
            BlockPos pos = w.at(-8 + i % 9 * 2, 0, -8 + i++ / 9 * 2);
            w.level.setBlock(pos, block.get().defaultBlockState(), 3);
            assertTrue(w.player.gameMode.destroyBlock(pos), block.getId().toString());
            // Exactly one item entity, holding the block's own item, must lie in the broken
            // block's cell.
            assertEquals(List.of(item), w.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos)).stream().map(e -> e.getItem().getItem()).toList(), block.getId().toString());
        }
        assertEquals(25, i);
        BlockPos chestPos = w.at(0, 0, 7);
        w.level.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) w.level.getBlockEntity(chestPos);
        // The fixed seed 42 makes the rolled loot repeatable.
        chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("moar_tools:chests/amethyst_nest")), 42L);
        // Opening the chest unpacks the loot table. Afterwards the table reference must be cleared
        // and 3 to 6 slots filled.
        w.useOn(ItemStack.EMPTY, chestPos, Direction.UP);
        long filled = IntStream.range(0, chest.getContainerSize()).filter(s -> !chest.getItem(s).isEmpty()).count();
        assertTrue(filled >= 3 && filled <= 6 && chest.getLootTable() == null, "nest chest slots " + filled);
    }

    // The art the code names is shipped: hold animations last while held; a frame of every mod entity (each clam and tendril
    // segment kind) and of the held items, and each mod particle, load their GeckoLib files and particle definitions (the
    // stand-in fails on a missing one); each texture drawn, standalone model registered and particle texture resolves.
    @Test
    void artTheCodeNamesIsShipped() throws Exception {
        TestWorld world = new TestWorld();
        Minecraft mc = Minecraft.getInstance();
        // One tick and one frame run before any item is held.
        world.tick(1);
        ClientHooksStandIn.frame(0);
        for (Item item : List.of(MoarToolsModItems.KATANA.get(), MoarToolsModItems.AMETHYST_SPEAR.get(), MoarToolsModItems.WAND_OF_NAUTILUS.get())) {
            world.hold(new ItemStack(item));
            // Thirty ticks, each followed by a frame, give the hold animation time to start before
            // checking that the layer is active.
            for (int i = 0; i < 30; i++) {
                world.tick(1);
                ClientHooksStandIn.frame(0);
            }
            assertTrue(PlayerAnimationAccess.getPlayerAnimLayer(mc.player).isActive(), item + " hold animation");
        }
        MoarToolsModEntities.REGISTRY.getEntries().forEach(type -> world.spawn(type.get(), 3, 0, 3));
        GiantClamEntity clam = world.spawn(MoarToolsModEntities.GIANT_CLAM.get(), -3, 0, 3);
        // The flag is set through a save and load round trip, so the abyssal clam is drawn
        // alongside the plain one.
        CompoundTag saved = clam.saveWithoutId(new CompoundTag());
        saved.putBoolean("ClamAbyssal", true);
        clam.load(saved);
        // Kinds 0, 1 and 2 each get a next position one block up.
        for (int kind = 0; kind < 3; kind++) {
            TendrilSegmentEntity segment = world.spawn(MoarToolsModEntities.TENDRIL_SEGMENT.get(), kind, 0, -3);
            segment.setSegmentType(kind);
            segment.setNextPos(segment.position().add(0, 1, 0));
        }
        ClientHooksStandIn.frame(0);
        MoarToolsModParticles.REGISTRY.getEntries().forEach(type -> assertNotNull(mc.particleEngine.createParticle((ParticleOptions) type.get(), 0, 64, 0, 0, 0, 0)));
        List<String> paths = new ArrayList<>();
        ClientHooksStandIn.BUFFERS.textures.forEach(t -> paths.add(t.getNamespace() + "/" + t.getPath()));
        mc.getModelManager().models.keySet().forEach(m -> paths.add(m.id().getNamespace() + "/models/" + m.id().getPath() + ".json"));
        for (JsonObject particle : folder("assets/moar_tools/particles").values())
            particle.getAsJsonArray("textures").forEach(t -> paths.add(t.getAsString().replace(":", "/textures/particle/") + ".png"));
        for (String path : paths)
            if (!path.startsWith("minecraft/")) assertNotNull(getClass().getClassLoader().getResource("assets/" + path), path);
    }
}
