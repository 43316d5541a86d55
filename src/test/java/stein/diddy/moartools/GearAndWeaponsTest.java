/*
 * Exercises the mod's armour sets, weapons, balloons, necromancy items, tooltips and player
 * animations through the game's own paths. Each test builds a TestWorld and equips or hands items
 * to the host's server player. It then acts through attack, useItem, swing, interactOn or respawn,
 * advances ticks, and asserts health, effect amplifiers, item wear, cooldowns, persistent data or
 * what the client drew. The host player is shared across tests, so world() and the after-each
 * clean() strip its armour, inventory, motion, facing, servant list and effects. An unraised
 * zombie cannot be bound, so the scythe tests first get allies through raiseZombies and then bind
 * them.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ClientHooksStandIn;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.item.KatanaWaveProjectileEntity;
import stein.diddy.moartools.item.NecromancerMinionHandler;
import stein.diddy.moartools.item.ReaperScytheItem;
import stein.diddy.moartools.item.TotemOfDyingItem;

// Issue 11: emerald, prismarine, endonium and soul gear, katana, spears, balloons, totem, scythe and servants,
// tooltips and player animations, driven from the mod's start through the stand-in host's game paths.
class GearAndWeaponsTest {
    /**
     * Amplifier of the entity's active effect, or -1 when it has none, so one list can assert
     * present levels (0 is level I) and absent effects side by side.
     */
    private static int amp(LivingEntity e, Holder<MobEffect> effect) {
        MobEffectInstance i = e.getEffect(effect);
        return i == null ? -1 : i.getAmplifier();
    }

    // A fresh area with the player also unarmoured, with an empty inventory, still, facing +z, and free of effects and
    // servants; the same clean-up after each test, so that none of this reaches other test classes
    private TestWorld world() {
        TestWorld w = new TestWorld();
        clean();
        return w;
    }

    @AfterEach
    void clean() {
        // The player is fetched from the host here instead of from a TestWorld, so this hook runs
        // without one.
        ServerPlayer player = StandInHost.boot().player();
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
            player.setItemSlot(slot, ItemStack.EMPTY);
        // Indexes 0 to 35 are the hotbar and main storage; armour was cleared through its
        // equipment slots above.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        player.setDeltaMovement(Vec3.ZERO);
        player.setYRot(0);
        player.setXRot(0);
        // Drops the owner's list of bound servants, so the next test starts with none bound.
        player.getPersistentData().remove(ReaperScytheItem.MINION_LIST);
        // The effects are copied first because removeEffect changes the collection being iterated,
        // which would otherwise throw a ConcurrentModificationException.
        List.copyOf(player.getActiveEffects()).forEach(e -> player.removeEffect(e.getEffect()));
    }

    @Test
    void emeraldArmourShieldsVillagersByPiecesAndFullSetGivesHero() {
        TestWorld w = world();
        // Villagers 6 and 12 blocks away along x tell the reach of one piece apart from that of
        // the full set.
        Villager near = w.spawn(EntityType.VILLAGER, 6, 0, 0), far = w.spawn(EntityType.VILLAGER, 12, 0, 0);
        w.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.EMERALD_HELMET.get()));
        w.tick(41);
        // With the helmet alone, only the near villager gets Resistance I (amplifier 0); the far
        // villager and the player's Hero of the Village stay absent (-1).
        assertEquals(List.of(0, -1, -1), List.of(amp(near, MobEffects.DAMAGE_RESISTANCE), amp(far, MobEffects.DAMAGE_RESISTANCE),
                amp(w.player, MobEffects.HERO_OF_THE_VILLAGE)));
        w.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MoarToolsModItems.EMERALD_CHESTPLATE.get()));
        w.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MoarToolsModItems.EMERALD_LEGGINGS.get()));
        w.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.EMERALD_BOOTS.get()));
        w.tick(40);
        // With all four pieces both villagers get Resistance IV (amplifier 3), the far one now in
        // reach, and the player gets Hero of the Village I.
        assertEquals(List.of(3, 3, 0), List.of(amp(near, MobEffects.DAMAGE_RESISTANCE), amp(far, MobEffects.DAMAGE_RESISTANCE),
                amp(w.player, MobEffects.HERO_OF_THE_VILLAGE)));
        // A zombie starts at 20 health, so 9.5 left means the sword dealt 10.5, the 7 of the sum
        // below times 1.5.
        Zombie z = w.spawn(EntityType.ZOMBIE, 0, 0, 2);
        w.hold(new ItemStack(MoarToolsModItems.EMERALD_SWORD.get()));
        w.player.attack(z);
        assertEquals(9.5F, z.getHealth()); // (1 + 3 + tier 3) x 1.5 against the undead in the full set
    }

    @Test
    void prismarineGearInWaterBreathesSwimsHastensAndHitsWetTargetsHarder() {
        TestWorld w = world();
        w.water(3, 3);
        Zombie dry = w.spawn(EntityType.ZOMBIE, 5, 0, 0), wet = w.spawn(EntityType.ZOMBIE, 1, -2, 0);
        w.hold(new ItemStack(MoarToolsModItems.PRISMARINE_SWORD.get()));
        // Both zombies start at 20: the dry one drops to 13 and the wet one, standing in the water
        // 2 below the origin, to 10.
        w.player.attack(dry);
        w.player.attack(wet);
        assertEquals(List.of(13F, 10F), List.of(dry.getHealth(), wet.getHealth())); // 1 + 3 + 3, and 3 magic more in water
        w.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.PRISMARINE_HELMET.get()));
        w.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()));
        w.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(MoarToolsModItems.PRISMARINE_LEGGINGS.get()));
        // Three pieces worn out of the water: one tick shows neither Water Breathing nor Haste is
        // granted on dry ground.
        w.tick(1);
        assertEquals(List.of(-1, -1), List.of(amp(w.player, MobEffects.WATER_BREATHING), amp(w.player, MobEffects.DIG_SPEED)));
        // Moves the player into the water 2 below the origin, where the armour and the held hoe
        // start to act.
        w.player.teleportTo(w.origin.getX() + 0.5, w.origin.getY() - 2, w.origin.getZ() + 0.5);
        w.hold(new ItemStack(MoarToolsModItems.PRISMARINE_HOE.get()));
        w.tick(1);
        assertEquals(List.of(0, -1, 0), List.of(amp(w.player, MobEffects.WATER_BREATHING), amp(w.player, MobEffects.CONDUIT_POWER),
                amp(w.player, MobEffects.DIG_SPEED)));
        w.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.PRISMARINE_BOOTS.get()));
        w.tick(1);
        assertEquals(List.of(0, 0), List.of(amp(w.player, MobEffects.CONDUIT_POWER), amp(w.player, MobEffects.DOLPHINS_GRACE)));
    }

    @Test
    void endoniumHitsStackVoidFractureAndTheThirdRupturesPullingBystanders() {
        TestWorld w = world();
        // An iron golem starts at 100 health, enough to live through every hit below; the
        // bystander zombie stands 3 blocks to its +x side.
        IronGolem golem = w.spawn(EntityType.IRON_GOLEM, 0, 0, 2);
        Zombie bystander = w.spawn(EntityType.ZOMBIE, 3, 0, 2);
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_SWORD.get()));
        w.player.attack(golem);
        assertEquals(90F, golem.getHealth()); // 1 + 4 + tier 5
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_SPEAR.get()));
        w.tick(11); // each hit after the last one's hurt cooldown
        w.player.attack(golem);
        w.tick(11);
        // Each spear hit takes 12, so two hits leave 90 - 24 = 66, and the bystander stays at 20
        // before the third stack.
        w.player.attack(golem);
        assertEquals(List.of(66F, 20F), List.of(golem.getHealth(), bystander.getHealth())); // 1 + 6 + 5 a hit
        w.tick(11);
        // This third hit ruptures: 12 from the hit plus 12 from the rupture take the golem from 66
        // to 42, and the bystander takes 8, from 20 to 12.
        w.player.attack(golem);
        assertEquals(List.of(42F, 12F), List.of(golem.getHealth(), bystander.getHealth())); // rupture on top of the hit: 12 and 8 around
        // The bystander stands on the golem's +x side, so motion toward -x shows it was pulled
        // toward the golem.
        assertTrue(bystander.getDeltaMovement().x < 0);
        w.tick(11);
        // The fourth hit takes 12 more without a rupture: 42 - 12 = 30.
        w.player.attack(golem);
        w.tick(121); // stacks fade after 120 ticks without a hit
        // After the fade these two hits count as the first and second stack, so only 24 is taken:
        // 30 - 24 = 6.
        w.player.attack(golem);
        w.tick(11);
        w.player.attack(golem);
        assertEquals(6F, golem.getHealth()); // two more stacks, no rupture
    }

    @Test
    void endoniumSpearDashHitsAlongTheLookAndRupturesTheNearest() {
        TestWorld w = world();
        // The player faces +z, so golems 4 and 9 ahead lie on the dash path while the zombie 6
        // behind does not.
        IronGolem near = w.spawn(EntityType.IRON_GOLEM, 0, 0, 4), far = w.spawn(EntityType.IRON_GOLEM, 0, 0, 9);
        Zombie aside = w.spawn(EntityType.ZOMBIE, 0, 0, -6);
        ItemStack spear = w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_SPEAR.get()));
        // Starts the charge through the server's use path; the 20 ticks that follow cover both
        // charge and dash.
        w.player.gameMode.useItem(w.player, w.level, spear, InteractionHand.MAIN_HAND);
        w.tick(20);
        assertEquals(List.of(72F, 76F, 20F), List.of(near.getHealth(), far.getHealth(), aside.getHealth())); // 16 each, rupture 12 and 8 around
        // Near golem: 100 - 16 - 12 = 72; far golem, caught around the near one's rupture: 100 -
        // 16 - 8 = 76; the zombie behind keeps 20. The dash also leaves the player Resistance II
        // and wears the spear by 50.
        assertEquals(1, amp(w.player, MobEffects.DAMAGE_RESISTANCE));
        assertEquals(50, spear.getDamageValue());
    }

    @Test
    void emeraldSpearChargedDashLungesHitsAndCoolsDown() {
        TestWorld w = world();
        // Zombies 5 ahead and 5 behind along z; only the one ahead lies on the dash path.
        Zombie ahead = w.spawn(EntityType.ZOMBIE, 0, 0, 5), behind = w.spawn(EntityType.ZOMBIE, 0, 0, -5);
        ItemStack spear = w.hold(new ItemStack(MoarToolsModItems.EMERALD_SPEAR.get()));
        w.player.gameMode.useItem(w.player, w.level, spear, InteractionHand.MAIN_HAND);
        w.tick(10);
        // After 10 ticks the charge is still running, so the zombie ahead is untouched.
        assertEquals(20F, ahead.getHealth());
        w.tick(10);
        // By 20 ticks the dash has hit the zombie ahead for 8, from 20 to 12, and the one behind
        // is spared.
        assertEquals(List.of(12F, 20F), List.of(ahead.getHealth(), behind.getHealth()));
        assertTrue(w.player.getCooldowns().isOnCooldown(spear.getItem()));
        assertFalse(w.player.isUsingItem());
        assertEquals(50, spear.getDamageValue());
        // A second use during the cooldown does not start charging again.
        w.player.gameMode.useItem(w.player, w.level, spear, InteractionHand.MAIN_HAND);
        assertFalse(w.player.isUsingItem());
    }

    @Test
    void katanaFullSwingLaunchesAPiercingWaveThatBurstsOnAWall() {
        TestWorld w = world();
        // A stone wall across x -2 to 2 and y 0 to 3 at z 12 stands beyond both golems at z 3 and
        // 7, so the wave meets it after passing through them.
        w.fill(w.at(-2, 0, 12), w.at(2, 3, 12), Blocks.STONE.defaultBlockState());
        IronGolem first = w.spawn(EntityType.IRON_GOLEM, 0, 0, 3), second = w.spawn(EntityType.IRON_GOLEM, 0, 0, 7);
        w.hold(new ItemStack(MoarToolsModItems.KATANA.get()));
        // Resetting the attack strength makes this first swing a weak one, so no wave may appear.
        w.player.resetAttackStrengthTicker();
        w.player.swing(InteractionHand.MAIN_HAND);
        assertTrue(w.level.getEntitiesOfClass(KatanaWaveProjectileEntity.class, new AABB(w.origin).inflate(20)).isEmpty());
        // After 12 ticks the strength has recovered, and this swing spawns the wave.
        w.tick(12);
        w.player.swing(InteractionHand.MAIN_HAND);
        KatanaWaveProjectileEntity wave = w.level.getEntitiesOfClass(KatanaWaveProjectileEntity.class, new AABB(w.origin).inflate(20)).get(0);
        assertSame(w.player, wave.getOwner());
        w.tick(20);
        // The wave pierces: each golem takes 8, from 100 to 92, and the wave flies on to the wall.
        assertEquals(List.of(92F, 92F), List.of(first.getHealth(), second.getHealth()));
        assertTrue(wave.isRemoved());
        // The burst is found by particle type, a count of 22 and a z within one block of the wall.
        assertTrue(w.level.particles.stream().anyMatch(p -> p.options() == ParticleTypes.REVERSE_PORTAL && p.count() == 22
                && Math.abs(p.z() - w.origin.getZ() - 12) < 1));
    }

    // Throws the balloon by hand at a fresh zombie 3 blocks ahead (the stand-in has no ground friction: one shove
    // sends a mob far, so each throw gets its own target)
    private static Zombie throwAtZombie(TestWorld w, ItemStack balloon) {
        // Three blocks ahead along z, on the throw's path.
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0, 0, 3);
        w.hold(balloon);
        w.player.gameMode.useItem(w.player, w.level, balloon, InteractionHand.MAIN_HAND);
        w.tick(5);
        // Discarding keeps this zombie out of later splashes; the returned object still carries
        // the health and effects it ended with.
        zombie.discard();
        return zombie;
    }

    @Test
    void handThrownBalloonsSplashWaterLavaPowderSnowAndMilk() {
        TestWorld w = world();
        // The blaze and enderman stand 2 blocks to either side of the target, close enough to be
        // splashed with it.
        Blaze blaze = w.spawn(EntityType.BLAZE, 2, 0, 3);
        EnderMan enderman = w.spawn(EntityType.ENDERMAN, -2, 0, 3);
        // The player burns before the throw; the splash leaves it on fire and at 20 health.
        w.player.igniteForSeconds(5);
        ItemStack water = new ItemStack(MoarToolsModItems.WATER_BALLOON.get(), 2);
        Zombie wet = throwAtZombie(w, water);
        // Water: the zombie takes 3 (20 to 17), the blaze 11 (20 to 9) and the enderman 11 (40 to
        // 29).
        assertEquals(List.of(17F, 9F, 29F, 20F, true), List.of(wet.getHealth(), blaze.getHealth(), enderman.getHealth(), w.player.getHealth(), w.player.isOnFire()));
        // The wet zombie gets Slowness II, and the stack of 2 balloons drops to 1.
        assertEquals(List.of(1, 1), List.of(amp(wet, MobEffects.MOVEMENT_SLOWDOWN), water.getCount()));
        Zombie burnt = throwAtZombie(w, new ItemStack(MoarToolsModItems.LAVA_BALLOON.get()));
        // Lava: 5 damage, 20 to 15, and the zombie is set on fire.
        assertEquals(List.of(15F, true), List.of(burnt.getHealth(), burnt.isOnFire()));
        Zombie frozen = throwAtZombie(w, new ItemStack(MoarToolsModItems.POWDER_SNOW_BALLOON.get()));
        // Powder snow: 2 damage, 220 frozen ticks and Slowness III.
        assertEquals(List.of(18F, 220, 2), List.of(frozen.getHealth(), frozen.getTicksFrozen(), amp(frozen, MobEffects.MOVEMENT_SLOWDOWN)));
        w.player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 1));
        w.player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 400, 0));
        w.spawn(EntityType.ZOMBIE, 1, 0, 3).addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 2));
        throwAtZombie(w, new ItemStack(MoarToolsModItems.MILK_BALLOON.get()));
        // The thrown-at zombie has been discarded, so the only zombie left in range is the one
        // given Slowness.
        Zombie soothed = w.level.getEntitiesOfClass(Zombie.class, new AABB(w.origin).inflate(30)).get(0);
        // Milk lowers the effects here by one level and removes those at level I: Weakness II
        // becomes I, Haste goes, Slowness III becomes II, and the zombie takes no damage.
        assertEquals(List.of(0, -1, 1, 20F), List.of(amp(w.player, MobEffects.WEAKNESS), amp(w.player, MobEffects.DIG_SPEED),
                amp(soothed, MobEffects.MOVEMENT_SLOWDOWN), soothed.getHealth()));
        // The milk also cuts the remaining duration below half of the 400 ticks it started with.
        assertTrue(w.player.getEffect(MobEffects.WEAKNESS).getDuration() < 200);
    }

    @Test
    void balloonLauncherDrawsAmmoFromOffhandThenInventoryAndCoolsDown() {
        TestWorld w = world();
        ItemStack launcher = w.hold(new ItemStack(MoarToolsModItems.BALLOON_LAUNCHER.get()));
        // With no balloon anywhere the use fails at once and the no-ammo message is the last one
        // shown.
        w.player.gameMode.useItem(w.player, w.level, launcher, InteractionHand.MAIN_HAND);
        assertFalse(w.player.isUsingItem());
        assertEquals(Component.translatable("message.moar_tools.balloon_launcher.no_ammo"), w.player.shownMessages.get(w.player.shownMessages.size() - 1));
        // One water balloon goes in the offhand and three lava balloons in slot 5; the offhand is
        // drawn from first.
        ItemStack offhand = new ItemStack(MoarToolsModItems.WATER_BALLOON.get()), stored = new ItemStack(MoarToolsModItems.LAVA_BALLOON.get(), 3);
        w.player.setItemInHand(InteractionHand.OFF_HAND, offhand);
        w.player.getInventory().setItem(5, stored);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0, 0, 6);
        w.player.gameMode.useItem(w.player, w.level, launcher, InteractionHand.MAIN_HAND);
        // Thirty ticks of drawing count as a full draw here.
        w.tick(30);
        w.player.releaseUsingItem();
        w.tick(5);
        // The offhand balloon is used up, the inventory stack is untouched, and the launcher wears
        // by 1.
        assertEquals(List.of(0, 3, 1), List.of(offhand.getCount(), stored.getCount(), launcher.getDamageValue()));
        assertEquals(10F, zombie.getHealth()); // 8 x 1.25 at full draw
        assertTrue(w.player.getCooldowns().isOnCooldown(launcher.getItem()));
        // Waiting 40 ticks lets the cooldown run out before the next use.
        w.tick(40);
        // The first zombie is removed so the lava shot can only hit the fresh one.
        zombie.discard();
        Zombie next = w.spawn(EntityType.ZOMBIE, 0, 0, 6);
        w.player.gameMode.useItem(w.player, w.level, launcher, InteractionHand.MAIN_HAND);
        w.tick(10); // a short draw: 2 ticks over the minimum, 12 x 0.8125
        w.player.releaseUsingItem();
        w.tick(10);
        // The lava shot takes one from the inventory stack (3 to 2), sets the target on fire and
        // takes 9.75 from 20, leaving 10.25.
        assertEquals(List.of(2, true, 10.25F), List.of(stored.getCount(), next.isOnFire(), next.getHealth()));
    }

    @Test
    void totemOfDyingRaisesRecentUndeadAsAlliesOfTheUserThenCoolsDown() {
        TestWorld w = world();
        Zombie fallen = w.spawn(EntityType.ZOMBIE, 3, 0, 3);
        // The raised ally is later checked to still hold this iron sword; the villager checks that
        // only undead are raised.
        fallen.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        Villager villager = w.spawn(EntityType.VILLAGER, -3, 0, 3);
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_SWORD.get()));
        // The endonium sword deals 10 (1 + 4 + 5), so two hits kill a 20-health victim;
        // alternating victims with 6-tick waits puts 12 ticks between hits on the same one.
        for (LivingEntity victim : List.of(fallen, villager, fallen, villager)) { // each hit after the victim's hurt cooldown
            w.player.attack(victim);
            w.tick(6);
        }
        w.tick(6);
        // Spawned after the deaths, 6 behind, so it is not raised and becomes the ally's target.
        Zombie foe = w.spawn(EntityType.ZOMBIE, 0, 0, -6);
        ItemStack totem = w.hold(new ItemStack(MoarToolsModItems.TOTEM_OF_DYING.get()));
        // Thirty blocks along x puts both deaths out of the totem's reach, so the use does
        // nothing.
        w.player.teleportTo(w.origin.getX() + 30.5, w.origin.getY(), w.origin.getZ() + 0.5);
        assertFalse(w.player.gameMode.useItem(w.player, w.level, totem, InteractionHand.MAIN_HAND).consumesAction()); // none near
        w.player.teleportTo(w.origin.getX() + 0.5, w.origin.getY(), w.origin.getZ() + 0.5);
        assertTrue(w.player.gameMode.useItem(w.player, w.level, totem, InteractionHand.MAIN_HAND).consumesAction());
        List<Zombie> risen = w.level.getEntitiesOfClass(Zombie.class, new AABB(w.origin).inflate(30), z -> z.isAlive() && z != foe);
        // Exactly one zombie is risen besides the foe, and the villager stays dead.
        assertEquals(1, risen.size());
        assertTrue(w.level.getEntitiesOfClass(Villager.class, new AABB(w.origin).inflate(30), Villager::isAlive).isEmpty());
        Zombie ally = risen.get(0);
        assertEquals(List.of(true, w.player.getUUID(), Items.IRON_SWORD, 1), List.of(ally.getPersistentData().getBoolean(TotemOfDyingItem.RISEN_ALLY),
                ally.getPersistentData().getUUID("moar_tools:risen_owner"), ally.getMainHandItem().getItem(), totem.getDamageValue()));
        // The ally starts below the origin's level and climbs to it within 20 ticks.
        assertTrue(ally.getY() < w.origin.getY());
        w.tick(20);
        assertEquals(List.of((double) w.origin.getY(), foe), List.of(Math.floor(ally.getY()), ally.getTarget()));
        // The same totem now refuses and its wear stays at 1, so a failed use costs nothing.
        assertFalse(w.player.gameMode.useItem(w.player, w.level, totem, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(1, totem.getDamageValue());
        ItemStack second = w.hold(new ItemStack(MoarToolsModItems.TOTEM_OF_DYING.get())); // the zombie was raised already
        assertFalse(w.player.gameMode.useItem(w.player, w.level, second, InteractionHand.MAIN_HAND).consumesAction());
    }

    // Zombies slain at the given x (z 3) and raised by the player's Totem of Dying: risen allies of the player, once risen
    private static List<Zombie> raiseZombies(TestWorld w, int... xs) {
        // The endonium sword's 10 per hit kills each 20-health zombie in two hits.
        w.hold(new ItemStack(MoarToolsModItems.ENDONIUM_SWORD.get()));
        for (int x : xs) {
            Zombie z = w.spawn(EntityType.ZOMBIE, x, 0, 3);
            w.player.attack(z);
            w.tick(11); // after the hurt cooldown
            w.player.attack(z);
        }
        ItemStack totem = w.hold(new ItemStack(MoarToolsModItems.TOTEM_OF_DYING.get()));
        // The 20 ticks let the allies finish rising before they are collected.
        w.player.gameMode.useItem(w.player, w.level, totem, InteractionHand.MAIN_HAND);
        w.tick(20);
        // Filtering on the ally flag leaves out any other zombie in range, such as a stranger or a
        // foe.
        return w.level.getEntitiesOfClass(Zombie.class, new AABB(w.origin).inflate(30),
                z -> z.isAlive() && z.getPersistentData().getBoolean(TotemOfDyingItem.RISEN_ALLY));
    }

    /**
     * True when using the held item on the zombie took effect: a new bind or, for one already
     * bound, a mode toggle.
     */
    private static boolean bind(TestWorld w, Zombie servant) {
        return w.player.interactOn(servant, InteractionHand.MAIN_HAND).consumesAction();
    }

    @Test
    void reaperScytheBindsRisenAlliesUpToSoulCapacityAndTogglesFollowAndGuard() {
        TestWorld w = world();
        // A zombie that was never raised, placed apart from the two that will be.
        Zombie stranger = w.spawn(EntityType.ZOMBIE, 6, 0, -6);
        List<Zombie> risen = raiseZombies(w, -2, 2);
        Zombie first = risen.get(0), second = risen.get(1);
        ItemStack scythe = w.hold(new ItemStack(MoarToolsModItems.REAPER_SCYTHE.get()));
        assertFalse(bind(w, stranger));
        assertTrue(bind(w, first));
        assertFalse(bind(w, second)); // one servant without soul armour
        w.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.SOUL_HELMET.get()));
        assertTrue(bind(w, second));
        // Tag type 8 is the NBT string tag; the list holds both servants' UUIDs as strings.
        assertEquals(2, w.player.getPersistentData().getList(ReaperScytheItem.MINION_LIST, 8).size());
        // A new servant starts in follow mode, and each bind wears the scythe by 1.
        assertEquals(List.of("follow", 2), List.of(first.getPersistentData().getString(NecromancerMinionHandler.MODE), scythe.getDamageValue()));
        // Removing the stranger leaves the intruder spawned later as the only other zombie the
        // guard could target.
        stranger.discard();
        assertTrue(bind(w, second)); // bound: the scythe toggles guard
        assertEquals("guard", second.getPersistentData().getString(NecromancerMinionHandler.MODE));
        w.player.teleportTo(w.origin.getX() + 12.5, w.origin.getY(), w.origin.getZ() + 0.5);
        w.tick(2);
        // The follower paths to the player's block 12 away, while the guard sets no path at all.
        assertEquals(w.player.blockPosition(), first.getNavigation().getTargetPos());
        assertNull(second.getNavigation().getTargetPos());
        w.player.teleportTo(w.origin.getX() + 60.5, w.origin.getY(), w.origin.getZ() + 0.5);
        w.tick(1);
        // Sixty blocks away the follower is teleported to within 2 of the player instead of
        // walking.
        assertTrue(first.distanceTo(w.player) < 2);
        Zombie intruder = w.spawn(EntityType.ZOMBIE, 2, 0, 8);
        w.tick(1);
        // A zombie coming near the guard becomes its target within a tick.
        assertEquals(intruder, second.getTarget());
        w.tick(300); // past the risen allies' lifespan: bound servants stay
        assertTrue(first.isAlive() && second.isAlive());
    }

    @Test
    void servantsReachTheInventoryHudAndUnbindWhenSoulArmourComesOff() {
        TestWorld w = world();
        List<Zombie> risen = raiseZombies(w, -2, 2);
        // Soul boots raise the servant capacity to two, so both allies can be bound.
        w.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.SOUL_BOOTS.get()));
        w.hold(new ItemStack(MoarToolsModItems.REAPER_SCYTHE.get()));
        risen.forEach(z -> bind(w, z));
        w.hold(ItemStack.EMPTY);
        // A bare-handed hit deals 1, which shows as 19/20 in the panel below.
        w.player.attack(risen.get(0));
        w.tick(10);
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new InventoryScreen(mc.player));
        mc.drawnText.clear();
        ClientHooksStandIn.frame(0);
        mc.setScreen(null);
        // Only the title and health lines are kept from the drawn text: one per servant, in bind
        // order.
        assertEquals(List.of("§5§lSoul Servants", "19/20", "20/20"), mc.drawnText.stream().filter(t -> t.contains("/") || t.contains("Soul")).toList());
        w.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        w.tick(10);
        // Without the boots capacity drops back to one, and the message names the single servant
        // beyond it.
        assertEquals("§5Your weakened soul bond can no longer hold 1 servant.", w.player.shownMessages.get(w.player.shownMessages.size() - 1).getString());
        w.tick(60);
        // Seventy ticks after the boots came off the unbound servant still lives; by 100 it is
        // removed, while the first stays bound and alone in the list.
        assertTrue(risen.get(1).isAlive());
        w.tick(30);
        assertEquals(List.of(true, true), List.of(risen.get(0).isAlive(), risen.get(1).isRemoved()));
        assertEquals(List.of(risen.get(0).getUUID().toString()), List.of(w.player.getPersistentData().getList(ReaperScytheItem.MINION_LIST, 8).getString(0)));
        // Its chunk unloaded, the servant shows as a preview of its kind, made in the client's level also after the client changes level
        risen.get(0).remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        w.tick(10);
        mc.setScreen(new InventoryScreen(mc.player));
        ClientHooksStandIn.frame(0);
        w.host.server().getPlayerList().respawn(w.player, true, Entity.RemovalReason.CHANGED_DIMENSION); // back from the End
        w.tick(10);
        mc.setScreen(new InventoryScreen(mc.player));
        mc.drawnInScreens.clear();
        ClientHooksStandIn.frame(0);
        mc.setScreen(null);
        // The one entity drawn is a zombie in the client's current level, not the level it had
        // before the respawn.
        assertEquals(List.of(List.of(EntityType.ZOMBIE, mc.level)), mc.drawnInScreens.stream().map(e -> List.of(e.getType(), e.level())).toList());
    }

    // The tooltip as the client builds it for a hovered stack: the item's hover text, then ItemTooltipEvent
    private static List<String> tooltip(Item item) {
        Minecraft mc = Minecraft.getInstance();
        // skip(1) drops the item name, leaving only the lines added to it.
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL)
                .stream().skip(1).map(Component::getString).toList();
    }

    @Test
    void eachItemGroupShowsItsLoreLine() {
        // Built only so the client has the level and player the tooltips read.
        new TestWorld();
        // Insertion order is kept, so the items are checked in the order listed.
        Map<Item, String> lore = new LinkedHashMap<>();
        lore.put(MoarToolsModItems.LAVA_BALLOON.get(), "Splashes lava: sets what it hits on fire");
        lore.put(MoarToolsModItems.BALLOON_LAUNCHER.get(), "Hold to charge, release to launch a balloon from your offhand or inventory");
        lore.put(MoarToolsModItems.KATANA.get(), "A full-strength swing sends out a piercing wave");
        lore.put(MoarToolsModItems.EMERALD_BOOTS.get(), "Villagers near you are protected; the full set makes you a hero");
        lore.put(MoarToolsModItems.TOTEM_OF_DYING.get(), "Raises the undead that died nearby as your allies");
        lore.put(MoarToolsModItems.REAPER_SCYTHE.get(), "Claims risen allies as servants that follow or guard");
        lore.put(MoarToolsModItems.SOUL_CHESTPLATE.get(), "Each piece lets you keep more servants");
        lore.put(MoarToolsModItems.PRISMARINE_SWORD.get(), "Deals more damage to wet foes");
        lore.put(MoarToolsModItems.PRISMARINE_HOE.get(), "Grants Haste when held under water");
        lore.put(MoarToolsModItems.PRISMARINE_HELMET.get(), "Breathe under water; the full set brings Conduit Power and Dolphin's Grace");
        lore.put(MoarToolsModItems.ENDONIUM_AXE.get(), "Forged from endonium: its pickaxe can break into the End fortress");
        lore.put(MoarToolsModItems.MUMMY_WRAPPING.get(), "Unwound from a bound villager");
        // Each item must show exactly its one line; the item's string is the failure message.
        lore.forEach((item, line) -> assertEquals(List.of(line), tooltip(item), item.toString()));
        assertEquals(List.of("Hold to charge a dash"), tooltip(MoarToolsModItems.EMERALD_SPEAR.get()));
        // The endonium spear adds its own three lines after the line it shares with the emerald
        // spear.
        assertEquals(List.of("Hold to charge a dash", "Hits stack Void Fracture on the target",
                "The third stack ruptures, pulling and hurting all around", "The dash ends in a rupture"), tooltip(MoarToolsModItems.ENDONIUM_SPEAR.get()));
        // A vanilla item gets no added lines.
        assertEquals(List.of(), tooltip(Items.DIAMOND_SWORD));
    }

    // One client tick and frame, then the client player's animation layers as "priority name"
    private static List<String> animationLayers(TestWorld w) {
        // A tick and then a frame, so that held items and swings reach the client before its
        // layers are read.
        w.tick(1);
        ClientHooksStandIn.frame(0);
        // Each layer is read as a ModifierLayer playing a KeyframeAnimationPlayer; the key is its
        // priority.
        return PlayerAnimationAccess.getPlayerAnimLayer(Minecraft.getInstance().player).getLayers().stream()
                .map(e -> e.getKey() + " " + ((KeyframeAnimationPlayer) ((ModifierLayer<?>) e.getValue()).getAnimation()).getData().name).toList();
    }

    @Test
    void holdingKatanaSpearOrWandPlaysItsHoldAnimationAndAKatanaSwingPlaysTheSwing() {
        TestWorld w = world();
        w.hold(new ItemStack(MoarToolsModItems.KATANA.get()));
        assertEquals(List.of("120 katana_hold"), animationLayers(w));
        w.player.swing(InteractionHand.MAIN_HAND);
        // The swing plays at priority 130 above the hold, and after 10 ticks only the hold is
        // left.
        assertEquals(List.of("120 katana_hold", "130 katana_swing"), animationLayers(w));
        w.tick(10);
        assertEquals(List.of("120 katana_hold"), animationLayers(w));
        w.hold(ItemStack.EMPTY);
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MoarToolsModItems.ENDONIUM_SPEAR.get()));
        // The spear is held in the offhand here and plays its hold at priority 100.
        assertEquals(List.of("100 spear_hold"), animationLayers(w));
        w.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        w.hold(new ItemStack(MoarToolsModItems.WAND_OF_NAUTILUS.get()));
        assertEquals(List.of("120 wand_hold"), animationLayers(w));
        w.hold(ItemStack.EMPTY);
        assertEquals(List.of(), animationLayers(w));
        // Back from the End the client player is made anew, still holding the item: its hold animation plays on
        ServerPlayer player = w.player;
        for (Item item : List.of(MoarToolsModItems.KATANA.get(), MoarToolsModItems.WAND_OF_NAUTILUS.get())) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            List<String> held = animationLayers(w);
            player = w.host.server().getPlayerList().respawn(player, true, Entity.RemovalReason.CHANGED_DIMENSION);
            // The layers seen before the respawn must be seen again after it.
            assertEquals(held, animationLayers(w));
        }
    }

    @Test
    void servantsStayBoundThroughTheOwnersDeath() {
        TestWorld w = world();
        Zombie servant = raiseZombies(w, 0).get(0);
        w.hold(new ItemStack(MoarToolsModItems.REAPER_SCYTHE.get()));
        bind(w, servant);
        // A hundred magic damage kills the player outright.
        w.player.hurt(w.level.damageSources().magic(), 100);
        // Respawning with keep-all false, as after death; the list of bound servants must still be
        // in the new player's data.
        ServerPlayer respawned = w.host.server().getPlayerList().respawn(w.player, false, Entity.RemovalReason.KILLED);
        assertEquals(List.of(servant.getUUID().toString()), List.of(respawned.getPersistentData().getList(ReaperScytheItem.MINION_LIST, 8).getString(0)));
        w.tick(2);
        assertTrue(servant.isAlive() && servant.distanceTo(respawned) < 2); // it teleports to its owner, now far away
        // A hundred magic damage kills the servant too.
        servant.hurt(w.level.damageSources().magic(), 100);
        assertTrue(respawned.getPersistentData().getList(ReaperScytheItem.MINION_LIST, 8).isEmpty()); // a slain servant frees its place
    }
}
