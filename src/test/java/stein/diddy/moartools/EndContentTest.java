/*
 * Checks the End content in a fresh TestWorld per test: the Devourer boss and its tendrils, the
 * End mobs, and the Cursed Fruit ritual with its fortress rules. Tests spawn entities or use items
 * through the player's game paths, tick the level, and assert on health, effects, messages, boss
 * bars and entity lists. The helpers all and fortressMobs scan every entity in the level rather
 * than a box, so results do not depend on how far a mob was knocked or teleported. kill deals
 * 10000 damage attributed to the test player, so death handling runs as for a player kill.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.*;
import stein.diddy.moartools.item.*;

// Issue 13: the Devourer, the End mobs and the Cursed Fruit ritual, driven from the mod's start through the
// stand-in host's game paths.
class EndContentTest {
    /**
     * Walks every entity in the level and keeps the live instances of the given class, cast to it.
     */
    private static <T extends Entity> List<T> all(TestWorld w, Class<T> c) {
        List<T> out = new ArrayList<>();
        for (Entity e : w.level.getAllEntities()) if (c.isInstance(e) && e.isAlive()) out.add(c.cast(e));
        return out;
    }

    private static List<Mob> fortressMobs(TestWorld w) {
        // Fortress mobs are those flagged end_fortress_mob in persistent data.
        return all(w, Mob.class).stream().filter(m -> m.getPersistentData().getBoolean("moar_tools:end_fortress_mob")).toList();
    }

    private static void kill(TestWorld w, List<? extends Mob> mobs) {
        for (Mob m : mobs) m.hurt(w.level.damageSources().playerAttack(w.player), 10000F);
    }

    // Places a Cracked End Portal Frame in the floor (and a spawn marker if asked), uses a Cursed Fruit on it
    private static CursedFruitEntity startRitual(TestWorld w, boolean marker) {
        // The frame is set into the floor at (0, -1, 3). The optional marker goes at (7, -1, 7),
        // and the ritual test expects its waves to come from that column.
        BlockPos frame = w.at(0, -1, 3);
        w.level.setBlock(frame, MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get().defaultBlockState(), 3);
        if (marker) w.level.setBlock(w.at(7, -1, 7), MoarToolsModBlocks.SPAWN_MARKER.get().defaultBlockState(), 3);
        w.useOn(new ItemStack(MoarToolsModItems.CURSED_FRUIT.get()), frame, Direction.UP);
        List<CursedFruitEntity> fruits = all(w, CursedFruitEntity.class);
        // Returns null when the fruit was refused, meaning no CursedFruitEntity exists.
        return fruits.isEmpty() ? null : fruits.get(0);
    }

    @Test
    void devourerShowsItsBarDarkensNearbyPlayersAndCastsAbilitiesOnCooldown() {
        TestWorld w = new TestWorld();
        TheDevourerEntity boss = w.spawn(MoarToolsModEntities.THE_DEVOURER.get(), 6, 0, 0);
        // The server's message log is where the boss's "[Devourer]" cast lines appear. seen marks
        // how far it has been read.
        var log = w.host.server().receivedMessages;
        int seen = log.size();
        List<Integer> casts = new ArrayList<>();
        for (int t = 0; t < 300; t++) {
            // Healing the player to full each tick keeps it alive for all 300 ticks.
            w.player.setHealth(20F);
            w.tick(1);
            // Records the tick of each new cast line, so the gaps can be checked afterwards.
            for (; seen < log.size(); seen++) if (log.get(seen).getString().startsWith("[Devourer]")) casts.add(t);
            // The bar, darkness and target checks run only after the first tick.
            if (t > 0) continue;
            assertTrue(w.player.bossBars.stream().anyMatch(b -> b.getName().getString().contains("The Devourer")));
            assertTrue(w.player.hasEffect(MobEffects.DARKNESS));
            assertSame(w.player, boss.getTarget());
        }
        assertTrue(casts.size() >= 2, "casts " + casts);
        // Every pair of consecutive casts must be at least 60 ticks apart.
        for (int c = 1; c < casts.size(); c++) assertTrue(casts.get(c) - casts.get(c - 1) >= 60, "cooldown " + casts);
    }

    @Test
    void devourerEnragesBelowHalfLosesItsTendrilsAfterFortyDamageAndDropsItsLoot() {
        TestWorld w = new TestWorld();
        w.player.teleportTo(w.origin.getX() + 70.5, w.origin.getY(), w.origin.getZ() + 0.5); // told, not targeted
        TheDevourerEntity boss = w.spawn(MoarToolsModEntities.THE_DEVOURER.get(), 0, 0, 0);
        // 401 magic damage pushes the boss below half health, and one tick later the player is
        // told it is enraged and its attack damage is 28.
        boss.hurt(w.level.damageSources().magic(), 401F);
        w.tick(1);
        assertTrue(w.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("enraged")));
        assertEquals(28.0, boss.getAttributeValue(Attributes.ATTACK_DAMAGE));
        boss.forceTendrilAttack(w.level);
        w.tick(10);
        assertFalse(all(w, TendrilSegmentEntity.class).isEmpty());
        // Two 20-damage hits, with 11 ticks between them to outlast the hurt cooldown, add up to
        // the 40 that sever the tendrils.
        boss.hurt(w.level.damageSources().magic(), 20F);
        w.tick(11); // after the hurt cooldown
        boss.hurt(w.level.damageSources().magic(), 20F);
        w.tick(1);
        assertTrue(w.player.shownMessages.stream().anyMatch(m -> m.getString().contains("tendrils were severed")));
        assertTrue(all(w, TendrilSegmentEntity.class).isEmpty());
        boss.hurt(w.level.damageSources().playerAttack(w.player), 1000F);
        assertTrue(boss.isRemoved());
        assertTrue(w.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("Devourer has been slain")));
        // The kill drops experience orbs worth 200 in total and at least one spearhead or katana
        // handle.
        assertEquals(200, all(w, ExperienceOrb.class).stream().mapToInt(ExperienceOrb::getValue).sum());
        assertTrue(all(w, ItemEntity.class).stream().anyMatch(e -> e.getItem().is(MoarToolsModItems.ENDONIUM_SPEARHEAD.get())
                || e.getItem().is(MoarToolsModItems.ENDONIUM_KATANA_HANDLE.get())));
    }

    @Test
    void tendrilsGrabThePlayerAndDragItToTheBossWhichHeals() {
        TestWorld w = new TestWorld();
        TheDevourerEntity boss = w.spawn(MoarToolsModEntities.THE_DEVOURER.get(), 12, 6, 0); // above its targeting height
        boss.hurt(w.level.damageSources().magic(), 30F);
        boss.forceTendrilAttack(w.level);
        boolean grabbed = false;
        // Ticks until the player has been grabbed and let go again, up to 200 ticks.
        for (int t = 0; t < 200 && !(grabbed && w.player.getVehicle() == null); t++) {
            w.tick(1);
            grabbed |= w.player.getVehicle() instanceof TendrilHookEntity;
        }
        assertTrue(grabbed);
        assertTrue(w.player.distanceTo(boss) < 2.5);
        assertTrue(w.player.getHealth() <= 11F, "dragged and hit: " + w.player.getHealth());
        // The boss took 30 damage before the grab. Health above 770 afterwards shows it healed
        // from the drag.
        assertTrue(boss.getHealth() > 770F);
    }

    @Test
    void tendrilsTurnGolemsIntoColossiZombiesIntoHollowsAndSkeletonsIntoVoidbones() {
        TestWorld w = new TestWorld();
        w.player.teleportTo(w.origin.getX() + 100.5, w.origin.getY(), w.origin.getZ() + 0.5);
        TheDevourerEntity boss = w.spawn(MoarToolsModEntities.THE_DEVOURER.get(), 0, 0, 0);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 3, 0, 0);
        Skeleton skeleton = w.spawn(EntityType.SKELETON, -3, 0, 0);
        boss.forceTendrilAttack(w.level);
        // One tick lets the tendrils pin the boss before the golem exists.
        w.tick(1); // the tendrils hold the boss still before it can target the golem and cast
        IronGolem golem = w.spawn(EntityType.IRON_GOLEM, 1, 0, 3);
        boolean colossus = false; // the later tendrils may beat a fresh colossus down again (it counts as a boss: 150 health)
        // A colossus is noted if it exists at any tick, since later tendrils may kill it again.
        for (int t = 0; t < 60; t++) {
            w.tick(1);
            colossus |= !all(w, ObsidianColossusEntity.class).isEmpty();
        }
        assertTrue(colossus && golem.isRemoved() && zombie.isRemoved() && skeleton.isRemoved());
        assertEquals(List.of(1, 1), List.of(all(w, HollowEntity.class).size(), all(w, VoidboneEntity.class).size()));
    }

    @Test
    void hollowBlinksWhenHitTeleportsTowardTheFruitAndLeavesABlindingCloud() {
        TestWorld w = new TestWorld();
        HollowEntity hollow = w.spawn(MoarToolsModEntities.HOLLOW.get(), 0, 0, 4);
        Vec3 start = hollow.position();
        // Twelve hits with no tick in between must still move the hollow.
        for (int i = 0; i < 12; i++) w.hit(hollow); // blows without ticking it
        assertNotEquals(start, hollow.position());
        w.player.teleportTo(w.origin.getX() + 100.5, w.origin.getY(), w.origin.getZ() + 0.5);
        HollowEntity idle = w.spawn(MoarToolsModEntities.HOLLOW.get(), -7, 0, -7);
        CursedFruitEntity fruit = w.spawn(MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), 30, 0, 30);
        double jump = 0; // standing idle for 3 s, it blinks 8 blocks toward the fruit
        for (int t = 0; t < 400 && jump < 7; t++) {
            Vec3 from = idle.position();
            w.tick(1);
            Vec3 step = idle.position().subtract(from);
            // A tick's step counts as a blink toward the fruit only if it points within about 8
            // degrees of it, a cosine above 0.99. The loop stops once such a step reaches 7
            // blocks.
            if (step.normalize().dot(fruit.position().subtract(from).normalize()) > 0.99) jump = step.horizontalDistance();
        }
        assertEquals(8.0, jump, 0.3); // 8 blocks, give or take a stroll step it may take in the same tick
        hollow.hurt(w.level.damageSources().playerAttack(w.player), 1000F);
        // Killing the hollow leaves an effect cloud, and a zombie moved into it is blinded within
        // six ticks.
        AreaEffectCloud cloud = all(w, AreaEffectCloud.class).get(0);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0, 0, 0);
        zombie.moveTo(cloud.getX(), cloud.getY(), cloud.getZ());
        w.tick(6);
        assertTrue(zombie.hasEffect(MobEffects.BLINDNESS));
    }

    @Test
    void endMobsSometimesDropEndoniumDust() {
        TestWorld w = new TestWorld();
        int dust = 0;
        for (int i = 0; i < 60; i++) {
            // Cycles Hollow, Voidbone and Rift Creeper, 20 of each across the 60 spawns.
            EntityType<? extends Mob> type = i % 3 == 0 ? MoarToolsModEntities.HOLLOW.get() : i % 3 == 1
                    ? MoarToolsModEntities.VOIDBONE.get() : MoarToolsModEntities.RIFT_CREEPER.get();
            Mob m = w.spawn(type, 0, 0, 4);
            m.hurt(w.level.damageSources().playerAttack(w.player), 1000F);
        }
        for (ItemEntity e : all(w, ItemEntity.class)) if (e.getItem().is(MoarToolsModItems.ENDONIUM_DUST.get())) dust++;
        // Dust must drop at least once but from fewer than half of the 60 kills.
        assertTrue(dust > 0 && dust < 30, "dust " + dust);
    }

    @Test
    void voidboneShootsArrowsThatLevitateThePlayer() {
        TestWorld w = new TestWorld();
        w.spawn(MoarToolsModEntities.VOIDBONE.get(), 0, 0, 6);
        for (int t = 0; t < 200 && !w.player.hasEffect(MobEffects.LEVITATION); t++) w.tick(1);
        // Levitation lasts 60 ticks, give or take one.
        assertEquals(60, w.player.getEffect(MobEffects.LEVITATION).getDuration(), 1.0);
        assertTrue(w.player.getHealth() < 20F);
    }

    @Test
    void voidboneRearmsItsBowAndGlidesOnlyWhenTaggedToFly() {
        TestWorld w = new TestWorld();
        VoidboneEntity bone = w.spawn(MoarToolsModEntities.VOIDBONE.get(), 0, 0, 4);
        // With its bow taken and gliding set, one tick must rearm it. Without the custom_weapon
        // flag, the glide does not hold.
        bone.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        bone.setGliding(true);
        w.tick(1);
        assertTrue(bone.getMainHandItem().is(Items.BOW));
        assertFalse(bone.isFallFlying());
        bone.getPersistentData().putBoolean("moar_tools:custom_weapon", true);
        w.tick(1);
        assertTrue(bone.isFallFlying());
        assertFalse(bone.isAutoSpinAttack(), "glides, not a riptide spin");
    }

    @Test
    void riftCreeperImplodesAtTheFruitPullingAndHurtingNearbyPlayers() {
        TestWorld w = new TestWorld();
        CursedFruitEntity fruit = w.spawn(MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), 0, 0, 4);
        RiftCreeperEntity creeper = w.spawn(MoarToolsModEntities.RIFT_CREEPER.get(), 0, 0, 2);
        // After 31 ticks the creeper has imploded. The fruit has lost 6 health to 294, the player
        // has lost 6 to 14, and the player is pulled along +z toward the creeper's side.
        w.tick(31);
        assertTrue(creeper.isRemoved());
        assertEquals(294F, fruit.getHealth());
        assertEquals(14F, w.player.getHealth());
        assertTrue(w.player.getDeltaMovement().z > 0, "pulled toward the creeper");
    }

    @Test
    void bigRiftCreeperImplodesHarder() {
        TestWorld w = new TestWorld();
        CursedFruitEntity fruit = w.spawn(MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), 0, 0, 5);
        RiftCreeperEntity creeper = w.spawn(MoarToolsModEntities.RIFT_CREEPER.get(), 0, 0, 7);
        creeper.setBig(true); // as wave 5 does
        // Max health is raised to 60 so the big implosion is not fatal. The finally block puts it
        // back to 20 even if an assertion fails.
        w.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(60);
        try {
            w.player.setHealth(60F);
            w.tick(40);
            // The big creeper cuts the fruit to 180 and takes 36 from the player, 60 down to 24.
            assertEquals(180F, fruit.getHealth());
            assertEquals(24F, w.player.getHealth());
        } finally {
            w.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
        }
    }

    @Test
    void riftCreeperExplodingAtAPlayerBreaksNoBlocks() {
        TestWorld w = new TestWorld();
        RiftCreeperEntity creeper = w.spawn(MoarToolsModEntities.RIFT_CREEPER.get(), 0, 0, 2);
        creeper.setTarget(w.player);
        w.tick(40);
        assertTrue(creeper.isRemoved());
        assertTrue(w.player.getHealth() < 20F);
        // Every floor block in the 7-by-7 patch around the creeper must still be there.
        for (BlockPos p : BlockPos.betweenClosed(w.at(-3, -1, -1), w.at(3, -1, 5))) assertFalse(w.level.getBlockState(p).isAir(), "" + p);
    }

    @Test
    void obsidianColossusAttacksPlayersButLeavesEndMobsAlone() {
        TestWorld w = new TestWorld();
        ObsidianColossusEntity colossus = w.spawn(MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), 0, 0, 2);
        HollowEntity hollow = w.spawn(MoarToolsModEntities.HOLLOW.get(), 1, 0, 2);
        w.tick(5);
        assertSame(w.player, colossus.getTarget());
        // Within five ticks the colossus has taken the player from 20 to 5, while the hollow
        // beside it is untouched.
        assertEquals(5F, w.player.getHealth());
        assertEquals(hollow.getMaxHealth(), hollow.getHealth());
        assertEquals(150F, colossus.getMaxHealth());
    }

    @Test
    void cursedFruitRitualRunsFiveWavesFromTheMarkersThenTheDevourerEatsTheFruit() {
        TestWorld w = new TestWorld();
        // A Cursed Fruit used with no cracked frame spawns nothing.
        w.useOn(new ItemStack(MoarToolsModItems.CURSED_FRUIT.get()), w.at(0, -1, 3), Direction.UP);
        assertTrue(all(w, CursedFruitEntity.class).isEmpty());
        CursedFruitEntity fruit = startRitual(w, true);
        assertEquals(w.at(0, 0, 3), fruit.blockPosition());
        // Using a second fruit while one is active does not add a second fruit.
        w.useOn(new ItemStack(MoarToolsModItems.CURSED_FRUIT.get()), w.at(0, -1, 3), Direction.UP);
        assertEquals(1, all(w, CursedFruitEntity.class).size());
        w.tick(1);
        assertTrue(w.player.bossBars.stream().anyMatch(b -> b.getName().getString().contains("Cursed Fruit")));
        List<Integer> sizes = new ArrayList<>();
        for (int wave = 1; wave <= 5; wave++) {
            // Waits up to 80 ticks for each wave to appear.
            for (int t = 0; t < 80 && fortressMobs(w).isEmpty(); t++) w.tick(1);
            List<Mob> mobs = fortressMobs(w);
            sizes.add(mobs.size());
            // The z check is against absolute 7, so it matches the marker only while the origin's
            // z is 0.
            assertTrue(mobs.stream().allMatch(m -> m.getBlockX() == w.origin.getX() + 7 && m.getBlockZ() == 7), "from the marker");
            // Killing all but the first three makes those three glow.
            kill(w, mobs.subList(3, mobs.size()));
            w.tick(1);
            assertTrue(mobs.subList(0, 3).stream().allMatch(Entity::isCurrentlyGlowing), "the last three glow");
            kill(w, mobs);
            w.tick(2);
        }
        // The five waves hold 5, 9, 9, 13 and 19 mobs.
        assertEquals(List.of(5, 9, 9, 13, 19), sizes);
        TheDevourerEntity boss = all(w, TheDevourerEntity.class).get(0);
        // After the fifth wave the Devourer is in phase 2 and has eaten the fruit.
        assertEquals(2, boss.getPhase());
        assertTrue(fruit.isRemoved());
        assertTrue(w.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("Devourer awakens")));
        kill(w, fortressMobs(w)); // the session goes on through the boss fight
        w.tick(1);
        assertTrue(w.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("fortress has been cleared")));
    }

    @Test
    void ritualFailsWhenTheWaveDestroysTheFruit() {
        TestWorld w = new TestWorld();
        CursedFruitEntity fruit = startRitual(w, false);
        // 62 ticks are enough for the first wave to appear.
        w.tick(62);
        List<Mob> wave = fortressMobs(w);
        assertEquals(5, wave.size());
        // With no marker, the five mobs appear in a ring between 6 and 16 blocks from the fruit.
        assertTrue(wave.stream().allMatch(m -> m.distanceTo(fruit) > 6 && m.distanceTo(fruit) < 16), "a ring round the fruit");
        for (int t = 0; t < 600 && !fruit.isRemoved(); t++) w.tick(1);
        assertTrue(fruit.isRemoved());
        assertTrue(fortressMobs(w).isEmpty());
        // Once the fruit is destroyed, the wave is gone, the failure is announced and the fruit's
        // bar is removed.
        assertTrue(w.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("The ritual failed")));
        assertTrue(w.player.bossBars.stream().noneMatch(b -> b.getName().getString().contains("Cursed Fruit")));
    }

    @Test
    void fortressRefusesBuildingBucketsAndBreakingWithoutAnEndoniumPickaxe() {
        TestWorld w = new TestWorld();
        // The cracked frame alone is what makes the fortress area here.
        w.level.setBlock(w.at(0, -1, 6), MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get().defaultBlockState(), 3);
        w.useOn(new ItemStack(Items.COBBLESTONE), w.at(2, -1, 2), Direction.UP);
        w.useOn(new ItemStack(Items.WATER_BUCKET), w.at(-2, -1, 2), Direction.UP);
        w.player.gameMode.destroyBlock(w.at(3, -1, 3));
        w.player.gameMode.destroyBlock(w.at(0, -1, 6));
        assertTrue(w.level.getBlockState(w.at(2, 0, 2)).isAir() && w.level.getBlockState(w.at(-2, 0, 2)).isAir());
        assertTrue(w.level.getBlockState(w.at(3, -1, 3)).is(Blocks.STONE));
        assertTrue(w.level.getBlockState(w.at(0, -1, 6)).is(MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get()));
        // Compares the last four shown messages after stripping the § colour codes, so formatting
        // is not part of the check.
        assertEquals(List.of("Cannot build inside the fortress", "Cannot use buckets inside the fortress",
                "Fortress walls resist \u2014 Endonium pickaxe required", "Only an Endonium pickaxe can break this frame"),
                w.player.shownMessages.stream().map(m -> m.getString().replaceAll("\u00a7.", "")).toList().subList(w.player.shownMessages.size() - 4, w.player.shownMessages.size()));
        w.level.setBlock(w.at(-4, 0, -4), Blocks.WATER.defaultBlockState(), 3);
        w.tick(10);
        // A water source at (-4, 0, -4) must not spread to its neighbour.
        assertTrue(w.level.getBlockState(w.at(-3, 0, -4)).isAir(), "no flowing in the fortress");
        // Holding the Endonium pickaxe, the same two breaks succeed.
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_PICKAXE.get()));
        w.player.gameMode.destroyBlock(w.at(3, -1, 3));
        w.player.gameMode.destroyBlock(w.at(0, -1, 6));
        assertTrue(w.level.getBlockState(w.at(3, -1, 3)).isAir() && w.level.getBlockState(w.at(0, -1, 6)).isAir());
    }

    @Test
    void fortressEndermenTeleportNoFurtherThanEightBlocks() {
        TestWorld w = new TestWorld();
        // An 81-by-81 stone floor gives the enderman ground wherever it lands.
        w.fill(w.at(-40, -1, -40), w.at(40, -1, 40), Blocks.STONE.defaultBlockState());
        startRitual(w, false);
        w.tick(62);
        EnderMan enderman = all(w, EnderMan.class).get(0);
        double furthest = 0;
        for (int i = 0; i < 400; i++) { // a hurt enderman tries a random teleport up to 32 blocks away
            Vec3 from = enderman.position();
            // 400 tiny hits each give a chance to teleport, and the furthest single jump must stay
            // within 8 blocks.
            enderman.hurt(w.level.damageSources().magic(), 0.05F);
            furthest = Math.max(furthest, enderman.position().distanceTo(from));
        }
        assertTrue(furthest > 0 && furthest <= 8, "furthest " + furthest);
    }

    @Test
    void aThrownWaterSplashPotionHurtsEndMobsOnly() {
        TestWorld w = new TestWorld();
        HollowEntity hollow = w.spawn(MoarToolsModEntities.HOLLOW.get(), 0, 0, 2);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, -2, 0, 2);
        w.player.setYRot(0F); // facing the hollow
        w.player.setXRot(0F);
        // The player faces +z at level pitch and throws a plain splash potion toward the hollow.
        w.player.gameMode.useItem(w.player, w.level, w.hold(new ItemStack(Items.SPLASH_POTION)), InteractionHand.MAIN_HAND);
        w.tick(10);
        // The hollow loses more than 3 health while the zombie two blocks off loses none.
        assertTrue(hollow.getHealth() < hollow.getMaxHealth() - 3F, "hurt by " + (hollow.getMaxHealth() - hollow.getHealth()));
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
    }

    @Test
    void taggedFlyersOrbitAndSwoopTheNearestPlayer() {
        TestWorld w = new TestWorld();
        HollowEntity hollow = w.spawn(MoarToolsModEntities.HOLLOW.get(), 6, 4, 0);
        hollow.getPersistentData().putBoolean("moar_tools:custom_weapon", true);
        double turned = 0, angle = Math.atan2(hollow.getZ() - w.player.getZ(), hollow.getX() - w.player.getX());
        for (int t = 0; t < 300 && w.player.getHealth() == 20F; t++) {
            w.tick(1);
            double a = Math.atan2(hollow.getZ() - w.player.getZ(), hollow.getX() - w.player.getX());
            // IEEEremainder wraps each angle change into the range from -π to π, so crossing the
            // ±π seam counts as a small turn rather than a full circle.
            turned += Math.abs(Math.IEEEremainder(a - angle, 2 * Math.PI));
            angle = a;
        }
        assertTrue(hollow.isFallFlying() && hollow.isNoAi());
        assertFalse(hollow.isAutoSpinAttack(), "glides, not a riptide spin");
        // At least a quarter circle of orbiting before the swoop, which costs the player 7 health.
        assertTrue(turned > Math.PI / 2, "circled " + turned);
        assertEquals(13F, w.player.getHealth()); // then swooped in
    }

    @Test
    void voidTendrilHurtsSlowsAndDarkensThePlayerItReaches() {
        TestWorld w = new TestWorld();
        VoidTendrilEntity tendril = w.spawn(MoarToolsModEntities.VOID_TENDRIL.get(), 0, 0.5, 5);
        // Shot without a shooter from five blocks out, it reaches the player within 12 ticks. It
        // takes 6 health, applies slowness at amplifier 5 and darkness, and is removed.
        tendril.shoot(null, new Vec3(0, 0, -1), 0.5);
        w.tick(12);
        assertTrue(tendril.isRemoved());
        assertEquals(14F, w.player.getHealth());
        assertEquals(5, w.player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(w.player.hasEffect(MobEffects.DARKNESS));
        VoidTendrilEntity shot = w.spawn(MoarToolsModEntities.VOID_TENDRIL.get(), 0, 0.5, 0);
        // This one is shot by the player itself, then copied through save and load into a fresh
        // entity.
        shot.shoot(w.player, new Vec3(0, 0, 1), 0.5);
        VoidTendrilEntity reloaded = MoarToolsModEntities.VOID_TENDRIL.get().create(w.level); // its chunk saved and loaded again
        reloaded.load(shot.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
        shot.discard();
        w.level.addFreshEntity(reloaded);
        // Clearing the hurt cooldown from the first tendril means a hit would register, so the
        // unchanged health shows the reloaded tendril still passes its shooter.
        w.player.invulnerableTime = 0;
        w.tick(1);
        assertEquals(14F, w.player.getHealth(), "a reloaded tendril still passes its own shooter");
    }
}
