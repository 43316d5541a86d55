/*
 * Drives the Wave Spawner dungeon end to end in a fresh TestWorld per test, through clicks, hits,
 * item uses and ticks. Each test then reads the spawner's WAVE block property, the spawner's tag
 * in the level's saved data, the player's shown messages and the living mobs marked by
 * persistent-data flags. Wave contents, raids and boss types come from the level's own random
 * source, so start, wave5 and toWave5 place fresh spawners in a loop until one rolls the wanted
 * setup. Between waves, clear, waitRisen and slay kill every non-boss dungeon mob so the next
 * click can advance the wave.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.item.*;

// Issue 14: the dungeon (Wave Spawner waves, bosses, party wipe, grief protection, risen allies, bound villager and
// the undead illagers) driven from the mod's start through the stand-in host's game paths.
class DungeonTest {
    /**
     * Persistent-data boolean keys that mobs(w, tag) filters on. A boss carries both flags, since
     * the wave-5 slime boss shows up in the MOB list, so clear must skip BOSS explicitly to leave
     * bosses standing.
     */
    private static final String MOB = "moar_tools:dungeon_mob", BOSS = "moar_tools:is_dungeon_boss";

    /**
     * Fetches, or first creates, the DungeonSavedData stored under "moar_tools_dungeon" and
     * returns the tag it keeps for the spawner at sp. Tests read elite_boost, boss_type,
     * pending_boss and elite_mode from this tag.
     */
    private static CompoundTag data(TestWorld w, BlockPos sp) {
        return w.level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(DungeonSavedData::new, DungeonSavedData::load, null),
                "moar_tools_dungeon").getForPos(sp);
    }

    /**
     * The wave number lives in the spawner's block state and reads 0 before the first click.
     * getValue throws if sp no longer holds a Wave Spawner, so sp must still be in place.
     */
    private static int wave(TestWorld w, BlockPos sp) {
        return w.level.getBlockState(sp).getValue(WaveSpawnerBlock.WAVE);
    }

    /**
     * Returns the newest shown message. It throws on an empty list, so callers use it only after
     * an action that shows something.
     */
    private static String lastShown(TestWorld w) {
        List<Component> shown = w.player.shownMessages;
        return shown.get(shown.size() - 1).getString();
    }

    /**
     * Searches the origin block's box grown by 40 in every direction, an 81-block cube, for living
     * mobs whose given flag is true. A mob knocked or wandering beyond that cube is not counted.
     */
    private static List<Mob> mobs(TestWorld w, String tag) {
        return w.level.getEntitiesOfClass(Mob.class, new AABB(w.origin).inflate(40), m -> m.isAlive() && m.getPersistentData().getBoolean(tag));
    }

    /**
     * Swaps in a netherite sword, hits until the mob dies or 200 hits pass, then puts the earlier
     * hand item back so the caller's held stack survives. Because of the cap, the mob may still be
     * alive on return, and later assertions then fail.
     */
    private static void slay(TestWorld w, Mob m) {
        ItemStack held = w.player.getMainHandItem();
        w.hold(new ItemStack(Items.NETHERITE_SWORD));
        for (int i = 0; i < 200 && m.isAlive(); i++) w.hit(m);
        w.hold(held);
    }

    // The player steps out of the horde's reach while it rises (at least 20 ticks, until none is invulnerable), then comes back
    private static void waitRisen(TestWorld w) {
        Vec3 at = w.player.position();
        // Sixty blocks along negative z is the distance this helper relies on to keep the player
        // out of the rising mobs' reach.
        w.player.teleportTo(at.x, at.y, at.z - 60);
        w.tick(20);
        // Polls up to 100 more single ticks, so the whole wait takes between 20 and 120 ticks.
        for (int i = 0; i < 100 && mobs(w, MOB).stream().anyMatch(Mob::isInvulnerable); i++) w.tick(1);
        // Returns to the exact saved spot, because later checks depend on the player being near
        // the spawner and the mobs.
        w.player.teleportTo(at.x, at.y, at.z);
    }

    // Slays the wave, again while a death brings another (a soul anchor, a summon), until none but a boss is left
    private static void clear(TestWorld w) {
        // The horde must have risen first, since hits on an invulnerable rising mob make no
        // progress and slay would burn its 200 hits.
        waitRisen(w);
        // Each of the five passes queries mobs again, so mobs spawned by a death in one pass are
        // slain in the next. A chain longer than five passes would leave survivors.
        for (int pass = 0; pass < 5; pass++)
            for (Mob m : mobs(w, MOB)) if (!m.getPersistentData().getBoolean(BOSS)) slay(w, m);
    }

    // The i-th try's spawner, on a floor of its own, with no dungeon mobs left from the tries before
    private static BlockPos freshSpawner(TestWorld w, int i, BlockState spawner) {
        // Discards leftovers from earlier tries so mobs(w, MOB) afterwards counts only this
        // spawner's wave.
        for (Mob m : mobs(w, MOB)) m.discard();
        // Maps the try index onto a 15-by-5 grid of places that repeats after 75 tries. For
        // example, i = 16 gives x = -7 + 1 = -6 and z = 3 + 1 = 4, so the spawner goes at at(-6,
        // 0, 4).
        BlockPos sp = w.at(-7 + i % 15, 0, 3 + i / 15 % 5);
        // Lays a 17-by-17 stone floor one block below the spawner so the wave rises onto solid
        // ground.
        w.fill(sp.offset(-8, -1, -8), sp.offset(8, -1, 8), Blocks.STONE.defaultBlockState());
        w.level.setBlock(sp, spawner, 3);
        return sp;
    }

    // A fresh spawner used once, tried again (a fresh one) until the level's own dice gave the wanted first wave
    private static BlockPos start(TestWorld w, String bossType, boolean elite) {
        // Gives up after 300 fresh spawners and throws below, with the last message to explain the
        // failure.
        for (int i = 0; i < 300; i++) {
            BlockPos sp = freshSpawner(w, i, MoarToolsModBlocks.WAVE_SPAWNER.get().defaultBlockState());
            // Five pure emeralds take elite_boost to its maximum of 5 before the first click, as
            // the emerald test shows. The elite test finds the boost back at 0 after the start.
            if (elite) for (int b = 0; b < 5; b++) w.useOn(new ItemStack(MoarToolsModItems.PURE_EMERALD.get()), sp, Direction.UP);
            // An empty-hand click is what starts wave 1.
            w.useOn(ItemStack.EMPTY, sp, Direction.UP);
            // Whether the run turned elite is read only from the message text.
            boolean wasElite = lastShown(w).contains("UNDEAD ELITE");
            // An elite run is kept as soon as it is elite, and bossType is ignored there. A
            // regular run must also show the wave-1 message, have the wanted boss_type and at
            // least one mob, and hold no HuskVindicatorEntity, since that marks a raid.
            if (wasElite == elite && (elite || lastShown(w).startsWith("§aWave 1") && data(w, sp).getString("boss_type").equals(bossType)
                    && !mobs(w, MOB).isEmpty() && mobs(w, MOB).stream().noneMatch(m -> m instanceof HuskVindicatorEntity)))
                return sp;
            // A rejected spawner is removed so it cannot count as a second spawner near the next
            // try. Its mobs are discarded by the next freshSpawner call.
            w.level.setBlock(sp, Blocks.AIR.defaultBlockState(), 3);
        }
        throw new AssertionError("no " + bossType + " dungeon: " + lastShown(w));
    }

    private static Set<Item> helmets(List<Mob> mobs) {
        // Collects head items into a set, so a uniform wave gives exactly one element and a mixed
        // wave gives more.
        return mobs.stream().map(m -> m.getItemBySlot(EquipmentSlot.HEAD).getItem()).collect(Collectors.toSet());
    }

    @Test
    void pureEmeraldRaisesTheEliteBoostUpToFive() {
        TestWorld w = new TestWorld();
        BlockPos sp = w.at(0, 0, 3);
        w.level.setBlock(sp, MoarToolsModBlocks.WAVE_SPAWNER.get().defaultBlockState(), 3);
        ItemStack emeralds = new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 7);
        // Seven emeralds and six uses: the first five raise the boost 0 to 5 and use one each,
        // leaving 2. The sixth is refused with the maximum message and costs nothing. None of
        // these uses starts a wave.
        for (int i = 0; i < 6; i++) w.useOn(emeralds, sp, Direction.UP);
        assertEquals(5, data(w, sp).getInt("elite_boost"));
        assertEquals(2, emeralds.getCount());
        assertEquals("§5Already at maximum elite chance!", lastShown(w));
        assertEquals(0, wave(w, sp));
    }

    @Test
    void regularWavesRiseInBetterArmourOnlyOnceTheLastIsCleared() {
        TestWorld w = new TestWorld();
        BlockPos sp = start(w, "minecraft:husk", false);
        int y = sp.getY();
        List<Mob> first = mobs(w, MOB);
        // The first regular husk wave is four husks that start below the spawner's y and
        // invulnerable, then rise.
        assertEquals(4, first.size());
        assertTrue(first.stream().allMatch(m -> m.getType() == EntityType.HUSK && m.getY() < y && m.isInvulnerable()));
        assertEquals(Set.of(Items.LEATHER_HELMET), helmets(first));
        // More than one distinct z proves the wave is spread out rather than stacked on one spot.
        assertTrue(first.stream().map(m -> m.getZ()).distinct().count() > 1);
        w.tick(20);
        assertTrue(first.stream().allMatch(m -> m.getY() >= y && !m.isInvulnerable()));
        // Clicking again while the wave lives is refused with the count of remaining mobs, and the
        // wave stays at 1.
        w.useOn(ItemStack.EMPTY, sp, Direction.UP);
        assertEquals("Defeat all enemies first! (4 remaining)", lastShown(w));
        assertEquals(1, wave(w, sp));
        clear(w);
        w.useOn(ItemStack.EMPTY, sp, Direction.UP);
        assertEquals(2, wave(w, sp));
        List<Mob> second = mobs(w, MOB);
        for (int i = 0; i < 20 && second.stream().anyMatch(m -> m instanceof HuskVindicatorEntity); i++) { // the 10% raid: a fresh dungeon
            clear(w);
            // The old spawner goes first, so the rerolled dungeon from start is the only one near
            // the player.
            w.level.setBlock(sp, Blocks.AIR.defaultBlockState(), 3);
            sp = start(w, "minecraft:husk", false);
            clear(w);
            w.useOn(ItemStack.EMPTY, sp, Direction.UP);
            second = mobs(w, MOB);
        }
        // Wave 2 of a non-raid husk dungeon adds two zombies to the four husks, and the chainmail
        // helmet set shows the armour stepped up from leather.
        assertEquals(List.of(4L, 2L), List.of(second.stream().filter(m -> m.getType() == EntityType.HUSK).count(),
                second.stream().filter(m -> m.getType() == EntityType.ZOMBIE).count()));
        assertEquals(Set.of(Items.CHAINMAIL_HELMET), helmets(second));
    }

    @Test
    void slimeWavesRiseInTheirSizeAndHoldTheSpawnerAndTheVillagerTillSlain() {
        TestWorld w = new TestWorld();
        // The bound villager is placed before the dungeon starts, so it stands inside the
        // dungeon's area when the key is tried.
        BoundVillagerEntity bound = w.spawn(MoarToolsModEntities.BOUND_VILLAGER.get(), 0, 0, -2);
        BlockPos sp = start(w, "minecraft:slime", false);
        // Max health 1 is how the test recognises slime size 1.
        assertEquals(List.of(1F, 1F, 1F, 1F, 1F), mobs(w, MOB).stream().map(Mob::getMaxHealth).toList(), "five slimes of size 1");
        w.useOn(ItemStack.EMPTY, sp, Direction.UP);
        assertEquals("Defeat all enemies first! (5 remaining)", lastShown(w));
        assertEquals(1, wave(w, sp));
        // Using the key on the villager is refused with the same remaining count while the slimes
        // live.
        w.hold(new ItemStack(MoarToolsModItems.DUNGEON_KEY.get()));
        w.player.interactOn(bound, InteractionHand.MAIN_HAND);
        assertEquals("Defeat all the dungeon mobs first! (5 remaining)", lastShown(w));
    }

    // Runs a husk dungeon up to its wave 5 with the boss pending behind the plain horde (not a raid)
    private static BlockPos toWave5(TestWorld w) {
        for (int i = 0; i < 20; i++) {
            BlockPos sp = start(w, "minecraft:husk", false);
            // Four rounds of clear and click take the dungeon from wave 1 to wave 5.
            for (int n = 2; n <= 5; n++) {
                clear(w);
                w.useOn(ItemStack.EMPTY, sp, Direction.UP);
            }
            // A run is kept only if the boss is still pending and wave 5 is not a raid. Otherwise
            // it is cleared and its spawner removed before the next try.
            if (data(w, sp).getBoolean("pending_boss") && mobs(w, MOB).stream().noneMatch(m -> m instanceof HuskVindicatorEntity)) return sp;
            clear(w);
            w.level.setBlock(sp, Blocks.AIR.defaultBlockState(), 3); // no second spawner near the next one
        }
        throw new AssertionError("no wave 5");
    }

    @Test
    void theWave5BossRisesWhenTheHordeIsHalved() {
        TestWorld w = new TestWorld();
        BlockPos sp = toWave5(w);
        w.tick(20);
        List<Mob> horde = mobs(w, MOB);
        // The wave-5 husk horde is six: three husks and three DungeonDrowned, all in diamond
        // helmets.
        assertEquals(List.of(3L, 3L), List.of(horde.stream().filter(m -> m.getType() == EntityType.HUSK).count(),
                horde.stream().filter(m -> m instanceof DungeonDrownedEntity).count()));
        assertEquals(Set.of(Items.DIAMOND_HELMET), helmets(horde));
        slay(w, horde.get(0));
        slay(w, horde.get(1));
        // Two of six slain is not yet half, so no boss has risen and the wave is still 5.
        assertTrue(mobs(w, BOSS).isEmpty());
        assertEquals(5, wave(w, sp));
        // The third death halves the horde. One husk boss rises in an emerald chestplate at 120
        // health, pending_boss clears, and the wave moves to 6.
        slay(w, horde.get(2));
        List<Mob> boss = mobs(w, BOSS);
        assertEquals(1, boss.size());
        assertEquals(EntityType.HUSK, boss.get(0).getType());
        assertEquals(MoarToolsModItems.EMERALD_CHESTPLATE.get(), boss.get(0).getItemBySlot(EquipmentSlot.CHEST).getItem());
        assertEquals(120F, boss.get(0).getHealth());
        assertFalse(data(w, sp).getBoolean("pending_boss"));
        assertEquals(6, wave(w, sp));
    }

    // A fresh spawner left at wave 4, clicked again (a fresh one) until the level's own dice gave the wanted boss (any if null)
    // and a raid or none on wave 5
    private static BlockPos wave5(TestWorld w, String bossType, boolean raid) {
        for (int i = 0; i < 300; i++) {
            // Presetting WAVE to 4 lets a single click start wave 5 directly, skipping four
            // clears.
            BlockPos sp = freshSpawner(w, i, MoarToolsModBlocks.WAVE_SPAWNER.get().defaultBlockState().setValue(WaveSpawnerBlock.WAVE, 4));
            w.useOn(ItemStack.EMPTY, sp, Direction.UP);
            // A null bossType accepts any boss. The raid flag must match whether a
            // HuskVindicatorEntity is among the mobs.
            if ((bossType == null || data(w, sp).getString("boss_type").equals(bossType))
                    && raid == mobs(w, MOB).stream().anyMatch(m -> m instanceof HuskVindicatorEntity))
                return sp;
            w.level.setBlock(sp, Blocks.AIR.defaultBlockState(), 3);
        }
        throw new AssertionError("no " + bossType + " wave 5");
    }

    @Test
    void wave5BossesKeepTheirMakeAndTheirBackupsTheirsAndComeAfterARaidToo() {
        for (String type : List.of("minecraft:slime", "minecraft:skeleton")) {
            TestWorld w = new TestWorld();
            wave5(w, type, false);
            clear(w); // the horde halved, then slain: the boss rises
            waitRisen(w);
            Mob boss = mobs(w, BOSS).get(0);
            boss.hurt(w.level.damageSources().generic(), boss.getMaxHealth() * 0.4F); // below 70%: its backups rise
            w.tick(1);
            List<Mob> all = mobs(w, MOB);
            // Slime: the 200-health boss plus two backups of 9 and two of 4. Skeleton: four living
            // dungeon mobs, the boss among them, each holding an enchanted main-hand item.
            if (type.equals("minecraft:slime")) assertEquals(List.of(4F, 4F, 9F, 9F, 200F), all.stream().map(Mob::getMaxHealth).sorted().toList());
            else assertEquals(List.of(true, true, true, true), all.stream().map(m -> m.getMainHandItem().isEnchanted()).toList(), "enchanted bows");
        }
        TestWorld w = new TestWorld();
        // The raid variant checks that the boss still comes once the raid wave is cleared and that
        // the wave reaches 6.
        BlockPos sp = wave5(w, null, true);
        clear(w);
        assertEquals(1, mobs(w, BOSS).size());
        assertEquals(6, wave(w, sp));
    }

    // Runs an undead-elite dungeon through its five waves to its champion
    private static BlockPos champion(TestWorld w) {
        BlockPos sp = start(w, null, true);
        toChampion(w, sp);
        return sp;
    }

    /**
     * Five rounds of clear and click, from wave 2 to 6. Each round asserts the wave number and
     * uses the last message as the failure text.
     */
    private static void toChampion(TestWorld w, BlockPos sp) {
        for (int n = 2; n <= 6; n++) {
            clear(w);
            w.useOn(ItemStack.EMPTY, sp, Direction.UP);
            assertEquals(n, wave(w, sp), lastShown(w));
        }
    }

    @Test
    void undeadEliteWavesEndInAChampionWithGuardsEscortsAndFillers() {
        TestWorld w = new TestWorld();
        BlockPos sp = start(w, null, true);
        // Starting the elite run used up the boost bought with emeralds, which is back at 0.
        assertEquals(0, data(w, sp).getInt("elite_boost"));
        List<Mob> first = mobs(w, MOB);
        // The first elite wave is five mobs, two SkeletonPillagers and one HuskVindicator among
        // them and no ZombieEvoker.
        assertEquals(List.of(5, 2L, 1L, 0L), List.of(first.size(), first.stream().filter(m -> m instanceof SkeletonPillagerEntity).count(),
                first.stream().filter(m -> m instanceof HuskVindicatorEntity).count(), first.stream().filter(m -> m instanceof ZombieEvokerEntity).count()));
        // The spawner's centre line is at sp z + 0.5, so a mob at least one block off it proves
        // the wave is spread around the spawner.
        assertTrue(first.stream().anyMatch(m -> Math.abs(m.getZ() - sp.getZ() - 0.5) >= 1), "spread around the spawner, not on its line");
        toChampion(w, sp);
        assertEquals(6, wave(w, sp));
        // Reaching the champion at wave 6 turns elite_mode off.
        assertFalse(data(w, sp).getBoolean("elite_mode"));
        List<Mob> boss = mobs(w, BOSS), guards = mobs(w, "moar_tools:weak_point");
        assertEquals(1, boss.size());
        Mob champion = boss.get(0);
        assertTrue(Set.of("§eWraith-King Khodris", "§4Dreadlord Malgrath", "§6Ashbolt the Deadeye").contains(champion.getCustomName().getString()));
        assertEquals(300F, champion.getHealth());
        assertEquals(3, guards.size());
        assertTrue(guards.stream().allMatch(g -> g.getType() == champion.getType() && g.getHealth() == 120F
                && g.getItemBySlot(EquipmentSlot.HEAD).is(Items.EMERALD_BLOCK)));
        // The champion, its three weak-point guards and ten other mobs make fourteen.
        assertEquals(1 + 3 + 6 + 4, mobs(w, MOB).size());
        assertTrue(mobs(w, MOB).stream().map(m -> m.getZ()).distinct().count() > 3);
    }

    @Test
    void bossBarLungeBackupsAbilityAndTheDamageRules() {
        TestWorld w = new TestWorld();
        toWave5(w);
        w.tick(20);
        List<Mob> horde = mobs(w, MOB);
        // Three of the six slain halves the horde and brings the boss up.
        for (int i = 0; i < 3; i++) slay(w, horde.get(i));
        Mob boss = mobs(w, BOSS).get(0);
        w.tick(20);
        // The player stands five blocks along +x from the boss, so the lunge is checked on the x
        // component of its movement.
        w.player.teleportTo(boss.getX() + 5, boss.getY(), boss.getZ());
        w.tick(1);
        var bar = w.player.bossBars.stream().filter(b -> b.getName().getString().contains(boss.getCustomName().getString()))
                .reduce((older, newer) -> newer).orElseThrow(); // the newest: bars of bosses gone with earlier areas stay listed
        assertEquals(1F, bar.getProgress());
        boss.setTarget(w.player);
        w.tick(1);
        assertTrue(boss.getDeltaMovement().x > 1, "lunge toward the target");
        assertTrue(w.player.hasEffect(net.minecraft.world.effect.MobEffects.BLINDNESS), "the husk's sandstorm");
        int before = mobs(w, MOB).size();
        w.hold(new ItemStack(Items.NETHERITE_SWORD));
        while (boss.getHealth() / boss.getMaxHealth() >= 0.7F) w.hit(boss);
        w.tick(1);
        // The boss bar's progress follows the boss's current health as a fraction of its maximum.
        assertEquals(boss.getHealth() / boss.getMaxHealth(), bar.getProgress(), 1e-6);
        // Crossing 70% adds exactly three backups.
        assertEquals(before + 3, mobs(w, MOB).size());
        // A backup still carries the rising flag. The 20 ticks after it let it finish rising
        // before the friendly-fire check.
        Mob backup = mobs(w, MOB).stream().filter(m -> m.getPersistentData().getBoolean("moar_tools:rising")).findFirst().orElseThrow();
        w.tick(20);
        float hp = backup.getHealth();
        boss.doHurtTarget(backup);
        assertEquals(hp, backup.getHealth(), "no friendly fire among dungeon mobs");
        Husk husk = w.spawn(EntityType.HUSK, 0, 0, -3);
        w.player.attack(husk);
        // The damage from one blow with no armour worn gives the baseline.
        float plain = husk.getMaxHealth() - husk.getHealth();
        for (EquipmentSlot s : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST))
            w.player.setItemSlot(s, new ItemStack(s == EquipmentSlot.HEAD ? MoarToolsModItems.EMERALD_HELMET.get() : MoarToolsModItems.EMERALD_CHESTPLATE.get()));
        float hpBefore = husk.getHealth();
        w.hit(husk);
        // With the emerald helmet and chestplate on, the same blow deals a quarter more. A
        // baseline of 8 would become 10.
        assertEquals(plain * 1.25F, hpBefore - husk.getHealth(), 1e-4);
    }

    @Test
    void weakPointGuardsRaiseTheChampionsDamageAndItsDeathDropsTheKeyAndAwards() {
        TestWorld w = new TestWorld();
        champion(w);
        Mob boss = mobs(w, BOSS).get(0);
        List<Mob> guards = mobs(w, "moar_tools:weak_point");
        waitRisen(w);
        w.hold(new ItemStack(Items.STONE_SWORD));
        // The first stone-sword blow, before any guard dies, gives the base damage.
        float base = boss.getHealth();
        w.player.attack(boss);
        base -= boss.getHealth();
        for (int g = 0; g < 3; g++) {
            slay(w, guards.get(g));
            float hp = boss.getHealth();
            w.hit(boss);
            // Each slain guard raises the champion's damage taken: 1.25, 1.5 and then 2 times the
            // base. A base of 4 would become 5, 6 and 8.
            assertEquals(base * new float[] {1.25F, 1.5F, 2F}[g], hp - boss.getHealth(), 1e-4);
        }
        slay(w, boss);
        // Exactly one dungeon key drops within two blocks of the champion's last position.
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(2),
                e -> e.getItem().is(MoarToolsModItems.DUNGEON_KEY.get())).size());
        var adv = w.level.getServer().getAdvancements();
        // Maps the champion's boss_type to the criterion name expected in the all-elite-bosses
        // advancement. Any other type, here the skeleton pillager, maps to ashbolt.
        String criterion = switch (boss.getPersistentData().getString("moar_tools:boss_type")) {
            case "husk_vindicator" -> "wraith_king"; case "zombie_evoker" -> "dreadlord"; default -> "ashbolt"; };
        assertTrue(w.player.getAdvancements().getOrStartProgress(adv.get(net.minecraft.resources.ResourceLocation.parse("moar_tools:elite_boss_beaten"))).isDone());
        assertTrue(w.player.getAdvancements().getOrStartProgress(adv.get(net.minecraft.resources.ResourceLocation.parse("moar_tools:all_elite_bosses")))
                .getCompletedCriteria().toString().contains(criterion));
    }

    @Test
    void aPlayersDeathResetsTheDungeonOnlyWhenNoAllyIsNear() {
        TestWorld w = new TestWorld();
        BlockPos sp = start(w, "minecraft:husk", false);
        var fallen = new net.minecraft.server.level.ServerPlayer(w.level.getServer(), w.level,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "Fallen"), net.minecraft.server.level.ClientInformation.createDefault());
        // The fallen player dies two blocks from the origin while the test player is still close
        // by as an ally.
        fallen.teleportTo(w.origin.getX(), w.origin.getY(), w.origin.getZ() + 2);
        fallen.hurt(w.level.damageSources().generic(), 1000);
        assertEquals("§c§lYou fell — your allies fight on!", fallen.receivedMessages.get(0).getString());
        // With an ally near, the death leaves the four-husk horde in place.
        assertEquals(4, mobs(w, MOB).size());
        // Moving the test player 100 blocks away leaves the next player to die with no ally near.
        w.player.teleportTo(w.origin.getX() + 100, w.origin.getY(), w.origin.getZ());
        var last = new net.minecraft.server.level.ServerPlayer(w.level.getServer(), w.level,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "Last"), net.minecraft.server.level.ClientInformation.createDefault());
        last.teleportTo(w.origin.getX(), w.origin.getY(), w.origin.getZ() + 2);
        last.hurt(w.level.damageSources().generic(), 1000);
        assertEquals("§4§l✗ YOUR PARTY HAS FALLEN — THE DUNGEON RESETS ✗", last.receivedMessages.get(0).getString());
        // That death wipes the party: every dungeon mob is gone and the spawner is back at wave 0.
        assertTrue(mobs(w, MOB).isEmpty());
        assertEquals(0, wave(w, sp));
    }

    @Test
    void noBuildingBucketsOrFlowNearASpawnerButSpawners() {
        TestWorld w = new TestWorld();
        w.level.setBlock(w.at(0, 0, 3), MoarToolsModBlocks.WAVE_SPAWNER.get().defaultBlockState(), 3);
        ItemStack stone = new ItemStack(Items.COBBLESTONE, 4);
        // Cobblestone placed near the spawner is refused, and the stack keeps all four.
        w.useOn(stone, w.at(2, -1, 0), Direction.UP);
        assertTrue(w.level.getBlockState(w.at(2, 0, 0)).isAir());
        assertEquals(4, stone.getCount());
        assertEquals("§c§lCannot build inside an active dungeon", lastShown(w));
        // A second Wave Spawner may still be placed inside the protected area.
        w.useOn(new ItemStack(MoarToolsModBlocks.WAVE_SPAWNER.get()), w.at(-2, -1, 0), Direction.UP);
        assertTrue(w.level.getBlockState(w.at(-2, 0, 0)).is(MoarToolsModBlocks.WAVE_SPAWNER.get()));
        w.useOn(new ItemStack(Items.WATER_BUCKET), w.at(2, -1, 2), Direction.UP);
        assertTrue(w.level.getBlockState(w.at(2, 0, 2)).isAir());
        // Two water sources three blocks up, one beside the spawner and one 60 blocks along z,
        // show that flow stops only near a spawner.
        w.level.setBlock(w.at(4, 3, 4), Blocks.WATER.defaultBlockState(), 3);
        w.level.setBlock(w.at(4, 3, 60), Blocks.WATER.defaultBlockState(), 3);
        w.tick(10);
        assertTrue(w.level.getBlockState(w.at(4, 2, 4)).isAir());
        assertFalse(w.level.getBlockState(w.at(4, 2, 60)).getFluidState().isEmpty(), "flows far from a spawner");
        // A stone floor far from the spawner lets the same cobblestone be placed normally there.
        w.level.setBlock(w.at(0, -1, 60), Blocks.STONE.defaultBlockState(), 3);
        w.useOn(stone, w.at(0, -1, 60), Direction.UP);
        assertTrue(w.level.getBlockState(w.at(0, 0, 60)).is(Blocks.COBBLESTONE));
    }

    @Test
    void risenAlliesFightDungeonMobsSpareTheirOwnerAndSinkAway() {
        TestWorld w = new TestWorld();
        start(w, "minecraft:husk", false);
        w.tick(20);
        List<Mob> horde = mobs(w, MOB);
        slay(w, horde.get(0));
        ItemStack totem = w.hold(new ItemStack(MoarToolsModItems.TOTEM_OF_DYING.get()));
        // Using the totem with one husk slain raises exactly one ally, of that husk's type.
        w.player.gameMode.useItem(w.player, w.level, totem, InteractionHand.MAIN_HAND);
        List<Mob> allies = mobs(w, "moar_tools:risen_ally");
        assertEquals(1, allies.size());
        Mob ally = allies.get(0);
        assertEquals(EntityType.HUSK, ally.getType());
        w.tick(20);
        // After 20 ticks the ally targets a dungeon mob.
        assertTrue(ally.getTarget() != null && ally.getTarget().getPersistentData().getBoolean(MOB));
        float hp = w.player.getHealth();
        // The ally's attack leaves its owner's health unchanged.
        ally.doHurtTarget(w.player);
        assertEquals(hp, w.player.getHealth());
        double y = ally.getY();
        // The ally is still alive 210 ticks after rising, has sunk over a block by 220, and is
        // removed by 235.
        w.tick(190);
        assertTrue(ally.isAlive());
        w.tick(10);
        assertTrue(ally.getY() < y - 1, "sinks");
        w.tick(15);
        assertTrue(ally.isRemoved(), "and vanishes");
    }

    @Test
    void boundVillagerIsFreedWithTheKeyOnceTheDungeonIsClear() {
        TestWorld w = new TestWorld();
        BoundVillagerEntity bound = w.spawn(MoarToolsModEntities.BOUND_VILLAGER.get(), 0, 0, -2);
        // The bound villager takes no damage from the player's attack.
        w.player.attack(bound);
        assertEquals(bound.getMaxHealth(), bound.getHealth());
        start(w, "minecraft:husk", false);
        ItemStack key = w.hold(new ItemStack(MoarToolsModItems.DUNGEON_KEY.get()));
        w.player.interactOn(bound, InteractionHand.MAIN_HAND);
        // The key is refused while the four husks live, with the remaining count in the message.
        assertEquals("Defeat all the dungeon mobs first! (4 remaining)", lastShown(w));
        clear(w);
        w.hold(key);
        w.player.interactOn(bound, InteractionHand.MAIN_HAND);
        // Once the dungeon is clear, freeing the villager uses up the key.
        assertTrue(key.isEmpty());
        // The player walks 40 blocks off for 60 ticks, and then the bound villager has gone.
        w.player.teleportTo(w.origin.getX() + 40, w.origin.getY(), w.origin.getZ());
        w.tick(60);
        assertTrue(bound.isRemoved());
        // A plain Villager is found within a block of where the bound one stood, and at least two
        // pure emeralds lie within 30 blocks.
        assertEquals(1, w.level.getEntitiesOfClass(Villager.class, bound.getBoundingBox().inflate(1), v -> !(v instanceof BoundVillagerEntity)).size());
        assertTrue(w.level.getEntitiesOfClass(ItemEntity.class, bound.getBoundingBox().inflate(30),
                e -> e.getItem().is(MoarToolsModItems.PURE_EMERALD.get())).size() >= 2);
    }

    @Test
    void zombieEvokerCursesAndSummonsSkeletonPillagerShootsAndDespairs() {
        TestWorld w = new TestWorld();
        ZombieEvokerEntity evoker = w.spawn(MoarToolsModEntities.ZOMBIE_EVOKER.get(), 0, 0, 4);
        evoker.setTarget(w.player);
        w.tick(1);
        // One tick after targeting, the evoker has already given wither and slowness.
        assertTrue(w.player.hasEffect(net.minecraft.world.effect.MobEffects.WITHER));
        assertTrue(w.player.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN));
        w.tick(40);
        // Within 40 ticks, at least two flagged summons stand within four blocks of the evoker,
        // all aimed at the player.
        List<Mob> minions = w.level.getEntitiesOfClass(Mob.class, evoker.getBoundingBox().inflate(4), m -> m.getPersistentData().getBoolean("zombie_evoker_summon"));
        assertTrue(minions.size() >= 2 && minions.stream().allMatch(m -> m.getTarget() == w.player));
        evoker.discard();
        minions.forEach(Mob::discard);
        w.player.teleportTo(w.origin.getX() + 0.5, w.origin.getY(), w.origin.getZ() + 0.5); // back from where the evoker's blows knocked it
        w.player.setDeltaMovement(Vec3.ZERO);
        SkeletonPillagerEntity pillager = w.spawn(MoarToolsModEntities.SKELETON_PILLAGER.get(), 0, 0, 6);
        for (int i = 0; i < 20 && !w.player.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS); i++) { // the shot has a spread
            pillager.performRangedAttack(w.player, 1F);
            w.tick(10);
        }
        assertTrue(w.player.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS));
        // The BOSS flag is set only for this one shot, which must leave a single firework rocket
        // near the pillager.
        pillager.getPersistentData().putBoolean(BOSS, true);
        pillager.performRangedAttack(w.player, 1F);
        assertEquals(1, w.level.getEntitiesOfClass(net.minecraft.world.entity.projectile.FireworkRocketEntity.class, pillager.getBoundingBox().inflate(3)).size());
        pillager.getPersistentData().remove(BOSS);
        w.hold(new ItemStack(Items.NETHERITE_SWORD));
        while (pillager.getHealth() >= pillager.getMaxHealth() / 2) w.hit(pillager);
        w.tick(1);
        assertTrue(pillager.getMainHandItem().is(Items.BONE));
        pillager.discard();
        ZombieEvokerEntity winding = w.spawn(MoarToolsModEntities.ZOMBIE_EVOKER.get(), 0, 0, 4);
        winding.setTarget(w.player);
        w.tick(1);
        w.player.teleportTo(w.origin.getX(), w.origin.getY(), w.origin.getZ() - 60); // out of its reach during the wind-up
        w.tick(40);
        // The player left during the wind-up, so after 40 ticks the evoker is no longer summoning.
        assertFalse(winding.isSummoning());
    }

    @Test
    void eachChampionCastsItsOwnAbility() {
        Set<String> seen = new java.util.HashSet<>();
        // Up to 40 fresh worlds, stopping once all three champion types have been seen.
        for (int i = 0; i < 40 && seen.size() < 3; i++) {
            TestWorld w = new TestWorld(); // a fresh area each time: no spawner or mob left from the last
            champion(w);
            Mob boss = mobs(w, BOSS).get(0);
            String type = boss.getPersistentData().getString("moar_tools:boss_type");
            // Mining fatigue is cleared first, so finding it afterwards proves the husk champion's
            // curse was cast in this tick.
            w.player.removeEffect(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN);
            w.player.teleportTo(boss.getX() + 2, boss.getY(), boss.getZ());
            boss.setTarget(w.player);
            w.tick(1);
            AABB near = boss.getBoundingBox().inflate(6);
            switch (type) {
                case "husk_vindicator" -> assertTrue(w.player.hasEffect(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN), "curse wave");
                // The evoker champion calls exactly two Dreadbound Evokers, each flagged as a
                // dungeon mob.
                case "zombie_evoker" -> assertEquals(2, w.level.getEntitiesOfClass(ZombieEvokerEntity.class, near,
                        e -> e.getCustomName() != null && e.getCustomName().getString().equals("§5Dreadbound Evoker") && e.getPersistentData().getBoolean(MOB)).size());
                // The skeleton-pillager champion leaves five rockets and three effect clouds
                // within six blocks.
                default -> assertEquals(List.of(5, 3), List.of(
                        w.level.getEntitiesOfClass(net.minecraft.world.entity.projectile.FireworkRocketEntity.class, near).size(),
                        w.level.getEntitiesOfClass(net.minecraft.world.entity.AreaEffectCloud.class, near).size()));
            }
            seen.add(type);
        }
        assertEquals(Set.of("husk_vindicator", "zombie_evoker", "skeleton_pillager"), seen);
    }

    @Test
    void eachRegularBossCastsItsOwnAbilityOnThePlayerInRange() {
        // Each value is the health lost, the sorted effect names with their amplifiers, the axe
        // count followed directly by the rocket count, the boss's health, and whether the player
        // was thrown upward. So "10" means one axe and no rockets, and "05" means five rockets.
        java.util.Map<String, String> expected = java.util.Map.of( // damage taken, effects, thrown axes + rockets, boss health, thrown up
                "zombie", "6.0 [] 00 100.0 true", "skeleton", "4.0 [slowness2] 00 100.0 false", "vindicator", "0.0 [] 10 100.0 false",
                "pillager", "0.0 [] 05 100.0 false", "stray", "0.0 [darkness0, slowness3] 00 100.0 false",
                "slime", "13.0 [slowness2] 00 108.0 true", "drowned", "4.0 [slowness1, weakness0] 00 100.0 true");
        expected.forEach((type, effect) -> {
            TestWorld w = new TestWorld();
            // The test uses the /moartools boss regular command to put the named boss in the
            // world, then reads it back by its BOSS flag.
            w.host.server().getCommands().performPrefixedCommand(w.player.createCommandSourceStack(), "/moartools boss regular " + type);
            Mob boss = mobs(w, BOSS).get(0);
            // Health is set to 100 so the health field is comparable across types. The slime's 108
            // shows its ability gives it 8 health.
            boss.setHealth(100F);
            boss.setTarget(w.player);
            w.tick(1);
            AABB near = boss.getBoundingBox().inflate(8);
            // substring(17) drops the 17-character "effect.minecraft." prefix, so the slowness
            // effect's id reads "slowness" followed by its amplifier.
            assertEquals(effect, (20 - w.player.getHealth()) + " " + w.player.getActiveEffects().stream().map(e -> e.getDescriptionId().substring(17) + e.getAmplifier()).sorted().toList()
                    + " " + w.level.getEntitiesOfClass(ThrownAxeProjectileEntity.class, near).size() + w.level.getEntitiesOfClass(net.minecraft.world.entity.projectile.FireworkRocketEntity.class, near).size()
                    + " " + boss.getHealth() + " " + (w.player.getDeltaMovement().y > 0), type);
        });
    }
}
