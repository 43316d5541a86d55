/*
 * Declares the items of the moar_tools namespace as static DeferredItem handles held by one
 * DeferredRegister. The items are armor and tool sets, crafting materials, block items for mod
 * blocks, and spawn eggs for mod entities. Each register call only stores a name and a supplier.
 * No item object exists until REGISTRY is attached to the mod event bus and item registration runs
 * those suppliers; after that, get() on a handle returns the one shared instance. Field
 * initializers run in declaration order when the class loads, so entries are queued in that order.
 * The block and spawn-egg suppliers read MoarToolsModBlocks and MoarToolsModEntities, so they rely
 * on those values existing at the moment items are built.
 */
package stein.diddy.moartools.init;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.AmethystAxeItem;
import stein.diddy.moartools.item.AmethystHoeItem;
import stein.diddy.moartools.item.AmethystItem;
import stein.diddy.moartools.item.AmethystPickaxeItem;
import stein.diddy.moartools.item.AmethystQuartzItem;
import stein.diddy.moartools.item.AmethystShovelItem;
import stein.diddy.moartools.item.AmethystSpearItem;
import stein.diddy.moartools.item.AmethystSwordItem;
import stein.diddy.moartools.item.BalloonItem;
import stein.diddy.moartools.item.BalloonLauncherItem;
import stein.diddy.moartools.item.CursedFruitItem;
import stein.diddy.moartools.item.DungeonKeyItem;
import stein.diddy.moartools.item.EmeraldItem;
import stein.diddy.moartools.item.EmeraldSpearItem;
import stein.diddy.moartools.item.EndoniumItems;
import stein.diddy.moartools.item.EndoniumSpearItem;
import stein.diddy.moartools.item.KatanaItem;
import stein.diddy.moartools.item.MummyWrappingItem;
import stein.diddy.moartools.item.PrismarineHoeItem;
import stein.diddy.moartools.item.PrismarineItems;
import stein.diddy.moartools.item.PureEmeraldItem;
import stein.diddy.moartools.item.ReaperScytheItem;
import stein.diddy.moartools.item.SoulItems;
import stein.diddy.moartools.item.SoulShardItem;
import stein.diddy.moartools.item.TotemOfDyingItem;
import stein.diddy.moartools.item.WandOfNautilusItem;

/**
 * Suppresses unused warnings because no handle is read inside this class; the fields are reached
 * from other classes or through the registry itself.
 */
@SuppressWarnings("unused")
public class MoarToolsModItems {
    /**
     * Every name passed to register below becomes the id moar_tools:<name>. Each name must be a
     * valid lowercase resource path and unique within this register, since a repeated name is
     * rejected. Calling get() on any handle before item registration has run throws, because the
     * handle is not yet bound to a value.
     */
    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("moar_tools");

    // Amethyst armor
    public static final DeferredItem<Item> AMETHYST_HELMET = REGISTRY.register("amethyst_helmet", AmethystItem.Helmet::new);
    /**
     * The amethyst armor handles are declared as DeferredItem<Item>, so get() returns a plain
     * Item. Code that needs methods of the AmethystItem nested classes has to cast. Later groups
     * such as emerald and prismarine keep their concrete types instead.
     */
    public static final DeferredItem<Item> AMETHYST_CHESTPLATE = REGISTRY.register("amethyst_chestplate", AmethystItem.Chestplate::new);
    /**
     * A constructor reference serves as the no-argument supplier, so slot, material and durability
     * are set inside each nested class rather than passed from here.
     */
    public static final DeferredItem<Item> AMETHYST_LEGGINGS = REGISTRY.register("amethyst_leggings", AmethystItem.Leggings::new);
    /**
     * The string becomes the id moar_tools:amethyst_boots, which models, textures, recipes and the
     * translation key item.moar_tools.amethyst_boots look up by name. Renaming it also stops
     * stacks saved under the old id from loading as this item.
     */
    public static final DeferredItem<Item> AMETHYST_BOOTS = REGISTRY.register("amethyst_boots", AmethystItem.Boots::new);

    // Amethyst tools
    public static final DeferredItem<Item> AMETHYST_SWORD = REGISTRY.register("amethyst_sword", AmethystSwordItem::new);
    /**
     * Tools are built the same way. Tier, damage and speed live in each item class and cannot be
     * tuned here; this file sets only the id and the handle type.
     */
    public static final DeferredItem<Item> AMETHYST_PICKAXE = REGISTRY.register("amethyst_pickaxe", AmethystPickaxeItem::new);
    public static final DeferredItem<Item> AMETHYST_SHOVEL = REGISTRY.register("amethyst_shovel", AmethystShovelItem::new);
    public static final DeferredItem<Item> AMETHYST_HOE = REGISTRY.register("amethyst_hoe", AmethystHoeItem::new);
    public static final DeferredItem<Item> AMETHYST_AXE = REGISTRY.register("amethyst_axe", AmethystAxeItem::new);
    /**
     * The spear shares the Item-typed handle of the other amethyst tools, so its own methods
     * likewise need a cast from get().
     */
    public static final DeferredItem<Item> AMETHYST_SPEAR = REGISTRY.register("amethyst_spear", AmethystSpearItem::new);

    // Amethyst utility
    public static final DeferredItem<Item> AMETHYST_QUARTZ = REGISTRY.register("amethyst_quartz", AmethystQuartzItem::new);
    /**
     * The block is fetched inside the lambda rather than when the field initializes.
     * MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get() only succeeds once blocks are registered, and
     * blocks are registered before items, so the block exists when this supplier runs. Calling
     * get() eagerly in the initializer would throw while the class loads.
     */
    public static final DeferredItem<BlockItem> AMETHYST_CREEPER_HEAD = REGISTRY.register("amethyst_creeper_head",
            () -> new BlockItem(MoarToolsModBlocks.AMETHYST_CREEPER_HEAD.get(), new Item.Properties()));
    /**
     * SpawnEggItem takes the entity type plus two 0xRRGGBB colors: the first tints the egg's base
     * and the second its spots. The entity type is also read inside the supplier, so this item
     * depends on MoarToolsModEntities.AMETHYST_CREEPER holding a value at the moment items are
     * created.
     */
    public static final DeferredItem<SpawnEggItem> AMETHYST_CREEPER_SPAWN_EGG = REGISTRY.register("amethyst_creeper_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.AMETHYST_CREEPER.get(), 0x7B2FBE, 0xC77DFF, new Item.Properties()));

    // Stalagmite & wave spawner
    public static final DeferredItem<BlockItem> AMETHYST_STALAGMITE = REGISTRY.register("amethyst_stalagmite",
            () -> new BlockItem(MoarToolsModBlocks.AMETHYST_STALAGMITE.get(), new Item.Properties()));
    /**
     * Like every block item here that is given a bare new Item.Properties(), this one stacks to
     * 64, has common rarity, and has no food or fire resistance.
     */
    public static final DeferredItem<BlockItem> WAVE_SPAWNER = REGISTRY.register("wave_spawner",
            () -> new BlockItem(MoarToolsModBlocks.WAVE_SPAWNER.get(), new Item.Properties()));
    /**
     * Unlike the amethyst handles, this handle is typed with its own class, so get() returns a
     * DungeonKeyItem with no cast. The same holds for the class-typed handles that follow.
     */
    public static final DeferredItem<DungeonKeyItem> DUNGEON_KEY = REGISTRY.register("dungeon_key", DungeonKeyItem::new);
    // Pure emerald material
    public static final DeferredItem<PureEmeraldItem> PURE_EMERALD = REGISTRY.register("pure_emerald", PureEmeraldItem::new);

    // ---- Emerald armor ----
    public static final DeferredItem<EmeraldItem.Helmet> EMERALD_HELMET =
            REGISTRY.register("emerald_helmet", EmeraldItem.Helmet::new);
    /**
     * The emerald pieces are nested classes of EmeraldItem. The handle's type argument names the
     * same nested class, so get() yields it without a cast, and pairing a handle with a supplier
     * of a different nested class would not compile.
     */
    public static final DeferredItem<EmeraldItem.Chestplate> EMERALD_CHESTPLATE =
            REGISTRY.register("emerald_chestplate", EmeraldItem.Chestplate::new);
    public static final DeferredItem<EmeraldItem.Leggings> EMERALD_LEGGINGS =
            REGISTRY.register("emerald_leggings", EmeraldItem.Leggings::new);
    /**
     * The boots, like the other three pieces, get their armor slot from the nested class chosen
     * here and not from any argument.
     */
    public static final DeferredItem<EmeraldItem.Boots> EMERALD_BOOTS =
            REGISTRY.register("emerald_boots", EmeraldItem.Boots::new);

    /**
     * Each emerald tool's no-argument constructor supplies its own tier and attack attributes,
     * just as the armor classes above carry their own slot and material.
     */
    public static final DeferredItem<EmeraldItem.Sword> EMERALD_SWORD =
            REGISTRY.register("emerald_sword", EmeraldItem.Sword::new);
    public static final DeferredItem<EmeraldItem.Pickaxe> EMERALD_PICKAXE =
            REGISTRY.register("emerald_pickaxe", EmeraldItem.Pickaxe::new);
    public static final DeferredItem<EmeraldItem.Axe> EMERALD_AXE =
            REGISTRY.register("emerald_axe", EmeraldItem.Axe::new);
    /**
     * The shovel is registered the same way; only the id and the nested class differ between these
     * five tool entries.
     */
    public static final DeferredItem<EmeraldItem.Shovel> EMERALD_SHOVEL =
            REGISTRY.register("emerald_shovel", EmeraldItem.Shovel::new);
    public static final DeferredItem<EmeraldItem.Hoe> EMERALD_HOE =
            REGISTRY.register("emerald_hoe", EmeraldItem.Hoe::new);

    /**
     * PrismarineArmorItem serves all four slots and takes its slot from the ArmorItem.Type
     * argument, so these four suppliers differ only in that constant and the id. A lambda is used
     * because a constructor reference cannot pass the argument.
     */
    public static final DeferredItem<PrismarineItems.PrismarineArmorItem> PRISMARINE_HELMET = REGISTRY.register("prismarine_helmet",
            () -> new PrismarineItems.PrismarineArmorItem(ArmorItem.Type.HELMET));
    public static final DeferredItem<PrismarineItems.PrismarineArmorItem> PRISMARINE_CHESTPLATE = REGISTRY.register("prismarine_chestplate",
            () -> new PrismarineItems.PrismarineArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final DeferredItem<PrismarineItems.PrismarineArmorItem> PRISMARINE_LEGGINGS = REGISTRY.register("prismarine_leggings",
            () -> new PrismarineItems.PrismarineArmorItem(ArmorItem.Type.LEGGINGS));
    /**
     * The boots entry passes ArmorItem.Type.BOOTS, which must agree with the id; nothing in the
     * class checks the pairing.
     */
    public static final DeferredItem<PrismarineItems.PrismarineArmorItem> PRISMARINE_BOOTS = REGISTRY.register("prismarine_boots",
            () -> new PrismarineItems.PrismarineArmorItem(ArmorItem.Type.BOOTS));
    /**
     * Sword, pickaxe, axe and shovel are nested classes of PrismarineItems built with no
     * arguments. The hoe below comes from the separate top-level PrismarineHoeItem class.
     */
    public static final DeferredItem<PrismarineItems.PrismarineSwordItem> PRISMARINE_SWORD = REGISTRY.register("prismarine_sword", PrismarineItems.PrismarineSwordItem::new);
    public static final DeferredItem<PrismarineItems.PrismarinePickaxeItem> PRISMARINE_PICKAXE = REGISTRY.register("prismarine_pickaxe", PrismarineItems.PrismarinePickaxeItem::new);
    public static final DeferredItem<PrismarineItems.PrismarineAxeItem> PRISMARINE_AXE = REGISTRY.register("prismarine_axe", PrismarineItems.PrismarineAxeItem::new);
    public static final DeferredItem<PrismarineItems.PrismarineShovelItem> PRISMARINE_SHOVEL = REGISTRY.register("prismarine_shovel", PrismarineItems.PrismarineShovelItem::new);
    public static final DeferredItem<PrismarineHoeItem> PRISMARINE_HOE = REGISTRY.register("prismarine_hoe", PrismarineHoeItem::new);

    // Sand Farmland
    public static final DeferredItem<BlockItem> SAND_FARMLAND = REGISTRY.register("sand_farmland",
            () -> new BlockItem(MoarToolsModBlocks.SAND_FARMLAND.get(), new Item.Properties()));


    /**
     * Eelgrass and lotus wrap their blocks with default properties and no food component, unlike
     * the two edible plants that follow.
     */
    public static final DeferredItem<BlockItem> EELGRASS = REGISTRY.register("eelgrass",
            () -> new BlockItem(MoarToolsModBlocks.EELGRASS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> LOTUS = REGISTRY.register("lotus",
            () -> new BlockItem(MoarToolsModBlocks.LOTUS.get(), new Item.Properties()));
    /**
     * Food restores 2 hunger points. Saturation is derived as nutrition × modifier × 2, so 2 × 0.3
     * × 2 gives 1.2. The item still wraps the SEA_LETTUCE block, so it carries a food component
     * while also standing for that block.
     */
    public static final DeferredItem<BlockItem> SEA_LETTUCE = REGISTRY.register("sea_lettuce",
            () -> new BlockItem(MoarToolsModBlocks.SEA_LETTUCE.get(), new Item.Properties().food(
                    new FoodProperties.Builder()
                            .nutrition(2)
                            .saturationModifier(0.3f)
                            .build())));
    /**
     * Same scheme with larger numbers: 3 hunger points and 3 × 0.4 × 2 = 2.4 saturation. That is
     * double the sea lettuce's 1.2 for one extra point of nutrition.
     */
    public static final DeferredItem<BlockItem> DULSE = REGISTRY.register("dulse",
            () -> new BlockItem(MoarToolsModBlocks.DULSE.get(), new Item.Properties().food(
                    new FoodProperties.Builder()
                            .nutrition(3)
                            .saturationModifier(0.4f)
                            .build())));
    // Glow Mushroom and Pearl
    public static final DeferredItem<Item> GLOW_MUSHROOM =
            REGISTRY.register("glow_mushroom", () -> new Item(new Item.Properties()
                    .stacksTo(64)
                    .rarity(Rarity.UNCOMMON)));

    /**
     * The pearl stacks to only 16, a quarter of the 64 used by the glow mushroom just above, and
     * its name shows in the rare rarity color instead of uncommon.
     */
    public static final DeferredItem<Item> PEARL =
            REGISTRY.register("pearl", () -> new Item(new Item.Properties()
                    .stacksTo(16)
                    .rarity(Rarity.RARE)));

    // Nautilus Wand
    public static final DeferredItem<WandOfNautilusItem> WAND_OF_NAUTILUS =
            REGISTRY.register("wand_of_nautilus", WandOfNautilusItem::new);

    // Brinecaller — dark teal body (#294E55) with gold dots
    public static final DeferredItem<SpawnEggItem> BRINECALLER_SPAWN_EGG = REGISTRY.register("brinecaller_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.BRINECALLER.get(),
                    0x294E55, 0xD6C771, new Item.Properties()));

    // ---- Monsters of the Deep ----

    // Giant Clam — pale shell with grey-green spots
    public static final DeferredItem<SpawnEggItem> GIANT_CLAM_SPAWN_EGG = REGISTRY.register("giant_clam_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.GIANT_CLAM.get(),
                    0xC7C8B1, 0x65755E, new Item.Properties()));

    // Zombie Dolphin — dark teal skin with grey-green spots
    public static final DeferredItem<SpawnEggItem> ZOMBIE_DOLPHIN_SPAWN_EGG = REGISTRY.register("zombie_dolphin_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.ZOMBIE_DOLPHIN.get(),
                    0x233F43, 0x78A68D, new Item.Properties()));

    // Blood Eel — dark crimson body with bright red spots
    public static final DeferredItem<SpawnEggItem> BLOOD_EEL_SPAWN_EGG = REGISTRY.register("blood_eel_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.BLOOD_EEL.get(),
                    0x3A090E, 0xD52B28, new Item.Properties()));

    // Abyssal Angler — dark navy body with pale glowing lure
    public static final DeferredItem<SpawnEggItem> ABYSSAL_ANGLER_SPAWN_EGG = REGISTRY.register("abyssal_angler_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.ABYSSAL_ANGLER.get(),
                    0x10151D, 0xE8F5BE, new Item.Properties()));

    // Glow Mushroom Block
    public static final DeferredItem<BlockItem> GLOW_MUSHROOM_BLOCK = REGISTRY.register("glow_mushroom_block",
            () -> new BlockItem(MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get(), new Item.Properties()));

    // Glowing Mooshroom — teal body with glowing cyan spots
    public static final DeferredItem<SpawnEggItem> GLOWING_MOOSHROOM_SPAWN_EGG = REGISTRY.register("glowing_mooshroom_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.GLOWING_MOOSHROOM.get(),
                    0x126E82, 0xB8FFFF, new Item.Properties()));

    // Zombie Evoker — green skin with dark red robes
    public static final DeferredItem<SpawnEggItem> ZOMBIE_EVOKER_SPAWN_EGG = REGISTRY.register("zombie_evoker_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.ZOMBIE_EVOKER.get(),
                    0x1A7A1A, 0x8B0000, new Item.Properties()));

    // Skeleton Pillager — bone white with dark grey tunic
    public static final DeferredItem<SpawnEggItem> SKELETON_PILLAGER_SPAWN_EGG = REGISTRY.register("skeleton_pillager_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.SKELETON_PILLAGER.get(),
                    0xC0C0C0, 0x2D2D2D, new Item.Properties()));

    // Husk Vindicator — sandy brown skin with dark brown tunic
    public static final DeferredItem<SpawnEggItem> HUSK_VINDICATOR_SPAWN_EGG = REGISTRY.register("husk_vindicator_spawn_egg",
            () -> new SpawnEggItem(MoarToolsModEntities.HUSK_VINDICATOR.get(),
                    0x8B6914, 0x4A3000, new Item.Properties()));

    // Soul Shard
    public static final DeferredItem<SoulShardItem> SOUL_SHARD =
            REGISTRY.register("soul_shard", SoulShardItem::new);

    // Mummy Wrapping
    public static final DeferredItem<MummyWrappingItem> MUMMY_WRAPPING =
            REGISTRY.register("mummy_wrapping", MummyWrappingItem::new);


    // ===== Totem of Dying =====

    public static final DeferredItem<TotemOfDyingItem> TOTEM_OF_DYING =
            REGISTRY.register("totem_of_dying", TotemOfDyingItem::new);

    // ===== Soul Stones =====

    public static final DeferredItem<Item> SOUL_STONE =
            REGISTRY.register("soul_stone",
                    () -> new Item(new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON)));

    // Reaper Scythe
    public static final DeferredItem<ReaperScytheItem> REAPER_SCYTHE =
            REGISTRY.register("reaper_scythe", ReaperScytheItem::new);

    // Emerald Spear
    public static final DeferredItem<EmeraldSpearItem> EMERALD_SPEAR =
            REGISTRY.register("emerald_spear", EmeraldSpearItem::new);

    // Endonium Spearhead
    public static final DeferredItem<Item> ENDONIUM_SPEARHEAD =
            REGISTRY.register("endonium_spearhead", () -> new Item(
                    new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant()
            ));

    // Endonium Spear
    public static final DeferredItem<EndoniumSpearItem> ENDONIUM_SPEAR =
            REGISTRY.register("endonium_spear", EndoniumSpearItem::new);

    // Water Balloon
    public static final DeferredItem<BalloonItem> WATER_BALLOON =
            REGISTRY.register("water_balloon", BalloonItem::new);
    // Lava Balloon
    public static final DeferredItem<BalloonItem> LAVA_BALLOON =
            REGISTRY.register("lava_balloon", BalloonItem::new);
    // Milk Balloon
    public static final DeferredItem<BalloonItem> MILK_BALLOON =
            REGISTRY.register("milk_balloon", BalloonItem::new);
    // Powder Snow Balloon
    public static final DeferredItem<BalloonItem> POWDER_SNOW_BALLOON =
            REGISTRY.register("powder_snow_balloon", BalloonItem::new);
// Balloon Launcher
    public static final DeferredItem<BalloonLauncherItem> BALLOON_LAUNCHER =
            REGISTRY.register("balloon_launcher", BalloonLauncherItem::new);

    // Endonium Katana Handle
    public static final DeferredItem<Item> ENDONIUM_KATANA_HANDLE =
            REGISTRY.register("endonium_katana_handle", () -> new Item(
                    new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant()
            ));

    // Katana
    public static final DeferredItem<KatanaItem> KATANA =
            REGISTRY.register("katana", KatanaItem::new);

    // Wave projectile item
    public static final DeferredItem<Item> WAVE_PROJECTILE_ITEM =
            REGISTRY.register("wave_projectile", () -> new Item(new Item.Properties()));

    /**
     * Soul armor follows the prismarine pattern. One SoulItems.SoulArmorItem class covers every
     * slot, and the ArmorItem.Type passed in each lambda chooses which piece is built.
     */
    public static final DeferredItem<SoulItems.SoulArmorItem> SOUL_HELMET =
            REGISTRY.register("soul_helmet", () -> new SoulItems.SoulArmorItem(ArmorItem.Type.HELMET));
    public static final DeferredItem<SoulItems.SoulArmorItem> SOUL_CHESTPLATE =
            REGISTRY.register("soul_chestplate", () -> new SoulItems.SoulArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final DeferredItem<SoulItems.SoulArmorItem> SOUL_LEGGINGS =
            REGISTRY.register("soul_leggings", () -> new SoulItems.SoulArmorItem(ArmorItem.Type.LEGGINGS));
    /**
     * As with the other soul pieces, the only difference from its siblings is the Type constant
     * and the id, so any stat change belongs in SoulArmorItem itself.
     */
    public static final DeferredItem<SoulItems.SoulArmorItem> SOUL_BOOTS =
            REGISTRY.register("soul_boots", () -> new SoulItems.SoulArmorItem(ArmorItem.Type.BOOTS));

    // Cursed Fruit
    public static final DeferredItem<CursedFruitItem> CURSED_FRUIT =
            REGISTRY.register("cursed_fruit", CursedFruitItem::new);

    // Endonium dust
    public static final DeferredItem<Item> ENDONIUM_DUST =
            REGISTRY.register("endonium_dust", () -> new Item(new Item.Properties().stacksTo(64)));

    // Hollow
    public static final DeferredItem<SpawnEggItem> HOLLOW_SPAWN_EGG =
            REGISTRY.register("hollow_spawn_egg", () -> new SpawnEggItem(
                    MoarToolsModEntities.HOLLOW.get(), 0x1A0A2E, 0x6B2D8B, new Item.Properties()));

    // Voidbone
    public static final DeferredItem<SpawnEggItem> VOIDBONE_SPAWN_EGG =
            REGISTRY.register("voidbone_spawn_egg", () -> new SpawnEggItem(
                    MoarToolsModEntities.VOIDBONE.get(), 0x0D0D1A, 0x9B59B6, new Item.Properties()));


// Rift Creeper
    public static final DeferredItem<SpawnEggItem> RIFT_CREEPER_SPAWN_EGG =
            REGISTRY.register("rift_creeper_spawn_egg", () -> new SpawnEggItem(
                    MoarToolsModEntities.RIFT_CREEPER.get(), 0x1A0A2E, 0x8E44AD, new Item.Properties()));
    // Obsidian Colossus
    public static final DeferredItem<SpawnEggItem> OBSIDIAN_COLOSSUS_SPAWN_EGG =
            REGISTRY.register("obsidian_colossus_spawn_egg", () -> new SpawnEggItem(
                    MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), 0x0D0D0D, 0x4A235A, new Item.Properties()));

    // The Devourer
    public static final DeferredItem<SpawnEggItem> THE_DEVOURER_SPAWN_EGG =
            REGISTRY.register("the_devourer_spawn_egg", () -> new SpawnEggItem(
                    MoarToolsModEntities.THE_DEVOURER.get(), 0x0A0010, 0xD35400, new Item.Properties()));

    // Cracked End Portal Frame
    public static final DeferredItem<BlockItem> CRACKED_END_PORTAL_FRAME =
            REGISTRY.register("cracked_end_portal_frame", () -> new BlockItem(
                    MoarToolsModBlocks.CRACKED_END_PORTAL_FRAME.get(), new Item.Properties()));

    // Spawn marker
    public static final DeferredItem<BlockItem> SPAWN_MARKER =
            REGISTRY.register("spawn_marker", () -> new BlockItem(
                    MoarToolsModBlocks.SPAWN_MARKER.get(), new Item.Properties()));


    // Endonium materials
    public static final DeferredItem<Item> ENDONIUM_INGOT =
            REGISTRY.register("endonium_ingot", () -> new Item(new Item.Properties().stacksTo(64)));
    /**
     * The ingot above and this crystal set stacksTo(64), which equals the default stack size. The
     * call changes nothing but makes the size explicit.
     */
    public static final DeferredItem<Item> ENDONIUM_CRYSTAL =
            REGISTRY.register("endonium_crystal", () -> new Item(new Item.Properties().stacksTo(64)));
    /**
     * The template is a plain Item with default behaviour and a 64 stack, like the two materials
     * above it.
     */
    public static final DeferredItem<Item> ENDONIUM_UPGRADE_SMITHING_TEMPLATE =
            REGISTRY.register("endonium_upgrade_smithing_template",
                    () -> new Item(new Item.Properties().stacksTo(64)));

    // ===== ABYSSAL DEEP =====

    // Blocks
    public static final DeferredItem<BlockItem> ABYSSAL_STONE = REGISTRY.register("abyssal_stone",
            () -> new BlockItem(MoarToolsModBlocks.ABYSSAL_STONE.get(), new Item.Properties()));
    /**
     * Each Abyssal Deep block item passes its id here independently of the block it wraps, so
     * renaming a block in MoarToolsModBlocks does not rename its item, and the reverse also holds.
     */
    public static final DeferredItem<BlockItem> ABYSSAL_COBBLESTONE = REGISTRY.register("abyssal_cobblestone",
            () -> new BlockItem(MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> ABYSSAL_STONE_BRICKS = REGISTRY.register("abyssal_stone_bricks",
            () -> new BlockItem(MoarToolsModBlocks.ABYSSAL_STONE_BRICKS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> CRACKED_ABYSSAL_STONE_BRICKS = REGISTRY.register("cracked_abyssal_stone_bricks",
            () -> new BlockItem(MoarToolsModBlocks.CRACKED_ABYSSAL_STONE_BRICKS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> LICHEN_ABYSSAL_STONE_BRICKS = REGISTRY.register("lichen_abyssal_stone_bricks",
            () -> new BlockItem(MoarToolsModBlocks.LICHEN_ABYSSAL_STONE_BRICKS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> CHISELED_ABYSSAL_STONE_BRICKS = REGISTRY.register("chiseled_abyssal_stone_bricks",
            () -> new BlockItem(MoarToolsModBlocks.CHISELED_ABYSSAL_STONE_BRICKS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> SMOOTH_ABYSSAL_STONE = REGISTRY.register("smooth_abyssal_stone",
            () -> new BlockItem(MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get(), new Item.Properties()));
    /**
     * The ore item uses default properties, so unlike ENDONIUM_ORE below, dropped stacks of it can
     * burn in fire and lava.
     */
    public static final DeferredItem<BlockItem> ABYSSAL_CRYSTAL_ORE = REGISTRY.register("abyssal_crystal_ore",
            () -> new BlockItem(MoarToolsModBlocks.ABYSSAL_CRYSTAL_ORE.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> SULFUR_DEPOSIT = REGISTRY.register("sulfur_deposit",
            () -> new BlockItem(MoarToolsModBlocks.SULFUR_DEPOSIT.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> VENTSTONE = REGISTRY.register("ventstone",
            () -> new BlockItem(MoarToolsModBlocks.VENTSTONE.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> THERMAL_VENTSTONE = REGISTRY.register("thermal_ventstone",
            () -> new BlockItem(MoarToolsModBlocks.THERMAL_VENTSTONE.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> GLOW_CORAL = REGISTRY.register("glow_coral",
            () -> new BlockItem(MoarToolsModBlocks.GLOW_CORAL.get(), new Item.Properties()));
    /**
     * Blood kelp is a plain block item without a food component, unlike sea lettuce and dulse, so
     * it cannot be eaten.
     */
    public static final DeferredItem<BlockItem> BLOOD_KELP = REGISTRY.register("blood_kelp",
            () -> new BlockItem(MoarToolsModBlocks.BLOOD_KELP.get(), new Item.Properties()));

    // Endonium ore
    public static final DeferredItem<BlockItem> ENDONIUM_ORE = REGISTRY.register("endonium_ore",
            () -> new BlockItem(MoarToolsModBlocks.ENDONIUM_ORE.get(), new Item.Properties().fireResistant()));

    // Materials
    public static final DeferredItem<Item> ABYSSAL_CRYSTAL = REGISTRY.register("abyssal_crystal",
            () -> new Item(new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON)));
    /**
     * Sulfur is a plain 64-stack material. Unlike ABYSSAL_CRYSTAL just above, it keeps common
     * rarity, so its name shows in the default color.
     */
    public static final DeferredItem<Item> SULFUR = REGISTRY.register("sulfur",
            () -> new Item(new Item.Properties().stacksTo(64)));

    /**
     * Tooltip attack damage is the player's base 1, plus 4, plus the tier's attack damage bonus
     * that createAttributes adds. Attack speed is the base 4.0 plus -2.4, giving 1.6 swings per
     * second, the same as vanilla swords. The tier also fixes durability through the SwordItem
     * constructor.
     */
    public static final DeferredItem<SwordItem> ENDONIUM_SWORD =
            REGISTRY.register("endonium_sword", () -> new SwordItem(
                    EndoniumItems.ENDONIUM_TIER,
                    new Item.Properties()
                            .attributes(SwordItem.createAttributes(
                                    EndoniumItems.ENDONIUM_TIER, 4, -2.4F))));

    /**
     * The pickaxe deals 1 + 2 + tier bonus damage at 4.0 − 2.8 = 1.2 attacks per second.
     * ENDONIUM_TIER also sets its mining speed, its durability and which blocks it can harvest.
     */
    public static final DeferredItem<PickaxeItem> ENDONIUM_PICKAXE =
            REGISTRY.register("endonium_pickaxe", () -> new PickaxeItem(
                    EndoniumItems.ENDONIUM_TIER,
                    new Item.Properties()
                            .attributes(PickaxeItem.createAttributes(
                                    EndoniumItems.ENDONIUM_TIER, 2, -2.8F))));

    /**
     * The axe hits hardest of the set, with 6 added (1 + 6 + tier bonus), but swings slowest at
     * 4.0 − 3.0 = 1.0 per second.
     */
    public static final DeferredItem<AxeItem> ENDONIUM_AXE =
            REGISTRY.register("endonium_axe", () -> new AxeItem(
                    EndoniumItems.ENDONIUM_TIER,
                    new Item.Properties()
                            .attributes(AxeItem.createAttributes(
                                    EndoniumItems.ENDONIUM_TIER, 6, -3.0F))));

    /**
     * The shovel's damage takes a float, so 2.5 gives 1 + 2.5 + tier bonus. Its speed matches the
     * axe at 1.0 per second.
     */
    public static final DeferredItem<ShovelItem> ENDONIUM_SHOVEL =
            REGISTRY.register("endonium_shovel", () -> new ShovelItem(
                    EndoniumItems.ENDONIUM_TIER,
                    new Item.Properties()
                            .attributes(ShovelItem.createAttributes(
                                    EndoniumItems.ENDONIUM_TIER, 2.5F, -3.0F))));

    /**
     * The -4.0 damage offset cancels up to 4 points of tier bonus; with a bonus of exactly 4, the
     * hoe would deal just the base 1. The 0.0 speed offset leaves the full base of 4.0 attacks per
     * second, the fastest in the set.
     */
    public static final DeferredItem<HoeItem> ENDONIUM_HOE =
            REGISTRY.register("endonium_hoe", () -> new HoeItem(
                    EndoniumItems.ENDONIUM_TIER,
                    new Item.Properties()
                            .attributes(HoeItem.createAttributes(
                                    EndoniumItems.ENDONIUM_TIER, -4.0F, 0.0F))));

    // Endonium armor
    public static final DeferredItem<ArmorItem> ENDONIUM_HELMET =
            REGISTRY.register("endonium_helmet", () -> new ArmorItem(
                    EndoniumItems.ARMOR_MATERIAL, ArmorItem.Type.HELMET,
                    new Item.Properties()
                            .durability(ArmorItem.Type.HELMET.getDurability(74))));
    /**
     * Durability is the slot's base value times 74: the chestplate gets 16 × 74 = 1184, against
     * the helmet's 11 × 74 = 814 above. Protection, toughness and the repair item come from
     * EndoniumItems.ARMOR_MATERIAL, not from this call.
     */
    public static final DeferredItem<ArmorItem> ENDONIUM_CHESTPLATE =
            REGISTRY.register("endonium_chestplate", () -> new ArmorItem(
                    EndoniumItems.ARMOR_MATERIAL, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties()
                            .durability(ArmorItem.Type.CHESTPLATE.getDurability(74))));
    /**
     * The leggings get 15 × 74 = 1110 durability.
     */
    public static final DeferredItem<ArmorItem> ENDONIUM_LEGGINGS =
            REGISTRY.register("endonium_leggings", () -> new ArmorItem(
                    EndoniumItems.ARMOR_MATERIAL, ArmorItem.Type.LEGGINGS,
                    new Item.Properties()
                            .durability(ArmorItem.Type.LEGGINGS.getDurability(74))));
    /**
     * The boots get 13 × 74 = 962, the lowest of the four. The 74 is written out in each piece, so
     * changing one entry leaves the other three as they were.
     */
    public static final DeferredItem<ArmorItem> ENDONIUM_BOOTS =
            REGISTRY.register("endonium_boots", () -> new ArmorItem(
                    EndoniumItems.ARMOR_MATERIAL, ArmorItem.Type.BOOTS,
                    new Item.Properties()
                            .durability(ArmorItem.Type.BOOTS.getDurability(74))));
}
