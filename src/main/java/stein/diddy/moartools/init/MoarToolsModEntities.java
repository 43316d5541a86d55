/*
 * Declares the mod's entity types in one deferred register under the "moar_tools" namespace. Each
 * entry pairs a constructor with a spawn category, a hitbox size and a client tracking range, and
 * a few fast movers also get a sync interval. Each supplier runs only when the register fires
 * during registry events, so a holder resolves to a real EntityType only after that point and must
 * not be read earlier. Other code spawns these entities through the holders, while data files and
 * commands name them as "moar_tools:" plus the registered name.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.AmethystCreeperEntity;
import stein.diddy.moartools.item.AnglerEntity;
import stein.diddy.moartools.item.BalloonProjectileEntity;
import stein.diddy.moartools.item.BloodEelEntity;
import stein.diddy.moartools.item.BoundVillagerEntity;
import stein.diddy.moartools.item.BrinecallerEntity;
import stein.diddy.moartools.item.CoralSpearEntity;
import stein.diddy.moartools.item.CursedFruitEntity;
import stein.diddy.moartools.item.DungeonDrownedEntity;
import stein.diddy.moartools.item.GiantClamEntity;
import stein.diddy.moartools.item.GlowingMooshroomEntity;
import stein.diddy.moartools.item.HollowEntity;
import stein.diddy.moartools.item.HuskVindicatorEntity;
import stein.diddy.moartools.item.KatanaWaveProjectileEntity;
import stein.diddy.moartools.item.ObsidianColossusEntity;
import stein.diddy.moartools.item.RiftCreeperEntity;
import stein.diddy.moartools.item.SkeletonPillagerEntity;
import stein.diddy.moartools.item.TendrilHookEntity;
import stein.diddy.moartools.item.TendrilSegmentEntity;
import stein.diddy.moartools.item.TheDevourerEntity;
import stein.diddy.moartools.item.ThrownAxeProjectileEntity;
import stein.diddy.moartools.item.VoidTendrilEntity;
import stein.diddy.moartools.item.VoidboneEntity;
import stein.diddy.moartools.item.ZombieDolphinEntity;
import stein.diddy.moartools.item.ZombieEvokerEntity;

/**
 * Holds only static registration state. None of these entries exist until REGISTRY has been
 * attached to the mod event bus.
 */
public class MoarToolsModEntities {

    /**
     * Each registered name becomes the id path and must be unique within this register, because
     * DeferredRegister rejects a duplicate name when it is registered.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "moar_tools");

    /**
     * sized takes width then height in blocks, and the width applies to both horizontal axes, so
     * this is a 0.6 by 0.6 by 1.7 box. clientTrackingRange(8) counts chunks, so clients see it up
     * to 8 × 16 = 128 blocks away. build gets the same name as register, as in every entry here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AmethystCreeperEntity>>
            AMETHYST_CREEPER = REGISTRY.register("amethyst_creeper",
            () -> EntityType.Builder.of(AmethystCreeperEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.7f).clientTrackingRange(8).build("amethyst_creeper"));

    /**
     * MISC is not a natural-spawning category, so this villager-sized entity never counts toward
     * the monster spawn cap. It is tracked 10 chunks away, further than the 8-chunk hostile mobs
     * around it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BoundVillagerEntity>>
            BOUND_VILLAGER = REGISTRY.register("bound_villager",
            () -> EntityType.Builder.of(BoundVillagerEntity::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).clientTrackingRange(10).build("bound_villager"));

    public static final DeferredHolder<EntityType<?>, EntityType<ZombieEvokerEntity>>
            ZOMBIE_EVOKER = REGISTRY.register("zombie_evoker",
            () -> EntityType.Builder.of(ZombieEvokerEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("zombie_evoker"));

    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonPillagerEntity>>
            SKELETON_PILLAGER = REGISTRY.register("skeleton_pillager",
            () -> EntityType.Builder.of(SkeletonPillagerEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("skeleton_pillager"));

    public static final DeferredHolder<EntityType<?>, EntityType<HuskVindicatorEntity>>
            HUSK_VINDICATOR = REGISTRY.register("husk_vindicator",
            () -> EntityType.Builder.of(HuskVindicatorEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("husk_vindicator"));

    public static final DeferredHolder<EntityType<?>, EntityType<DungeonDrownedEntity>>
            DUNGEON_DROWNED = REGISTRY.register("dungeon_drowned",
            () -> EntityType.Builder.of(DungeonDrownedEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("dungeon_drowned"));

    public static final DeferredHolder<EntityType<?>, EntityType<HollowEntity>>
            HOLLOW = REGISTRY.register("hollow",
            () -> EntityType.Builder.of(HollowEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("hollow"));

    /**
     * A height of 1.99 is slightly taller than the 1.95 used by the neighbouring humanoid entries.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VoidboneEntity>>
            VOIDBONE = REGISTRY.register("voidbone",
            () -> EntityType.Builder.of(VoidboneEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f).clientTrackingRange(8).build("voidbone"));

    public static final DeferredHolder<EntityType<?>, EntityType<RiftCreeperEntity>>
            RIFT_CREEPER = REGISTRY.register("rift_creeper",
            () -> EntityType.Builder.of(RiftCreeperEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.7f).clientTrackingRange(8).build("rift_creeper"));

    /**
     * A 1.4 wide, 2.9 tall box makes this the bulkiest monster before the devourer, and it is
     * tracked out to 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ObsidianColossusEntity>>
            OBSIDIAN_COLOSSUS = REGISTRY.register("obsidian_colossus",
            () -> EntityType.Builder.of(ObsidianColossusEntity::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.9f).clientTrackingRange(10).build("obsidian_colossus"));

    /**
     * The hook and the two entries after it are MISC parts that shrink from 0.5 to 0.4 to 0.3
     * blocks per side, and all three are tracked out to 12 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TendrilHookEntity>>
            TENDRIL_HOOK = REGISTRY.register("tendril_hook",
            () -> EntityType.Builder.of(TendrilHookEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).clientTrackingRange(12).build("tendril_hook"));

    public static final DeferredHolder<EntityType<?>, EntityType<TendrilSegmentEntity>>
            TENDRIL_SEGMENT = REGISTRY.register("tendril_segment",
            () -> EntityType.Builder.of(TendrilSegmentEntity::new, MobCategory.MISC)
                    .sized(0.4f, 0.4f).clientTrackingRange(12).build("tendril_segment"));

    public static final DeferredHolder<EntityType<?>, EntityType<VoidTendrilEntity>>
            VOID_TENDRIL = REGISTRY.register("void_tendril",
            () -> EntityType.Builder.of(VoidTendrilEntity::new, MobCategory.MISC)
                    .sized(0.3f, 0.3f).clientTrackingRange(12).build("void_tendril"));

    /**
     * The largest monster box here, 1.2 by 3.0, paired with a 16-chunk range, which is 256 blocks,
     * so clients see it from far away.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TheDevourerEntity>>
            THE_DEVOURER = REGISTRY.register("the_devourer",
            () -> EntityType.Builder.of(TheDevourerEntity::new, MobCategory.MONSTER)
                    .sized(1.2f, 3.0f)
                    .clientTrackingRange(16)
                    .build("the_devourer"));

    /**
     * The registered name keeps the "_entity" suffix, so lookups must use
     * "moar_tools:cursed_fruit_entity".
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CursedFruitEntity>>
            CURSED_FRUIT_ENTITY = REGISTRY.register("cursed_fruit_entity",
            () -> EntityType.Builder.of(CursedFruitEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(8)
                    .build("cursed_fruit_entity"));

    /**
     * updateInterval(10) sends position updates every 10 ticks, which is twice a second at 20
     * ticks per second, and clients fill in between. The box is only 0.25 blocks per side.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BalloonProjectileEntity>>
            BALLOON_PROJECTILE = REGISTRY.register("balloon_projectile",
            () -> EntityType.Builder.of(BalloonProjectileEntity::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .clientTrackingRange(12)
                    .updateInterval(10)
                    .build("balloon_projectile"));

    /**
     * updateInterval(1) syncs every tick, so the client copy of a fast thrown axe stays in step
     * with the server.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownAxeProjectileEntity>>
            THROWN_AXE_PROJECTILE = REGISTRY.register("thrown_axe_projectile",
            () -> EntityType.Builder.of(ThrownAxeProjectileEntity::new, MobCategory.MISC)
                    .sized(0.55f, 0.55f)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .build("thrown_axe_projectile"));

    /**
     * The AXOLOTLS category counts this mob toward that category's spawn cap instead of the
     * creature or monster caps.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GlowingMooshroomEntity>>
            GLOWING_MOOSHROOM = REGISTRY.register("glowing_mooshroom",
            () -> EntityType.Builder.of(GlowingMooshroomEntity::new, MobCategory.AXOLOTLS)
                    .sized(0.9f, 1.4f).clientTrackingRange(10).build("glowing_mooshroom"));

    /**
     * A 0.75 by 2.6 box is wider and taller than the 0.6 by 1.95 humanoids above.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BrinecallerEntity>>
            BRINECALLER = REGISTRY.register("brinecaller",
            () -> EntityType.Builder.of(BrinecallerEntity::new, MobCategory.MONSTER)
                    .sized(0.75f, 2.6f).clientTrackingRange(12).build("brinecaller"));

    /**
     * The hitbox is narrow but very tall at 0.8 by 3.0, and it is synced every tick out to 16
     * chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CoralSpearEntity>>
            CORAL_SPEAR = REGISTRY.register("coral_spear",
            () -> EntityType.Builder.of(CoralSpearEntity::new, MobCategory.MISC)
                    .sized(0.8f, 3.0f).clientTrackingRange(16).updateInterval(1).build("coral_spear"));

    // ── Katana wave projectile ────────────────────────────────────────────────
    public static final DeferredHolder<EntityType<?>, EntityType<KatanaWaveProjectileEntity>>
            KATANA_WAVE_PROJECTILE = REGISTRY.register("katana_wave_projectile", () ->
            EntityType.Builder.of(KatanaWaveProjectileEntity::new, MobCategory.MISC)
                    .sized(1.6f, 1.2f)
                    .clientTrackingRange(16)
                    .updateInterval(1)
                    .build("katana_wave_projectile"));

    /**
     * At 2.5 wide and 1.75 tall, this is the widest box in the register, and it also falls under
     * the AXOLOTLS category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GiantClamEntity>>
            GIANT_CLAM = REGISTRY.register("giant_clam",
            () -> EntityType.Builder.of(GiantClamEntity::new, MobCategory.AXOLOTLS)
                    .sized(2.5f, 1.75f).clientTrackingRange(12).build("giant_clam"));

    /**
     * WATER_CREATURE places this mob under the water-creature spawn cap rather than the monster
     * one.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZombieDolphinEntity>>
            ZOMBIE_DOLPHIN = REGISTRY.register("zombie_dolphin",
            () -> EntityType.Builder.of(ZombieDolphinEntity::new, MobCategory.WATER_CREATURE)
                    .sized(0.9f, 0.6f).clientTrackingRange(12).build("zombie_dolphin"));

    /**
     * The box is longer than it is tall, at 1.15 by 0.65.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BloodEelEntity>>
            BLOOD_EEL = REGISTRY.register("blood_eel",
            () -> EntityType.Builder.of(BloodEelEntity::new, MobCategory.MONSTER)
                    .sized(1.15f, 0.65f).clientTrackingRange(12).build("blood_eel"));

    /**
     * The field name and registered name say "abyssal_angler", but the entity class is
     * AnglerEntity. Data and commands must use "moar_tools:abyssal_angler".
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AnglerEntity>>
            ABYSSAL_ANGLER = REGISTRY.register("abyssal_angler",
            () -> EntityType.Builder.of(AnglerEntity::new, MobCategory.MONSTER)
                    .sized(1.25f, 0.9f)
                    .clientTrackingRange(14)
                    .build("abyssal_angler"));
}
