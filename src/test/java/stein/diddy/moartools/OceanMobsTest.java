/*
 * Tests the ocean mobs and the wand by building scenes in a fresh TestWorld area, spawning
 * entities, ticking the shared host and asserting on health, position, flags, drops and particles.
 * The private helpers build the shared scenes: a pool with a sleeping boss, a marker-built arena
 * and a sealed trench shaft. `until` waits on a condition while healing the player, and
 * `near`/`drops` scan an 80-block box around the origin. Exact health numbers such as 20, 10 or 8
 * assume the player's maximum health is 20, since TestWorld heals the player to maximum.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.*;
import stein.diddy.moartools.item.*;
import stein.diddy.moartools.worldgen.MoarToolsBiomes;

// Issue 12: the ocean mobs (Brinecaller and its arena, coral spear, giant clam, zombie dolphin, blood eel, angler,
// glowing mooshroom) and the Wand of Nautilus, driven from the mod's start through the stand-in host's game paths.
class OceanMobsTest {
    // A 25-wide pool 8 deep with the player swimming in it and a dormant Brinecaller on its floor
    private static BrinecallerEntity pool(TestWorld w) {
        // Radius 12 gives water over x and z from -12 to 12, which is 25 blocks wide, in layers
        // y-1 to y-8, with sand at y-9.
        w.water(12, 8);
        // The player floats at mid-depth above the origin, 5 blocks along z from the boss spawned
        // next.
        swim(w, 0, -4, 0);
        return w.spawn(MoarToolsModEntities.BRINECALLER.get(), 0, -7, 5);
    }

    private static void swim(TestWorld w, double dx, double dy, double dz) {
        // The 0.5 offsets put the player on block centres; y is used as given, so dy is the feet
        // height relative to the origin.
        w.player.teleportTo(w.origin.getX() + dx + 0.5, w.origin.getY() + dy, w.origin.getZ() + dz + 0.5);
    }

    // Ticks (keeping the player alive) until the condition holds; fails after the given ticks
    private static int until(TestWorld w, int max, BooleanSupplier done) {
        // The condition is tested before each tick, so an already-true condition returns 0 without
        // ticking.
        for (int t = 0; t < max; t++) {
            if (done.getAsBoolean()) return t;
            // Healing on every tick keeps the boss's currents and the mobs' bites from killing the
            // player during waits of up to 700 ticks.
            w.player.setHealth(w.player.getMaxHealth());
            w.tick(1);
        }
        // fail throws, and its generic return type lets the call satisfy the int return.
        return fail("not reached in " + max + " ticks");
    }

    private static <T extends Entity> List<T> near(TestWorld w, Class<T> type) {
        // The origin block is inflated by 80, giving a 161-block cube. Dead or discarded entities
        // are filtered out, so slain mobs do not count.
        return w.level.getEntitiesOfClass(type, new AABB(w.origin).inflate(80), e -> e.isAlive());
    }

    private static List<Item> drops(TestWorld w) {
        // Only item types are returned, so stack counts are lost, and any item entity within 80
        // blocks of the origin is included.
        return near(w, ItemEntity.class).stream().map(e -> e.getItem().getItem()).toList();
    }

    private static ServerBossEvent bar(BrinecallerEntity boss) throws Exception {
        // The private field is read by its exact name, so renaming bossBar fails these tests at
        // run time with NoSuchFieldException.
        var f = BrinecallerEntity.class.getDeclaredField("bossBar");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(boss);
    }

    // Two spawn markers on the floor of the pool; a third out of water raises nothing
    private static BrinecallerEntity arena(TestWorld w, BlockPos a, BlockPos b) {
        w.water(12, 8);
        // This marker sits 2 blocks above the origin and 20 along z, outside the 12-radius pool
        // and out of water. The following wait and empty check prove it raises no boss.
        w.level.setBlock(w.at(0, 2, 20), MoarToolsModBlocks.SPAWN_MARKER.get().defaultBlockState(), 3);
        w.tick(15);
        assertTrue(near(w, BrinecallerEntity.class).isEmpty());
        // Both markers are placed within the same wait, and exactly one boss must appear for the
        // pair.
        w.level.setBlock(a, MoarToolsModBlocks.SPAWN_MARKER.get().defaultBlockState(), 3);
        w.level.setBlock(b, MoarToolsModBlocks.SPAWN_MARKER.get().defaultBlockState(), 3);
        w.tick(15);
        List<BrinecallerEntity> bosses = near(w, BrinecallerEntity.class);
        assertEquals(1, bosses.size());
        return bosses.get(0);
    }

    // A 4x4 abyssal trench column of water from y -59 to 62 in a stone shell (the mod floods a trench's air
    // with water, so an open one floods the test area), the player away from it
    private static void trench(TestWorld w) {
        // With radius 0, only the biome cells in the origin's column, from y -64 to 192, are set.
        // The origin's x is a multiple of 2000 and so of 4, which makes its column cell-aligned.
        w.biome(MoarToolsBiomes.ABYSSAL_TRENCH, 0);
        w.fill(w.at(-1, -124, -1), w.at(4, -2, 4), Blocks.STONE.defaultBlockState());
        w.fill(w.at(0, -123, 0), w.at(3, -2, 3), Blocks.WATER.defaultBlockState());
        // The player is moved 60 blocks along z, so only the spawned mob is near the shaft.
        swim(w, 0, 0, 60);
    }

    @Test
    void brinecallerSleepsUntilHitThenShieldsBarragesAndOpensAWindow() throws Exception {
        TestWorld w = new TestWorld();
        BrinecallerEntity boss = pool(w);
        w.tick(20);
        // After 20 ticks with a player 5 blocks away, the boss is still dormant and its bar is
        // hidden, so the player's nearness alone does not wake it.
        assertTrue(boss.isFightDormant());
        assertFalse(bar(boss).isVisible());
        w.player.getAbilities().instabuild = true; // a creative player's hit does not wake it
        w.player.attack(boss);
        w.player.getAbilities().instabuild = false;
        // Clearing instabuild again before the next attack matters, because that attack must count
        // as a survival hit.
        assertTrue(boss.isFightDormant());
        w.player.attack(boss);
        // The waking hit leaves the boss at 320, which is taken here as its full health, so the
        // blow that wakes it deals no damage.
        assertEquals(320, boss.getHealth());
        assertTrue(boss.isShielded() && bar(boss).isVisible() && bar(boss).getPlayers().contains(w.player));
        // Only the newest shown message is checked, so the awakening text must be the last one
        // sent.
        assertTrue(w.player.shownMessages.get(w.player.shownMessages.size() - 1).getString().contains("Brinecaller awakens"));
        w.tick(60);
        // Nothing heals the player during these 60 ticks, so any lost health comes from the boss's
        // attacks.
        assertTrue(w.player.getHealth() < 20, "the first current hurts the player");
        w.player.attack(boss);
        // A hit while shielded still leaves 320.
        assertEquals(320, boss.getHealth());
        // Waits up to 700 ticks for the shield to drop. The player is healed each tick, and the
        // boss's own attacks keep running.
        until(w, 700, () -> !boss.isShielded());
        w.player.attack(boss);
        assertTrue(boss.getHealth() < 320);
        // One tick lets the boss push its new health to the bar before the progress is compared.
        w.tick(1);
        // Progress is health over 320. For example, a boss at 313 shows 313 / 320 ≈ 0.978.
        assertEquals(boss.getHealth() / 320, bar(boss).getProgress(), 1e-4);
    }

    @Test
    void spawnMarkersInWaterRaiseOneBrinecallerWithItsArena() {
        TestWorld w = new TestWorld();
        // Markers at x -6 and 6 on the pool's y-8 layer, symmetric about the origin.
        BlockPos a = w.at(-6, -8, 0), b = w.at(6, -8, 0);
        BrinecallerEntity boss = arena(w, a, b);
        // The boss stands on the block above one of the two markers; which one is not fixed.
        assertTrue(boss.blockPosition().equals(a.above()) || boss.blockPosition().equals(b.above()));
        // The arena centre is the markers' midpoint: (-6 + 6) / 2 = 0, giving the centre of the
        // origin column's y-8 block.
        assertEquals(Vec3.atCenterOf(w.at(0, -8, 0)), boss.getArenaCenterForDolphin());
        assertTrue(boss.isFightDormant());
        assertTrue(w.level.getBlockState(a).is(Blocks.WATER) && w.level.getBlockState(b).is(Blocks.WATER), "the arena's markers become water");
        boss.discard();
        // The markers have turned to water, so 15 more ticks must not raise the arena's boss again
        // after it is discarded.
        w.tick(15);
        assertTrue(near(w, BrinecallerEntity.class).isEmpty(), "a slain arena boss stays slain");
    }

    @Test
    void brinecallerHopsToTheNextMarkerAndCallsReinforcementsThatRespawn() {
        TestWorld w = new TestWorld();
        BlockPos a = w.at(-6, -8, 0), b = w.at(6, -8, 0);
        BrinecallerEntity boss = arena(w, a, b);
        // `other` is whichever marker the boss did not spawn on; the hop must land there.
        BlockPos other = boss.blockPosition().equals(a.above()) ? b : a;
        swim(w, 0, -4, 0);
        w.player.attack(boss);
        // The boss is woken by a survival hit, then the test waits up to 700 ticks for the shield
        // to fall.
        until(w, 700, () -> !boss.isShielded());
        // The next shield comes up within 200 ticks, and the hop to the other marker is checked at
        // that moment.
        until(w, 200, boss::isShielded);
        // The boss ends within 1 block of the other marker block's centre, not above the marker as
        // at spawn.
        assertTrue(boss.position().distanceTo(Vec3.atCenterOf(other)) < 1, "teleported to the other marker");
        List<Guardian> guardians = near(w, Guardian.class);
        // Exactly two guardians, each ridden by a drowned wearing the mod's prismarine helmet and
        // allied with the boss, along with its rider.
        assertEquals(2, guardians.size());
        for (Guardian g : guardians) {
            Drowned rider = (Drowned) g.getFirstPassenger();
            assertEquals(MoarToolsModItems.PRISMARINE_HELMET.get(), rider.getItemBySlot(EquipmentSlot.HEAD).getItem());
            assertTrue(boss.isAlliedTo(g) && boss.isAlliedTo(rider));
        }
        // Two pufferfish with a maximum health of 8 each; the list order follows the entity query.
        assertEquals(List.of(8F, 8F), near(w, Pufferfish.class).stream().map(p -> p.getMaxHealth()).toList());
        // Every entity carrying the owner UUID in its persistent data gets a 1000-damage player
        // hit, so the whole escort dies at once.
        for (Entity e : w.level.getAllEntities())
            if (e.getPersistentData().hasUUID("MoarToolsBrinecallerOwner")) e.hurt(w.level.damageSources().playerAttack(w.player), 1000);
        // The deaths leave upward bubble-column particles within 16 blocks of the origin along x.
        assertTrue(w.level.particles.stream().anyMatch(p -> p.options() == ParticleTypes.BUBBLE_COLUMN_UP && Math.abs(p.x() - w.origin.getX()) < 16));
        w.tick(100);
        // 100 ticks after the deaths, no guardian has come back yet.
        assertTrue(near(w, Guardian.class).isEmpty());
        w.tick(25);
        // After 25 more ticks, two guardians are back, so the respawn falls between 100 and 125
        // ticks after the escort dies.
        assertEquals(2, near(w, Guardian.class).size());
        assertEquals(2, near(w, Pufferfish.class).size());
    }

    @Test
    void zombieDolphinTowsTheBrinecallerAtThePlayerThenAway() {
        TestWorld w = new TestWorld();
        BrinecallerEntity boss = pool(w);
        w.player.attack(boss);
        // 160 is half of 320. One tick later, a zombie dolphin exists holding the boss's leash and
        // allied with it.
        boss.setHealth(160);
        w.tick(1);
        ZombieDolphinEntity dolphin = near(w, ZombieDolphinEntity.class).get(0);
        assertSame(dolphin, boss.getLeashHolder());
        assertTrue(boss.isAlliedTo(dolphin));
        double before = dolphin.distanceTo(w.player);
        w.tick(10);
        // Over 10 ticks, the dolphin's distance to the player shrinks.
        assertTrue(dolphin.distanceTo(w.player) < before, "the dolphin chases the player");
        // At 70 health the boss enters its fleeing phase, and the dolphin then moves away from the
        // player.
        boss.setHealth(70);
        w.tick(1);
        assertTrue(boss.isFleeingPhase());
        before = dolphin.distanceTo(w.player);
        w.tick(30);
        assertTrue(dolphin.distanceTo(w.player) > before, "the dolphin flees");
    }

    @Test
    void brinecallerDiesDroppingItsHoardAndTakingItsEscortAlong() {
        TestWorld w = new TestWorld();
        BrinecallerEntity boss = pool(w);
        w.player.attack(boss);
        // A health of 1 also counts as the fleeing phase, so one more hit kills the boss from
        // there.
        boss.setHealth(1);
        w.tick(1);
        assertTrue(boss.isFleeingPhase());
        w.player.attack(boss);
        assertFalse(boss.isAlive());
        // Each of the five item types must lie within 80 blocks of the origin; other drops may be
        // present too.
        assertTrue(drops(w).containsAll(List.of(MoarToolsModItems.WAND_OF_NAUTILUS.get(), MoarToolsModItems.PEARL.get(),
                Items.HEART_OF_THE_SEA, Items.DIAMOND, Items.NAUTILUS_SHELL)));
        // The dolphin is gone once the boss is dead.
        assertTrue(near(w, ZombieDolphinEntity.class).isEmpty());
    }

    @Test
    void brinecallerKeepsItsFightAndArenaThroughSaveAndLoad() throws Exception {
        TestWorld w = new TestWorld();
        // Markers at (-6, 0) and (6, 4) put the arena centre at (0, -8, 2), away from the origin,
        // so the load must restore a real value.
        BrinecallerEntity boss = arena(w, w.at(-6, -8, 0), w.at(6, -8, 4));
        // This snapshot is taken while the boss is dormant; the second one is taken after the
        // waking hit.
        CompoundTag dormant = boss.saveWithoutId(new CompoundTag());
        swim(w, 0, -4, 0);
        w.player.attack(boss);
        CompoundTag fighting = boss.saveWithoutId(new CompoundTag());
        // Both copies are created but never added to the level, so only load sets their state.
        BrinecallerEntity a = MoarToolsModEntities.BRINECALLER.get().create(w.level), b = MoarToolsModEntities.BRINECALLER.get().create(w.level);
        a.load(dormant);
        b.load(fighting);
        // A loaded dormant boss keeps NoAI and a hidden bar, while a loaded fighting boss is
        // shielded, has AI and shows its bar.
        assertTrue(a.isFightDormant() && a.isNoAi() && !bar(a).isVisible());
        assertTrue(b.isShielded() && !b.isNoAi() && bar(b).isVisible());
        assertEquals(boss.getArenaCenterForDolphin(), b.getArenaCenterForDolphin());
    }

    @Test
    void coralSpearRisesLaunchesAtThePlayerAndBurstsOnHim() {
        TestWorld w = new TestWorld();
        w.water(8, 8);
        swim(w, 0, -4, 0);
        CoralSpearEntity spear = MoarToolsModEntities.CORAL_SPEAR.get().create(w.level);
        // The spear starts at y-11 and is told to rise to y-8, 6.5 blocks along z from the player
        // at y-4.
        spear.setTargetY(w.origin.getY() - 8);
        spear.moveTo(w.origin.getX() + 0.5, w.origin.getY() - 11, w.origin.getZ() + 6.5, 0, 0);
        w.level.addFreshEntity(spear);
        w.tick(4);
        // The spear rises 0.42 blocks per tick, so after 4 ticks it sits at y-11 + 1.68 = y-9.32.
        assertEquals(w.origin.getY() - 11 + 4 * 0.42, spear.getY(), 1e-6);
        assertEquals(20, w.player.getHealth());
        w.tick(20);
        // Within the next 20 ticks the spear reaches the player, deals 10 damage, and is removed.
        assertEquals(10, w.player.getHealth());
        assertTrue(spear.isRemoved());
        swim(w, 0, 0, 60); // with no player within 48 blocks a risen spear just goes
        CoralSpearEntity lone = MoarToolsModEntities.CORAL_SPEAR.get().create(w.level);
        lone.moveTo(w.origin.getX() + 0.5, w.origin.getY() - 8, w.origin.getZ() + 0.5, 0, 0);
        w.level.addFreshEntity(lone);
        // A spear started at its target height with no player near is removed within 9 ticks, and
        // leaves coral shards within 2 blocks of the origin column.
        w.tick(9);
        assertTrue(lone.isRemoved());
        assertTrue(w.level.particles.stream().anyMatch(p -> p.options() == MoarToolsModParticles.CORAL_SHARD.get()
                && Math.abs(p.x() - w.origin.getX()) < 2 && Math.abs(p.z() - w.origin.getZ()) < 2));
    }

    @Test
    void giantClamOpensAndClosesThenSnapsAtAPlayerNearIt() {
        TestWorld w = new TestWorld();
        w.water(6, 4);
        // The player stays 30 blocks away while the clam opens and closes, so the first cycle runs
        // without a target.
        swim(w, 0, 0, 30);
        GiantClamEntity clam = w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), 0, -4, 0);
        // Opening comes within 250 ticks, then closing within the next 100.
        until(w, 250, clam::isPearlVisible);
        until(w, 100, () -> !clam.isPearlVisible());
        // The player is moved 2 blocks along x and 3 down, next to the clam, to draw its snap.
        swim(w, 2, -3, 0);
        until(w, 100, () -> w.player.getHealth() < 20);
        // The snap deals 9 damage: 20 - 9 = 11.
        assertEquals(11, w.player.getHealth());
    }

    @Test
    void giantClamTakesLessDamageClosedAndMoreOpen() {
        TestWorld w = new TestWorld();
        w.water(6, 4);
        swim(w, 0, 0, 30);
        // The iron sword is taken to deal 6 damage, so both expected values are multiples of 6.
        w.hold(new ItemStack(Items.IRON_SWORD));
        GiantClamEntity clam = w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), 0, -4, 0);
        w.player.attack(clam);
        // This assumes the clam spawns at 36 health, so the first blow's damage is 36 minus the
        // health left.
        float closed = 36 - clam.getHealth();
        until(w, 250, clam::isPearlVisible);
        // 25 ticks after the clam opens, it must still be open for the second blow.
        w.tick(25);
        float health = clam.getHealth();
        w.player.attack(clam);
        // Closed, the clam takes 0.4 × 6 = 2.4; open, it takes 1.25 × 6 = 7.5.
        assertEquals(6 * 0.4F, closed, 1e-4);
        assertEquals(6 * 1.25F, health - clam.getHealth(), 1e-4);
    }

    @Test
    void giantClamGivesItsLootToAShovelAndRegrowsIt() {
        TestWorld w = new TestWorld();
        w.water(6, 4);
        swim(w, 0, 0, 30);
        GiantClamEntity clam = w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), 0, -4, 0);
        until(w, 250, clam::isPearlVisible);
        Item loot = clam.getMouthLoot().getItem();
        w.hold(new ItemStack(Items.IRON_SHOVEL));
        // Using the shovel on the open clam drops exactly its mouth loot and nothing else.
        w.player.interactOn(clam, InteractionHand.MAIN_HAND);
        assertEquals(List.of(loot), drops(w));
        assertTrue(clam.getMouthLoot().isEmpty());
        CompoundTag tag = clam.saveWithoutId(new CompoundTag()); // regrowth takes 6000-12000 ticks: skip most of them
        assertTrue(tag.getInt("ClamLootRegrow") >= 6000 && tag.getInt("ClamLootRegrow") <= 12000);
        // The saved regrowth counter is cut to 3 and loaded back, so only a few ticks remain.
        tag.putInt("ClamLootRegrow", 3);
        clam.load(tag);
        // After 2 ticks the counter is at 1 and the mouth is still empty; the third tick brings it
        // to 0 and the loot returns.
        w.tick(2);
        assertTrue(clam.getMouthLoot().isEmpty());
        w.tick(1);
        assertFalse(clam.getMouthLoot().isEmpty());
    }

    @Test
    void giantClamDeepInTheTrenchIsAbyssal() {
        TestWorld w = new TestWorld();
        trench(w);
        // dy -90 puts this clam at y -26, inside the trench's water. The shallow one at dy 0
        // stands above the stone shell.
        GiantClamEntity deep = w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), 0, -90, 0);
        GiantClamEntity shallow = w.spawn(MoarToolsModEntities.GIANT_CLAM.get(), 2, 0, 2);
        // One tick lets each clam check its depth and biome.
        w.tick(1);
        assertTrue(deep.isAbyssal());
        // 54 is 1.5 times the 36 of a normal clam.
        assertEquals(54, deep.getMaxHealth());
        assertFalse(shallow.isAbyssal());
    }

    @Test
    void bloodEelHuntsASwimmerBitesAndHeals() {
        TestWorld w = new TestWorld();
        w.water(8, 6);
        swim(w, 0, -3, 0);
        BloodEelEntity eel = w.spawn(MoarToolsModEntities.BLOOD_EEL.get(), 0, -3, 6);
        // The eel starts hurt, so bites that heal it show as health rising to at least 12.
        eel.setHealth(10);
        w.tick(60);
        // Within 60 ticks, the bites take at least 7 health from the player.
        assertTrue(w.player.getHealth() <= 13);
        assertTrue(eel.getHealth() >= 12);
    }

    @Test
    void bloodEelHidesByBloodKelpAndSwimsBackToIt() {
        TestWorld w = new TestWorld();
        w.water(8, 6);
        // The player is 60 blocks away, so the eel seeks the kelp rather than the player.
        swim(w, 0, 0, 60);
        // kelp mid-floor: anywhere in the pool the eel is within its 12-block search of it
        w.level.setBlock(w.at(0, -6, 0), MoarToolsModBlocks.BLOOD_KELP.get().defaultBlockState(), 3);
        // The eel starts 6 blocks from the kelp along x, visible.
        BloodEelEntity eel = w.spawn(MoarToolsModEntities.BLOOD_EEL.get(), 6, -5, 0);
        assertFalse(eel.isInvisible());
        // Waits until the eel is within 2 blocks of the kelp block's centre (squared distance 4);
        // it then turns invisible within 10 ticks.
        until(w, 400, () -> eel.distanceToSqr(Vec3.atCenterOf(w.at(0, -6, 0))) <= 4);
        w.tick(10);
        assertTrue(eel.isInvisible());
    }

    @Test
    void anglerBitesASwimmerTwentyTicksAfterItsLunge() {
        TestWorld w = new TestWorld();
        w.water(8, 6);
        // The player starts one block above the origin, at the pool's surface, while the angler
        // picks a target.
        swim(w, 0, 1, 0);
        AnglerEntity angler = w.spawn(MoarToolsModEntities.ABYSSAL_ANGLER.get(), 0, -3, 3);
        // Within 5 ticks the angler targets the player.
        w.tick(5);
        assertSame(w.player, angler.getTarget());
        // The player is moved into the water, 3 blocks from the angler along z.
        swim(w, 0, -3, 0);
        // After 18 ticks there is still no damage. After 3 more, the bite has dealt 12 damage: 20
        // - 12 = 8.
        w.tick(18);
        assertEquals(20, w.player.getHealth());
        w.tick(3);
        assertEquals(8, w.player.getHealth());
    }

    @Test
    void anglerOfTheTrenchSinksBackToItsHome() {
        TestWorld w = new TestWorld();
        trench(w);
        // dy -54 puts the angler at y 10, in the upper part of the trench's water.
        AnglerEntity angler = w.spawn(MoarToolsModEntities.ABYSSAL_ANGLER.get(), 1, -54, 1);
        w.tick(100);
        // After 100 ticks it has sunk below y -20.
        assertTrue(angler.getY() < -20, "at " + angler.getY());
    }

    @Test
    void glowingMooshroomFollowsWheatAndBreedsOnlyInWater() {
        TestWorld w = new TestWorld();
        w.water(8, 6);
        // The player is in the water, 6 blocks along z from mooshroom a.
        swim(w, 0, -2, 0);
        GlowingMooshroomEntity a = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 0, -4, 6);
        w.hold(new ItemStack(Items.WHEAT, 8));
        double before = a.distanceTo(w.player);
        w.tick(20);
        // Holding wheat makes a move closer within 20 ticks.
        assertTrue(a.distanceTo(w.player) < before);
        GlowingMooshroomEntity b = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 1, -4, 2);
        // A stone slab at y 63 from x 20 to 24, outside the 8-radius pool, so c and d stand on dry
        // land.
        w.fill(w.at(20, -1, -2), w.at(24, -1, 2), Blocks.STONE.defaultBlockState());
        GlowingMooshroomEntity c = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 21, 0, 0);
        GlowingMooshroomEntity d = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 22, 0, 0);
        for (GlowingMooshroomEntity m : List.of(a, b, c, d))
            w.player.interactOn(m, InteractionHand.MAIN_HAND);
        // All four feedings use wheat, 8 - 4 = 4, so a dry mooshroom still eats.
        assertEquals(4, w.player.getMainHandItem().getCount());
        w.tick(100);
        // Only the pair in the water breeds, so one calf makes 5. The 80-block scan includes the
        // dry pair.
        assertEquals(5, near(w, GlowingMooshroomEntity.class).size());
    }

    @Test
    void glowingMooshroomSinksBelowTheSurface() {
        TestWorld w = new TestWorld();
        w.water(8, 6);
        // Spawned in the top water layer at y-1.
        GlowingMooshroomEntity m = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 0, -1, 0);
        w.tick(40);
        // After 40 ticks it is more than two blocks below the origin.
        assertTrue(m.getY() < w.origin.getY() - 2, "at " + m.getY());
    }

    @Test
    void glowingMooshroomCannotBeSheared() {
        TestWorld w = new TestWorld();
        // No water here, so this checks shearing on dry ground.
        GlowingMooshroomEntity m = w.spawn(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), 0, 0, 2);
        w.hold(new ItemStack(Items.SHEARS));
        w.player.interactOn(m, InteractionHand.MAIN_HAND);
        assertTrue(m.isAlive());
        // Shearing leaves the mooshroom alive and drops nothing at all.
        assertTrue(drops(w).isEmpty());
    }

    @Test
    void wandOfNautilusBarrageHurtsTheFirstTargetOnEachRay() {
        TestWorld w = new TestWorld();
        ItemStack wand = w.hold(new ItemStack(MoarToolsModItems.WAND_OF_NAUTILUS.get()));
        w.player.setYRot(0);
        // The side zombies stand 5 blocks out at 16.5 degrees to either side of the look
        // direction.
        double a = Math.toRadians(3 * 5.5), h = 1.62 - 0.975; // zombies float with their centres at the player's eye height
        // `behind` is on the same ray as `front`, 3 blocks further, so it must be shielded by
        // `front`.
        Zombie front = w.spawn(EntityType.ZOMBIE, 0, h, 5), behind = w.spawn(EntityType.ZOMBIE, 0, h, 8);
        Zombie left = w.spawn(EntityType.ZOMBIE, -5 * Math.sin(a), h, 5 * Math.cos(a));
        Zombie right = w.spawn(EntityType.ZOMBIE, 5 * Math.sin(a), h, 5 * Math.cos(a));
        BlockPos tank = right.blockPosition();
        // A 3x3 stone layer with water in the middle leaves the right-hand zombie standing in
        // water.
        w.fill(tank.offset(-1, 0, -1), tank.offset(1, 0, 1), Blocks.STONE.defaultBlockState());
        w.level.setBlock(tank, Blocks.WATER.defaultBlockState(), 3);
        w.player.gameMode.useItem(w.player, w.level, wand, InteractionHand.MAIN_HAND);
        // Front and left lose 6, behind loses nothing, and right, in the water, loses 8.
        assertEquals(List.of(14F, 20F, 14F, 12F), List.of(front.getHealth(), behind.getHealth(), left.getHealth(), right.getHealth()));
        // One use costs one point of durability.
        assertEquals(1, wand.getDamageValue());
        // The cooldown lasts more than 44 ticks but at most 46.
        w.tick(44);
        assertTrue(w.player.getCooldowns().isOnCooldown(wand.getItem()));
        w.tick(2);
        assertFalse(w.player.getCooldowns().isOnCooldown(wand.getItem()));
    }

    @Test
    void wandOfNautilusWhirlpoolHurtsAndPullsAroundThePointLookedAt() {
        TestWorld w = new TestWorld();
        ItemStack wand = w.hold(new ItemStack(MoarToolsModItems.WAND_OF_NAUTILUS.get()));
        w.player.setShiftKeyDown(true);
        w.player.setYRot(0);
        // The player is pitched down by atan2(1.62, 8), so the eye ray, 1.62 blocks above the
        // floor, meets the floor 8 blocks ahead.
        w.player.setXRot((float) Math.toDegrees(Math.atan2(1.62, 8)));
        // `near` stands 2 blocks along x from the point looked at. `far` is 7 blocks past it.
        Zombie near = w.spawn(EntityType.ZOMBIE, 2, 0, 8), far = w.spawn(EntityType.ZOMBIE, 0, 0, 15);
        w.player.gameMode.useItem(w.player, w.level, wand, InteractionHand.MAIN_HAND);
        w.player.setShiftKeyDown(false);
        // Only the nearby zombie takes 7 damage; the one 7 blocks past the point is untouched.
        assertEquals(13F, near.getHealth());
        assertEquals(20F, far.getHealth());
        // The pull moves the nearby zombie toward negative x, back toward the point looked at.
        assertTrue(near.getDeltaMovement().x < 0);
        assertTrue(w.player.getCooldowns().isOnCooldown(wand.getItem()));
    }
}
