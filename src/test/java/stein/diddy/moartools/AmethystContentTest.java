/*
 * Checks the amethyst content end to end through in-game actions. Most tests build their own
 * TestWorld, spawn mobs and place blocks at small offsets, then have the player attack, use items
 * or break blocks. They advance ticks and assert health, Crystal Shatter levels, block states,
 * particles, drops or loot. The brewing test needs no world and only boots the host for its
 * PotionBrewing.
 */
package stein.diddy.moartools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.registries.DeferredItem;
import org.junit.jupiter.api.Test;
import stein.diddy.moartools.init.*;
import stein.diddy.moartools.item.AmethystCreeperEntity;
import stein.diddy.moartools.item.AmethystCreeperHeadBlockEntity;
import stein.diddy.moartools.item.AmethystCreeperSkullType;

// Issue 10: the amethyst content (Crystal Shatter, tools, potions, spear, quartz, creeper, head, stalagmite, geode)
// driven from the mod's start through the stand-in host's game paths.
class AmethystContentTest {
    private static int shatterLevel(net.minecraft.world.entity.LivingEntity e) {
        MobEffectInstance i = e.getEffect(MoarToolsModEffects.CRYSTAL_SHATTER);
        return i == null ? -1 : i.getAmplifier();
    }

    @Test
    void crystalShatterHurtsBearerAndNeighboursButSparesAmethystArmour() {
        TestWorld w = new TestWorld();
        Zombie bearer = w.spawn(EntityType.ZOMBIE, 0, 0, 4), near = w.spawn(EntityType.ZOMBIE, 1, 0, 4);
        Zombie armoured = w.spawn(EntityType.ZOMBIE, -1, 0, 4), far = w.spawn(EntityType.ZOMBIE, 5, 0, 4);
        armoured.setItemSlot(EquipmentSlot.FEET, new ItemStack(MoarToolsModItems.AMETHYST_BOOTS.get()));
        Zombie armouredBearer = w.spawn(EntityType.ZOMBIE, -6, 0, 4);
        armouredBearer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(MoarToolsModItems.AMETHYST_HELMET.get()));
        bearer.addEffect(new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 41, 1)); // every 15 ticks, 1 damage
        armouredBearer.addEffect(new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 41, 1));
        // The 45 ticks outlast the 41-tick effect, which fits two pulses, so the bearer and the
        // zombie one block away each end at 18. The zombie five blocks away is out of reach. A
        // single amethyst piece, boots on a neighbour or a helmet on a bearer, blocks all of the
        // damage.
        w.tick(45);
        assertEquals(List.of(18F, 18F, 20F, 20F, 20F),
                List.of(bearer.getHealth(), near.getHealth(), armoured.getHealth(), far.getHealth(), armouredBearer.getHealth()));
        assertFalse(bearer.hasEffect(MoarToolsModEffects.CRYSTAL_SHATTER));
    }

    @Test
    void amethystToolHitShattersRisesAndBursts() {
        TestWorld w = new TestWorld();
        // Each amethyst tool, the spear included, must put a fresh zombie at amplifier 0; discard
        // clears the spot for the next one.
        for (DeferredItem<Item> tool : List.of(MoarToolsModItems.AMETHYST_SWORD, MoarToolsModItems.AMETHYST_AXE, MoarToolsModItems.AMETHYST_PICKAXE,
                MoarToolsModItems.AMETHYST_SHOVEL, MoarToolsModItems.AMETHYST_HOE, MoarToolsModItems.AMETHYST_SPEAR)) {
            Zombie z = w.spawn(EntityType.ZOMBIE, 0, 0, 2);
            w.hold(new ItemStack(tool.get()));
            w.player.attack(z);
            assertEquals(0, shatterLevel(z), tool.getId().toString());
            z.discard();
        }
        // The spear is still held from the loop's last pass, so every hit on the golem below uses
        // it.
        IronGolem golem = w.spawn(EntityType.IRON_GOLEM, 0, 0, 2);
        w.player.attack(golem);
        // After 101 ticks the golem carries no Shatter, yet the next hit sets amplifier 1. The hit
        // after that bursts and clears it, and the one after that starts over at 0.
        w.tick(101);
        assertEquals(-1, shatterLevel(golem));
        w.player.attack(golem);
        assertEquals(1, shatterLevel(golem));
        w.tick(11); // each hit after the golem's hurt cooldown
        // Spawned two blocks from the golem just before the bursting hit, so its drop from 20 to
        // 16 is the burst's 4 alone.
        Zombie bystander = w.spawn(EntityType.ZOMBIE, 2, 0, 2);
        float health = w.player.getHealth(), golemHealth = golem.getHealth();
        w.player.attack(golem);
        assertEquals(-1, shatterLevel(golem));
        assertEquals(golemHealth - 12F, golem.getHealth(), "the spear's 8 and the burst's 4 on top");
        assertEquals(16F, bystander.getHealth());
        assertEquals(health, w.player.getHealth(), "the burst spares the player who swung");
        w.tick(11);
        w.player.attack(golem);
        assertEquals(0, shatterLevel(golem));
        Zombie plain = w.spawn(EntityType.ZOMBIE, -2, 0, 2);
        // As a control, a plain iron sword applies no Shatter at all.
        w.hold(new ItemStack(Items.IRON_SWORD));
        w.player.attack(plain);
        assertEquals(-1, shatterLevel(plain));
    }

    @Test
    void crystalizingPotionsAndTheirBrewing() {
        // No world is needed here; the booted host supplies the brewing recipes.
        PotionBrewing brewing = StandInHost.boot().potionBrewing();
        Map<String, Potion> potions = List.of("crystalizing", "crystalizing_long", "crystalizing_strong").stream().collect(Collectors.toMap(
                n -> n, n -> BuiltInRegistries.POTION.get(ResourceLocation.fromNamespaceAndPath("moar_tools", n))));
        // Durations are in ticks, so 900, 1800 and 600 are 45, 90 and 30 seconds. Only the first
        // effect of each potion is checked.
        for (var e : Map.of("crystalizing", List.of(900, 0), "crystalizing_long", List.of(1800, 0), "crystalizing_strong", List.of(600, 1)).entrySet()) {
            MobEffectInstance effect = potions.get(e.getKey()).getEffects().get(0);
            assertTrue(effect.getEffect().is(MoarToolsModEffects.CRYSTAL_SHATTER.getKey()), e.getKey());
            assertEquals(e.getValue(), List.of(effect.getDuration(), effect.getAmplifier()), e.getKey());
        }
        // Amethyst quartz brewed into an awkward splash potion gives the base crystalizing potion,
        // which then feeds the redstone and glowstone steps.
        ItemStack crystalizing = brewing.mix(new ItemStack(MoarToolsModItems.AMETHYST_QUARTZ.get()),
                PotionContents.createItemStack(Items.SPLASH_POTION, Potions.AWKWARD));
        // assertSame compares the registered Potion objects themselves, not just their names.
        assertSame(potions.get("crystalizing"), crystalizing.get(DataComponents.POTION_CONTENTS).potion().get().value());
        assertSame(potions.get("crystalizing_long"), brewing.mix(new ItemStack(Items.REDSTONE), crystalizing).get(DataComponents.POTION_CONTENTS).potion().get().value());
        assertSame(potions.get("crystalizing_strong"), brewing.mix(new ItemStack(Items.GLOWSTONE_DUST), crystalizing).get(DataComponents.POTION_CONTENTS).potion().get().value());
    }

    @Test
    void amethystSpearDashesAfterFifteenTicks() {
        TestWorld w = new TestWorld();
        Zombie swept = w.spawn(EntityType.ZOMBIE, 0, 0, 4), beside = w.spawn(EntityType.ZOMBIE, 3, 0, 4), behind = w.spawn(EntityType.ZOMBIE, 0, 0, -4);
        ItemStack spear = w.hold(new ItemStack(MoarToolsModItems.AMETHYST_SPEAR.get()));
        // Starts charging the spear. After 15 ticks nothing has been hit yet, and the dash lands
        // on the 16th tick.
        w.player.gameMode.useItem(w.player, w.level, spear, InteractionHand.MAIN_HAND);
        w.tick(15);
        assertEquals(20F, swept.getHealth());
        w.tick(1);
        // dash 8 to the swept, splash 4 beside it; the hits with the amethyst spear shatter both (their first 0.5 falls in the hurt cooldown)
        assertEquals(List.of(12F, 16F, 20F), List.of(swept.getHealth(), beside.getHealth(), behind.getHealth()));
        // The dash uses 50 points of durability, starts an item cooldown and ends the use. It also
        // carries the player forward along +z, toward the zombies at z 4 and away from the one
        // behind.
        assertEquals(50, spear.getDamageValue());
        assertTrue(w.player.getCooldowns().isOnCooldown(spear.getItem()));
        assertFalse(w.player.isUsingItem());
        assertTrue(w.player.getDeltaMovement().z > 0 || w.player.getZ() > w.origin.getZ() + 1);
    }

    @Test
    void buddingAmethystDropsQuartzOnlyToSilkTouch() {
        TestWorld w = new TestWorld();
        ItemStack silk = new ItemStack(Items.NETHERITE_PICKAXE);
        // The enchantment holder comes from the world's registry, because enchantments are
        // data-driven.
        silk.enchant(w.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH), 1);
        for (ItemStack tool : List.of(silk, new ItemStack(Items.NETHERITE_PICKAXE))) {
            // The two breaks sit four blocks apart, so the one-block search boxes around them
            // never overlap and each drop is counted once.
            BlockPos pos = w.at(2, 0, tool == silk ? 0 : 4);
            w.level.setBlock(pos, Blocks.BUDDING_AMETHYST.defaultBlockState(), 3);
            w.hold(tool);
            assertTrue(w.player.gameMode.destroyBlock(pos));
            List<ItemEntity> quartz = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1),
                    e -> e.getItem().is(MoarToolsModItems.AMETHYST_QUARTZ.get()));
            assertEquals(tool == silk ? 1 : 0, quartz.stream().mapToInt(e -> e.getItem().getCount()).sum());
        }
    }

    @Test
    void amethystCreeperCrystalBlastInsteadOfExplosion() {
        TestWorld w = new TestWorld();
        AmethystCreeperEntity creeper = w.spawn(MoarToolsModEntities.AMETHYST_CREEPER.get(), 0, 0, 2);
        AmethystCreeperEntity other = w.spawn(MoarToolsModEntities.AMETHYST_CREEPER.get(), 3, 0, 2);
        Zombie near = w.spawn(EntityType.ZOMBIE, -1, 0, 2), far = w.spawn(EntityType.ZOMBIE, 0, 0, 9);
        Zombie corner = w.spawn(EntityType.ZOMBIE, 5, 0, 7); // in the blast box, 7 blocks away
        creeper.setTarget(w.player);
        List<Integer> rings = new ArrayList<>();
        // Runs for at most 45 ticks and stops once a tick after the blast records no ring
        // particles.
        for (int t = 0; t < 45 && (rings.isEmpty() || rings.get(rings.size() - 1) > 0); t++) {
            int before = w.level.particles.size();
            w.tick(1);
            // These checks run only on the tick the creeper vanishes. The adjacent zombie and the
            // targeted player reach amplifier 2, the zombie seven blocks away is untouched, and
            // the other amethyst creeper takes neither the effect nor damage.
            if (creeper.isRemoved() && rings.isEmpty()) {
                assertEquals(2, shatterLevel(near));
                assertEquals(2, shatterLevel(w.player));
                assertEquals(-1, shatterLevel(other));
                assertEquals(-1, shatterLevel(far));
                assertEquals(-1, shatterLevel(corner));
                assertEquals(other.getMaxHealth(), other.getHealth());
                assertTrue(near.getHealth() <= 15F, "blast damage " + near.getHealth());
            }
            // Counts only this tick's cherry leaf particles sent with count 0, which the game
            // treats as single particles moving along the given offsets. Each entry is therefore
            // the size of that tick's ring.
            if (creeper.isRemoved())
                rings.add((int) w.level.particles.subList(before, w.level.particles.size()).stream()
                        .filter(p -> p.options() == ParticleTypes.CHERRY_LEAVES && p.count() == 0).count());
        }
        // The rings grow by 8 particles a tick, from 24 to 80 over eight ticks, and then a tick
        // with none ends the loop.
        assertEquals(List.of(24, 32, 40, 48, 56, 64, 72, 80, 0), rings);
        // The 9-by-9 floor around the creeper is still stone, so the blast breaks no blocks.
        for (BlockPos pos : BlockPos.betweenClosed(w.at(-4, -1, -2), w.at(4, -1, 6)))
            assertTrue(w.level.getBlockState(pos).is(Blocks.STONE), pos.toString());
    }

    @Test
    void amethystCreeperHeadPlacedAndGrownBesideBuddingAmethyst() {
        TestWorld w = new TestWorld();
        // Using the head item on the top face of the block below places it at offset (0, 0, 2).
        w.useOn(new ItemStack(MoarToolsModItems.AMETHYST_CREEPER_HEAD.get()), w.at(0, -1, 2), Direction.UP);
        BlockState head = w.level.getBlockState(w.at(0, 0, 2));
        assertTrue(head.is(MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()));
        assertSame(AmethystCreeperSkullType.INSTANCE, ((SkullBlock) head.getBlock()).getType());
        assertSame(MoarToolsModBlockEntities.AMETHYST_CREEPER_HEAD.get(),
                assertInstanceOf(AmethystCreeperHeadBlockEntity.class, w.level.getBlockEntity(w.at(0, 0, 2))).getType());

        BlockPos budding = w.at(4, 2, 4);
        // The east cluster is turned to face north, so unlike the other five it does not point
        // away from the budding block.
        for (Direction d : Direction.values())
            w.level.setBlock(budding.relative(d), Blocks.AMETHYST_CLUSTER.defaultBlockState()
                    .setValue(BlockStateProperties.FACING, d == Direction.EAST ? Direction.NORTH : d), 2);
        // Each of the 200 passes swaps the budding block for stone and back with flag 3, placing
        // the budding block afresh every time.
        for (int i = 0; i < 200; i++) {
            w.level.setBlock(budding, Blocks.STONE.defaultBlockState(), 3);
            w.level.setBlock(budding, Blocks.BUDDING_AMETHYST.defaultBlockState(), 3);
        }
        // Every cluster pointing away from the budding block must now be a head, while the one
        // facing north stays a cluster.
        for (Direction d : Direction.values())
            assertTrue(w.level.getBlockState(budding.relative(d)).is(d == Direction.EAST ? Blocks.AMETHYST_CLUSTER
                    : MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()), d.toString());

        BlockPos grown = w.at(-4, 3, 4); // the budding block below grows its large bud into a cluster, as its random tick does
        w.level.setBlock(grown.below(), Blocks.BUDDING_AMETHYST.defaultBlockState(), 3);
        for (int i = 0; i < 200 && !w.level.getBlockState(grown).is(MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()); i++) {
            w.level.setBlock(grown, Blocks.LARGE_AMETHYST_BUD.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP), 3);
            w.level.setBlock(grown, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP), 3);
        }
        assertTrue(w.level.getBlockState(grown).is(MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()));
    }

    @Test
    void amethystStalagmitePlacedLikeDripstoneAndFallOntoTipHurtsMore() {
        TestWorld w = new TestWorld();
        w.useOn(new ItemStack(MoarToolsModItems.AMETHYST_STALAGMITE.get()), w.at(2, -1, 2), Direction.UP);
        // The second use, on top of the first stalagmite, extends it into a two-block column:
        // frustum below and tip on top, both pointing up.
        w.useOn(new ItemStack(MoarToolsModItems.AMETHYST_STALAGMITE.get()), w.at(2, 0, 2), Direction.UP);
        BlockState base = w.level.getBlockState(w.at(2, 0, 2)), tip = w.level.getBlockState(w.at(2, 1, 2));
        assertEquals(List.of(Direction.UP, DripstoneThickness.FRUSTUM, Direction.UP, DripstoneThickness.TIP),
                List.of(base.getValue(BlockStateProperties.VERTICAL_DIRECTION), base.getValue(BlockStateProperties.DRIPSTONE_THICKNESS),
                        tip.getValue(BlockStateProperties.VERTICAL_DIRECTION), tip.getValue(BlockStateProperties.DRIPSTONE_THICKNESS)));
        Zombie onTip = w.spawn(EntityType.ZOMBIE, 2, 4, 2), onStone = w.spawn(EntityType.ZOMBIE, -2, 2, 2); // both 2 above where they land
        onTip.setDeltaMovement(0, -1, 0);
        onStone.setDeltaMovement(0, -1, 0);
        // After ten ticks of falling, the zombie that dropped two blocks onto stone is unharmed,
        // while the same drop onto the tip costs more than 8 health.
        w.tick(10);
        assertEquals(20F, onStone.getHealth());
        assertTrue(onTip.getHealth() < 20F - 8F, "tip fall " + onTip.getHealth());
        w.player.gameMode.destroyBlock(w.at(2, -1, 2)); // its support gone, the column breaks
        w.tick(5);
        assertTrue(w.level.getBlockState(w.at(2, 0, 2)).isAir() && w.level.getBlockState(w.at(2, 1, 2)).isAir());

        // A ceiling stone at y 6 holds a downward-pointing stalagmite at y 5, with a zombie
        // standing below at y 0.
        w.level.setBlock(w.at(-4, 6, 2), Blocks.STONE.defaultBlockState(), 3);
        w.level.setBlock(w.at(-4, 5, 2), MoarToolsModBlocks.AMETHYST_STALAGMITE.get().defaultBlockState()
                .setValue(BlockStateProperties.VERTICAL_DIRECTION, Direction.DOWN), 3);
        Zombie under = w.spawn(EntityType.ZOMBIE, -4, 0, 2);
        w.player.gameMode.destroyBlock(w.at(-4, 6, 2)); // its ceiling gone, the stalactite falls on the zombie
        w.tick(40);
        assertTrue(under.getHealth() < 20F, "stalactite fall " + under.getHealth());
    }

    @Test
    void amethystGeodeCavePlacedByItsFeature() {
        TestWorld w = new TestWorld();
        // The centre is the middle of the origin's chunk column at y 20. The feature is started
        // off that centre by (-3, 0, 5), yet the checks expect the hollow at the centre.
        BlockPos centre = new BlockPos((w.origin.getX() & ~15) + 8, 20, (w.origin.getZ() & ~15) + 8);
        // Bedrock three blocks above the centre must survive placement, as the assertion after the
        // scan checks.
        w.level.setBlock(centre.above(3), Blocks.BEDROCK.defaultBlockState(), 3);
        assertTrue(MoarToolsModFeatures.AMETHYST_GEODE_CAVE.get().place(new FeaturePlaceContext<>(Optional.empty(), w.level, null,
                RandomSource.create(42), centre.offset(-3, 0, 5), NoneFeatureConfiguration.INSTANCE)));
        Map<Block, Integer> counts = new java.util.HashMap<>();
        BlockPos chestPos = null;
        // Counts every block type in a 61-block cube around the centre and remembers where the
        // chest is.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-30, -30, -30), centre.offset(30, 30, 30))) {
            Block b = w.level.getBlockState(pos).getBlock();
            counts.merge(b, 1, Integer::sum);
            if (b == Blocks.CHEST) chestPos = pos.immutable();
        }
        assertTrue(w.level.getBlockState(centre).isAir() && w.level.getBlockState(centre.above(3)).is(Blocks.BEDROCK));
        for (Block b : List.of(Blocks.BUDDING_AMETHYST, Blocks.AMETHYST_BLOCK, Blocks.CALCITE, Blocks.SMOOTH_BASALT, Blocks.SMALL_AMETHYST_BUD,
                Blocks.AMETHYST_CLUSTER, Blocks.SOUL_LANTERN, MoarToolsModBlocks.AMETHYST_STALAGMITE.get(), MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get()))
            assertTrue(counts.getOrDefault(b, 0) > 0, b.toString());
        // There must be exactly one chest, tied to the amethyst nest loot table, whose file ships
        // on the classpath.
        assertEquals(1, counts.get(Blocks.CHEST));
        ChestBlockEntity chest = assertInstanceOf(ChestBlockEntity.class, w.level.getBlockEntity(chestPos));
        assertEquals("moar_tools:chests/amethyst_nest", chest.getLootTable().location().toString());
        assertNotNull(getClass().getResource("/data/moar_tools/loot_table/chests/amethyst_nest.json"));
        for (int seed : new int[] {40, 45}) { // the noise draws the hollow's edge in (40) or pushes the shell out (45)
            // 64 times the seed places the two caves 2560 and 2880 blocks along the z axis, far
            // from the first cave and from each other.
            BlockPos c = centre.offset(0, 0, 64 * seed);
            MoarToolsModFeatures.AMETHYST_GEODE_CAVE.get().place(new FeaturePlaceContext<>(Optional.empty(), w.level, null,
                    RandomSource.create(seed), c, NoneFeatureConfiguration.INSTANCE));
            // In at least one of the four horizontal directions, the 24 blocks running out from
            // the centre must hold no geode shell block; that direction is taken as the entrance.
            assertTrue(Stream.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST).anyMatch(d -> // the entrance
                    IntStream.rangeClosed(0, 23).mapToObj(i -> w.level.getBlockState(c.relative(d, i))).noneMatch(s -> s.is(Blocks.AMETHYST_BLOCK)
                            || s.is(Blocks.BUDDING_AMETHYST) || s.is(Blocks.CALCITE) || s.is(Blocks.SMOOTH_BASALT))), "seed " + seed);
        }
    }
}
