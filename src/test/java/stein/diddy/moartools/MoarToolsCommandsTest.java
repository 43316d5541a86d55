/*
 * These tests type the mod's commands through the server's command dispatcher. Each one then
 * checks what appeared in the world: the spawned entities, their health, gear, persistent-data
 * tags and positions, plus the client screen and the sounds played. The two `run` overloads return
 * only the feedback lines that one command added, so each assertion sees a single command's
 * output. `all` gathers entities near the player for counting. The `TestWorld` field is built per
 * test instance, so spawns from one test do not carry over into another.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.item.*;

// The /moartools commands, typed through the dispatcher the mod registered, as the operator player unless said otherwise.
class MoarToolsCommandsTest {
    private final TestWorld w = new TestWorld();

    /**
     * Records the feedback size before dispatching and returns only the messages added afterwards,
     * as plain strings. For example, with 3 earlier messages and 2 new ones, it returns indices 3
     * and 4. This relies on the command appending its feedback before `performPrefixedCommand`
     * returns.
     */
    private List<String> run(CommandSourceStack source, List<Component> feedback, String command) {
        int seen = feedback.size();
        w.host.server().getCommands().performPrefixedCommand(source, command);
        return feedback.subList(seen, feedback.size()).stream().map(Component::getString).toList();
    }

    /**
     * Runs the command as the test player, reading that player's received messages.
     */
    private List<String> run(String command) {
        return run(w.player.createCommandSourceStack(), w.player.receivedMessages, command);
    }

    /**
     * Finds entities of the type inside the player's bounding box grown by 64 blocks on every
     * side. Entities outside that box are not counted.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return w.level.getEntitiesOfClass(type, w.player.getBoundingBox().inflate(64), e -> true);
    }

    @Test
    void helpListsTheNineCommandLines() {
        // The bare command and the help form must print the same nine lines: the header at index 0
        // and the `devourer_tendrils` entry last at index 8.
        for (String command : List.of("/moartools", "/moartools help")) {
            List<String> lines = run(command);
            assertEquals(9, lines.size(), command);
            assertTrue(lines.get(0).contains("MOAR Tools Commands"));
            assertTrue(lines.get(8).contains("/moartools devourer_tendrils"));
        }
    }

    @Test
    void librariesOpensTheWarningScreenOnTheClient() {
        Minecraft mc = Minecraft.getInstance();
        run("/moartools libraries");
        assertInstanceOf(DependencyWarningScreen.class, mc.screen);
        // Snapshots the drawn text so only text from the single frame rendered below is searched.
        int drawn = mc.drawnText.size();
        ClientHooksStandIn.frame(1.0F);
        assertTrue(mc.drawnText.subList(drawn, mc.drawnText.size()).containsAll(List.of("GeckoLib 4.7.1", "TerraBlender 4.1.0.8", "Player Animator 2.0.4+1.21.1")), mc.drawnText.toString());
        // The cast assumes the Continue button is the screen's first child; pressing it must close
        // the screen.
        Button next = (Button) mc.screen.children().get(0);
        assertEquals("Continue", next.getMessage().getString());
        next.onPress();
        assertNull(mc.screen);
        // The server's own source is not a player, so the command replies with a message and
        // leaves the screen closed.
        assertEquals(List.of("Must be run by a player"),
                run(w.host.server().createCommandSourceStack(), w.host.server().receivedMessages, "/moartools libraries"));
        assertNull(mc.screen);
    }

    @Test
    void eliteBossComesWithThreeGuardsAndIsRefusedToNonOperators() {
        assertEquals(List.of("§4Dreadlord Malgrath spawned!"), run("/moartools boss elite zombie_evoker"));
        List<ZombieEvokerEntity> mobs = all(ZombieEvokerEntity.class);
        // One boss plus three guards. The boss is the only one flagged `is_dungeon_boss`;
        // `orElseThrow` fails the test if none is flagged.
        assertEquals(4, mobs.size());
        ZombieEvokerEntity boss = mobs.stream().filter(m -> m.getPersistentData().getBoolean("moar_tools:is_dungeon_boss")).findFirst().orElseThrow();
        assertEquals(250.0F, boss.getMaxHealth());
        assertEquals(250.0F, boss.getHealth());
        assertTrue(boss.isCurrentlyGlowing());
        assertEquals("zombie_evoker", boss.getPersistentData().getString("moar_tools:boss_type"));
        assertSame(MoarToolsModItems.EMERALD_CHESTPLATE.get(), boss.getItemBySlot(EquipmentSlot.CHEST).getItem());
        for (ZombieEvokerEntity guard : mobs) if (guard != boss) {
            assertEquals(boss.getUUID(), guard.getPersistentData().getUUID("moar_tools:weak_point_owner"));
            assertEquals(120.0F, guard.getMaxHealth());
            assertSame(Items.EMERALD_BLOCK, guard.getItemBySlot(EquipmentSlot.HEAD).getItem());
        }
        // The guest is a fresh player with no operator level. The dispatcher reports the elite
        // branch as an incorrect argument, and no Husk Vindicator appears.
        ServerPlayer guest = new ServerPlayer(w.host.server(), w.level, new GameProfile(UUID.randomUUID(), "Guest"), ClientInformation.createDefault());
        List<String> refused = run(guest.createCommandSourceStack(), guest.receivedMessages, "/moartools boss elite husk_vindicator");
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).startsWith("Incorrect argument for command"), refused.get(0));
        assertTrue(all(HuskVindicatorEntity.class).isEmpty());
    }

    @Test
    void regularBossOfEachTypeIsUpgradedFiveBlocksEast() {
        // Each pair is a vanilla type id and the suffix expected in the custom name. For example,
        // a zombie boss must be named with the type's description, a space, then "Warden".
        String[][] types = { { "zombie", "Warden" }, { "skeleton", "Protector" }, { "vindicator", "Enforcer" }, { "husk", "Ravager" },
                { "pillager", "Sentinel" }, { "stray", "Phantom" }, { "slime", "Colossus" }, { "drowned", "Tidecaller" } };
        for (String[] t : types) {
            // Bosses from earlier iterations stay in the world, so the new boss is found as the
            // difference from this snapshot, and there must be exactly one.
            List<Mob> before = all(Mob.class);
            assertEquals(List.of("Spawned regular " + t[0] + " boss."), run("/moartools boss regular " + t[0]));
            List<Mob> added = all(Mob.class).stream().filter(m -> !before.contains(m)).toList();
            assertEquals(1, added.size(), t[0]);
            Mob boss = added.get(0);
            assertEquals("minecraft:" + t[0], EntityType.getKey(boss.getType()).toString());
            assertEquals(w.at(5, 0, 0), boss.blockPosition(), t[0]);
            assertEquals(boss.getType().getDescription().getString() + " " + t[1], boss.getCustomName().getString());
            assertEquals(120.0F, boss.getMaxHealth(), t[0]);
            assertEquals(t[0], boss.getPersistentData().getString("moar_tools:boss_type"));
            assertTrue(boss.isCurrentlyGlowing() && boss.getPersistentData().getBoolean("moar_tools:dungeon_mob"), t[0]);
            assertSame(Items.DIAMOND_HELMET, boss.getItemBySlot(EquipmentSlot.HEAD).getItem(), t[0]);
        }
    }

    @Test
    void waveRaisesItsMobsAroundThePlayerAndRefusesNumbersOutsideOneToFive() {
        assertEquals(List.of("Spawned elite dungeon wave 2."), run("/moartools wave elite 2"));
        List<Mob> mobs = all(Mob.class);
        // Elite wave 2 brings 1 Zombie Evoker, 2 Skeleton Pillagers and 1 Husk Vindicator. Seven
        // mobs carry `dungeon_mob`, so three tagged mobs are of other kinds.
        assertEquals(1, mobs.stream().filter(m -> m instanceof ZombieEvokerEntity).count());
        assertEquals(2, mobs.stream().filter(m -> m instanceof SkeletonPillagerEntity).count());
        assertEquals(1, mobs.stream().filter(m -> m instanceof HuskVindicatorEntity).count());
        assertEquals(1 + 2 + 1 + 3, mobs.stream().filter(m -> m.getPersistentData().getBoolean("moar_tools:dungeon_mob")).count());
        assertEquals(List.of("Spawned regular dungeon wave 1."), run("/moartools wave regular 1"));
        assertTrue(all(Mob.class).size() > mobs.size());
        int count = all(Mob.class).size();
        // 6 is above the argument's upper bound of 5. The integer parser rejects it before the
        // command runs, so the mob count stays the same.
        List<String> refused = run("/moartools wave regular 6");
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).startsWith("Integer must not be more than 5, found 6"), refused.get(0));
        assertEquals(count, all(Mob.class).size());
    }

    @Test
    void wildlifeForcesBothNaturalSpawnersAndHintsWhenSpawningIsOff() {
        // The area is shaped for both spawners: a sand-floored water column east of the player,
        // and a larger water volume with a Glow Mushroom Block at its floor. The report must then
        // count 2 mooshrooms and 1 clam.
        w.biome(Biomes.DEEP_OCEAN, 12);
        w.fill(w.at(7, -40, -1), w.at(9, -40, 1), Blocks.SAND.defaultBlockState());
        w.fill(w.at(7, -39, -1), w.at(9, -2, 1), Blocks.WATER.defaultBlockState());
        w.fill(w.at(20, -30, 20), w.at(32, -6, 32), Blocks.WATER.defaultBlockState());
        w.level.setBlock(w.at(24, -30, 24), MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get().defaultBlockState(), 3);
        List<String> lines = run("/moartools wildlife");
        assertEquals(List.of("Wildlife test — biome: minecraft:deep_ocean, doMobSpawning: true, mooshrooms spawned: 2, clams spawned: 1"), lines);
        assertEquals(1, all(GiantClamEntity.class).size());
        assertEquals(2, all(GlowingMooshroomEntity.class).size());
        GameRules.BooleanValue rule = w.level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING);
        // Spawning is switched off only around this second run. The `finally` restores the rule
        // even if the command throws.
        rule.set(false, w.host.server());
        try {
            lines = run("/moartools wildlife");
        } finally {
            rule.set(true, w.host.server());
        }
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("doMobSpawning: false"));
        assertEquals("Natural wildlife is disabled. Run: /gamerule doMobSpawning true", lines.get(1));
    }

    @Test
    void devourerMultiSpawnsThreeGolemTargets() {
        assertEquals(List.of("[Debug] Spawned Devourer + 3 iron golems as targets"), run("/moartools devourer_multi"));
        List<TheDevourerEntity> devourers = all(TheDevourerEntity.class);
        assertEquals(1, devourers.size());
        // The Devourer lands 5 blocks along +x from the player, within 1e-6.
        assertEquals(w.player.getX() + 5, devourers.get(0).getX(), 1e-6);
        List<IronGolem> golems = all(IronGolem.class);
        assertEquals(3, golems.size());
        // Every golem stands exactly 8 blocks from the player horizontally; height differences are
        // ignored.
        for (IronGolem golem : golems) assertEquals(8.0, golem.position().subtract(w.player.position()).horizontalDistance(), 1e-6);
    }

    @Test
    void devourerTendrilsForcesTheTendrilAttackAfterTwoTicks() {
        assertEquals(List.of("[Debug] Spawned Devourer with tendril attack"), run("/moartools devourer_tendrils"));
        TheDevourerEntity boss = all(TheDevourerEntity.class).get(0);
        // Two ticks pass first, then the sound log is snapshotted, so only sounds from the third
        // tick are counted. That tick must play exactly one tendril click.
        w.tick(2);
        int heard = w.level.sounds.size();
        w.tick(1);
        assertEquals(1, w.level.sounds.subList(heard, w.level.sounds.size()).stream().filter(s -> s.sound() == SoundEvents.WARDEN_TENDRIL_CLICKS).count());
        assertEquals(TheDevourerEntity.ANIM_TENDRIL, boss.getAnimState());
        // While in the tendril state, the boss's base movement speed is held at zero.
        assertEquals(0.0, boss.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        // Ten more ticks give the attack time to emit tendril segments.
        w.tick(10);
        assertFalse(all(TendrilSegmentEntity.class).isEmpty());
    }
}
