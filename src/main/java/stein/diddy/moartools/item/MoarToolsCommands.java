/*
 * Registers a `/moartools` command tree when NeoForge raises its command registration event, and
 * sends each subcommand to a static handler. `help` and `libraries` are open to every source,
 * while the other branches require permission level 2. Handlers that act on the world first
 * require the source entity to be a `ServerPlayer`, then use that player's level and block
 * position as the anchor. Boss handlers create a mob, place it, call `finalizeSpawn` with
 * `COMMAND`, tag its persistent data and add it to the level, and the elite path also adds three
 * guards bound to the boss UUID. Waves, regular-boss upgrades, wildlife population and Devourer
 * tests are handed off to `WaveSpawnerBlock`, the natural spawners and `TendrilDebugCommand`.
 */
package stein.diddy.moartools.item;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.worldgen.GiantClamNaturalSpawner;
import stein.diddy.moartools.worldgen.GlowingMooshroomNaturalSpawner;

@EventBusSubscriber(modid = "moar_tools")
public class MoarToolsCommands {

    /**
     * Runs each time the server builds its command dispatcher, so the tree is registered again on
     * every rebuild.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // A bare `/moartools` and `/moartools help` both print the guide. Each
        // `requires(hasPermission(2))` hides that whole branch from lower sources, and the
        // `number` argument is limited by Brigadier to 1 to 5 before `spawnWave` runs.
        dispatcher.register(Commands.literal("moartools")
            .executes(c -> showHelp(c.getSource()))
            .then(Commands.literal("help")
                .executes(c -> showHelp(c.getSource())))
            .then(Commands.literal("libraries")
                .executes(c -> showDependencyWarning(c.getSource())))
            .then(Commands.literal("boss")
                .requires(src -> src.hasPermission(2))
                .then(Commands.literal("elite")
                    .then(Commands.literal("husk_vindicator")
                        .executes(c -> spawnEliteBoss(c.getSource(), "husk_vindicator")))
                    .then(Commands.literal("zombie_evoker")
                        .executes(c -> spawnEliteBoss(c.getSource(), "zombie_evoker")))
                    .then(Commands.literal("skeleton_pillager")
                        .executes(c -> spawnEliteBoss(c.getSource(), "skeleton_pillager"))))
                .then(Commands.literal("regular")
                    .then(Commands.literal("zombie")
                        .executes(c -> spawnRegularBoss(c.getSource(), "zombie")))
                    .then(Commands.literal("skeleton")
                        .executes(c -> spawnRegularBoss(c.getSource(), "skeleton")))
                    .then(Commands.literal("vindicator")
                        .executes(c -> spawnRegularBoss(c.getSource(), "vindicator")))
                    .then(Commands.literal("husk")
                        .executes(c -> spawnRegularBoss(c.getSource(), "husk")))
                    .then(Commands.literal("pillager")
                        .executes(c -> spawnRegularBoss(c.getSource(), "pillager")))
                    .then(Commands.literal("stray")
                        .executes(c -> spawnRegularBoss(c.getSource(), "stray")))
                    .then(Commands.literal("slime")
                        .executes(c -> spawnRegularBoss(c.getSource(), "slime")))
                    .then(Commands.literal("drowned")
                        .executes(c -> spawnRegularBoss(c.getSource(), "drowned")))))
            .then(Commands.literal("wave")
                .requires(src -> src.hasPermission(2))
                // /moartools wave <elite|regular> <level 1-5>
                .then(Commands.literal("elite")
                    .then(Commands.argument("number", IntegerArgumentType.integer(1, 5))
                        .executes(c -> spawnWave(c.getSource(), true,
                            IntegerArgumentType.getInteger(c, "number")))))
                .then(Commands.literal("regular")
                    .then(Commands.argument("number", IntegerArgumentType.integer(1, 5))
                        .executes(c -> spawnWave(c.getSource(), false,
                            IntegerArgumentType.getInteger(c, "number"))))))
            .then(Commands.literal("wildlife")
                .requires(src -> src.hasPermission(2))
                .executes(c -> testWildlife(c.getSource())))
            .then(Commands.literal("devourer_multi")
                .requires(src -> src.hasPermission(2))
                .executes(context -> TendrilDebugCommand.spawnMultiTargetTest(
                    context.getSource()))
            )
            .then(Commands.literal("devourer_tendrils")
                .requires(src -> src.hasPermission(2))
                .executes(context -> TendrilDebugCommand.spawnTendrilTest(
                    context.getSource()))
            )
        );
    }

    /**
     * Prints one chat line per entry and always returns 1, the Brigadier success value. The
     * section-sign codes in the strings set color and bold.
     */
    private static int showHelp(CommandSourceStack src) {
        sendHelpLine(src, "§b§lMOAR Tools Commands");
        sendHelpLine(src, "§f/moartools help §7- Shows this command guide.");
        sendHelpLine(src, "§f/moartools libraries §7- Opens the bundled-library information screen.");
        sendHelpLine(src, "§e/moartools wildlife §7- [OP] Tests natural clam and mooshroom population nearby.");
        sendHelpLine(src, "§e/moartools wave <elite|regular> <1-5> §7- [OP] Spawns that dungeon wave.");
        sendHelpLine(src, "§e/moartools boss elite <husk_vindicator|zombie_evoker|skeleton_pillager> §7- [OP] Spawns an elite boss and guards.");
        sendHelpLine(src, "§e/moartools boss regular <zombie|skeleton|vindicator|husk|pillager|stray|slime|drowned> §7- [OP] Spawns a regular dungeon boss.");
        sendHelpLine(src, "§e/moartools devourer_multi §7- [OP] Spawns the Devourer and three golem targets.");
        sendHelpLine(src, "§e/moartools devourer_tendrils §7- [OP] Spawns the Devourer and forces its tendril attack.");
        return 1;
    }

    private static void sendHelpLine(CommandSourceStack src, String text) {
        // Passing false keeps these lines out of the broadcast that operators see for logged
        // command feedback.
        src.sendSuccess(() -> Component.literal(text), false);
    }

    private static int showDependencyWarning(CommandSourceStack src) {
        // Needs a player because the payload goes to that player's client connection, and console
        // or command-block sources get a failure result of 0.
        if (!(src.getEntity() instanceof ServerPlayer player)) {
            src.sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }
        DependencyWarningPayload.send(player);
        return 1;
    }

    /**
     * Reports the biome, the mob-spawning game rule and the counts returned by both
     * `forcePopulate` calls. Population runs whatever the rule says, and the rule is only used
     * afterwards for the warning.
     */
    private static int testWildlife(CommandSourceStack src) {
        if (!(src.getEntity() instanceof ServerPlayer player)) {
            src.sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }

        boolean naturalSpawning = player.serverLevel().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING);
        // `unwrapKey` is empty for a biome holder with no registry key, which gives "unknown"
        // instead of an exception.
        String biome = player.serverLevel().getBiome(player.blockPosition()).unwrapKey()
                .map(key -> key.location().toString()).orElse("unknown");
        int mooshrooms = GlowingMooshroomNaturalSpawner.forcePopulate(player);
        int clams = GiantClamNaturalSpawner.forcePopulate(player);

        src.sendSuccess(() -> Component.literal("Wildlife test — biome: " + biome
                + ", doMobSpawning: " + naturalSpawning
                + ", mooshrooms spawned: " + mooshrooms
                + ", clams spawned: " + clams), false);
        // The summary is still sent as a success, so the command returns 1 even when the game rule
        // is off.
        if (!naturalSpawning) {
            src.sendFailure(Component.literal("Natural wildlife is disabled. Run: /gamerule doMobSpawning true"));
        }
        return 1;
    }

    /**
     * Builds nothing itself: the registered wave spawner block singleton spawns the wave at the
     * player's block position. The `elite` flag and the 1 to 5 wave number are passed through
     * unchanged.
     */
    private static int spawnWave(CommandSourceStack src, boolean elite, int wave) {
        if (!(src.getEntity() instanceof ServerPlayer player)) {
            src.sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        WaveSpawnerBlock spawner = MoarToolsModBlocks.WAVE_SPAWNER.get();
        spawner.spawnCommandWave(level, pos, player, elite, wave);
        // True broadcasts the confirmation to other operators as well as the sender.
        src.sendSuccess(() -> Component.literal("Spawned " + (elite ? "elite" : "regular") + " dungeon wave " + wave + "."), true);
        return 1;
    }

    /**
     * Unlike the other player-only handlers, a non-player source gets 0 here with no failure
     * message. Any type other than the first two keys falls to the skeleton-pillager branch, so
     * the three switches must keep the same keys.
     */
    private static int spawnEliteBoss(CommandSourceStack src, String type) {
        if (!(src.getEntity() instanceof ServerPlayer player)) return 0;
        ServerLevel level = player.serverLevel();
        // The boss stands 5 blocks toward +X from the player's block at the same Y, and the guard
        // ring below is centered on this spot.
        BlockPos pos = player.blockPosition().offset(5, 0, 0);

        // Main Boss
        Mob boss = switch (type) {
            case "husk_vindicator" -> new HuskVindicatorEntity(MoarToolsModEntities.HUSK_VINDICATOR.get(), level);
            case "zombie_evoker" -> new ZombieEvokerEntity(MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
            default -> new SkeletonPillagerEntity(MoarToolsModEntities.SKELETON_PILLAGER.get(), level);
        };

        String bossName = switch (type) {
            case "husk_vindicator" -> "§eWraith-King Khodris";
            case "zombie_evoker" -> "§4Dreadlord Malgrath";
            default -> "§6Ashbolt the Deadeye";
        };
        String guardName = switch (type) {
            case "husk_vindicator" -> "§c⚔ Dust Reaver";
            case "zombie_evoker" -> "§c⚔ Soul Warden";
            default -> "§c⚔ Bone Sentinel";
        };

        // The 0.5 offsets put the mob in the center of the block, not on its corner.
        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.COMMAND, null);
        // These flags and the type string are stored before `addFreshEntity`, so they are present
        // from the entity's first tick.
        boss.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
        boss.getPersistentData().putBoolean("moar_tools:is_dungeon_boss", true);
        boss.getPersistentData().putString("moar_tools:boss_type", type);
        level.addFreshEntity(boss);

        // Buff boss: High HP and Armor
        boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(250);
        // The base max health is raised first because `setHealth` clamps to the current maximum.
        // In the other order, the health would be capped at the mob's default maximum.
        boss.setHealth(250f);
        boss.getAttribute(Attributes.ARMOR).setBaseValue(24);
        boss.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(16);
        boss.setCustomName(Component.literal(bossName).setStyle(Style.EMPTY.withBold(true)));
        boss.setCustomNameVisible(true);
        // The glowing tag outlines the boss through walls, which makes it easy to find after it
        // spawns.
        boss.setGlowingTag(true);
        equipEmeraldArmor(level, boss, 4);

        // Summon 3 Surrounding Guards (Only for Elite)
        for (int i = 0; i < 3; i++) {
            // The three guards are 120 degrees apart on a 6-block circle. For example, i=0 gives
            // an offset of (6.5, 0.5), and i=1 gives about (-2.5, 5.7), from cos = -0.5 and sin ≈
            // 0.866.
            double angle = i * (Math.PI * 2 / 3);
            // Each guard is created from the boss's own entity type, so guards are the same kind
            // of mob as the boss. A null result skips only that guard.
            Mob guard = (Mob) boss.getType().create(level);
            if (guard == null) {
                continue;
            }
            guard.moveTo(pos.getX() + Math.cos(angle) * 6.0 + 0.5, pos.getY(), pos.getZ() + Math.sin(angle) * 6.0 + 0.5, 0.0F, 0.0F);
            guard.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.COMMAND, null);
            guard.getPersistentData().putBoolean("moar_tools:weak_point", true);
            // Each guard stores the boss UUID along with the weak-point flag, which ties the three
            // guards to this boss.
            guard.getPersistentData().putUUID("moar_tools:weak_point_owner", boss.getUUID());
            guard.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
            level.addFreshEntity(guard);

            guard.setCustomName(Component.literal(guardName));
            guard.setCustomNameVisible(true);
            // Guard attributes are null-checked before each base value is set, and a missing
            // attribute leaves that stat at the type's default.
            if (guard.getAttribute(Attributes.MAX_HEALTH) != null) {
                guard.getAttribute(Attributes.MAX_HEALTH).setBaseValue(120);
                guard.setHealth(120f);
            }
            if (guard.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
                guard.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(14);
            }
            if (guard.getAttribute(Attributes.ARMOR) != null) {
                guard.getAttribute(Attributes.ARMOR).setBaseValue(16);
            }
            // Level 3 protection on the guards, against level 4 on the boss.
            equipEmeraldArmor(level, guard, 3);

            // Guards wear an emerald block on their head
            guard.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.EMERALD_BLOCK));
            // This replaces the emerald helmet that `equipEmeraldArmor` just put on. The head drop
            // chance is set again for the new block item.
            guard.setDropChance(EquipmentSlot.HEAD, 0f);
        }

        // `replaceAll` strips each section sign and its following code character, so the name
        // shows in one dark-red color instead of its own.
        src.sendSuccess(() -> Component.literal("§4" + bossName.replaceAll("§.", "") + " spawned!"), true);
        return 1;
    }

    /**
     * Maps the type to a vanilla entity, with "zombie" and any unknown key falling back to zombie.
     * The stat and name upgrade is delegated to `WaveSpawnerBlock.upgradeToBoss`.
     */
    private static int spawnRegularBoss(CommandSourceStack src, String type) {
        if (!(src.getEntity() instanceof ServerPlayer player)) {
            src.sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }

        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition().offset(5, 0, 0);
        EntityType<?> bossType = switch (type) {
            case "skeleton" -> EntityType.SKELETON;
            case "vindicator" -> EntityType.VINDICATOR;
            case "husk" -> EntityType.HUSK;
            case "pillager" -> EntityType.PILLAGER;
            case "stray" -> EntityType.STRAY;
            case "slime" -> EntityType.SLIME;
            case "drowned" -> EntityType.DROWNED;
            default -> EntityType.ZOMBIE;
        };

        // Returns 0 with no message if the type cannot be created.
        Mob boss = (Mob) bossType.create(level);
        if (boss == null) return 0;

        String title = switch (type) {
            case "skeleton" -> "Protector";
            case "vindicator" -> "Enforcer";
            case "husk" -> "Ravager";
            case "pillager" -> "Sentinel";
            case "stray" -> "Phantom";
            case "slime" -> "Colossus";
            case "drowned" -> "Tidecaller";
            default -> "Warden";
        };

        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.COMMAND, null);
        boss.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
        // The third argument is the vanilla registry id, for example "minecraft:stray" for the
        // stray branch.
        WaveSpawnerBlock.upgradeToBoss(boss, title, EntityType.getKey(bossType).toString());
        // The entity is added only after spawn setup, tagging and upgrade, so it first appears in
        // the world already configured.
        level.addFreshEntity(boss);

        src.sendSuccess(() -> Component.literal("Spawned regular " + type + " boss."), true);
        return 1;
    }

    /**
     * Spawns one unmodified mob 3 blocks toward +X, with no boss tags or stat changes. Unknown
     * keys give a plain zombie.
     */
    private static int spawnOne(CommandSourceStack src, String type) {
        if (!(src.getEntity() instanceof ServerPlayer player)) return 0;
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition().offset(3, 0, 0);
        EntityType<?> entityType = switch (type) {
            case "husk_vindicator" -> MoarToolsModEntities.HUSK_VINDICATOR.get();
            case "zombie_evoker" -> MoarToolsModEntities.ZOMBIE_EVOKER.get();
            case "skeleton_pillager" -> MoarToolsModEntities.SKELETON_PILLAGER.get();
            default -> EntityType.ZOMBIE;
        };
        Mob mob = (Mob) entityType.create(level);
        if (mob == null) return 0;
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.COMMAND, null);
        level.addFreshEntity(mob);
        src.sendSuccess(() -> Component.literal("§aSpawned " + type), false);
        return 1;
    }

    /**
     * Gives the mob the mod's emerald armor set and enchants every piece with vanilla Protection
     * at `protLvl`.
     */
    private static void equipEmeraldArmor(ServerLevel level, Mob mob, int protLvl) {
        var reg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // The holder is looked up from the level's registry access by key. If the lookup is empty,
        // `prot` is null and the armor stays unenchanted without failing.
        var prot = reg.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);

        ItemStack helm = new ItemStack(MoarToolsModItems.EMERALD_HELMET.get());
        ItemStack chest = new ItemStack(MoarToolsModItems.EMERALD_CHESTPLATE.get());
        ItemStack legs = new ItemStack(MoarToolsModItems.EMERALD_LEGGINGS.get());
        ItemStack boots = new ItemStack(MoarToolsModItems.EMERALD_BOOTS.get());

        if (prot != null) {
            helm.enchant(prot, protLvl);
            chest.enchant(prot, protLvl);
            legs.enchant(prot, protLvl);
            boots.enchant(prot, protLvl);
        }
        mob.setItemSlot(EquipmentSlot.HEAD, helm);
        mob.setItemSlot(EquipmentSlot.CHEST, chest);
        mob.setItemSlot(EquipmentSlot.LEGS, legs);
        mob.setItemSlot(EquipmentSlot.FEET, boots);

        // Prevent dropping armor
        mob.setDropChance(EquipmentSlot.HEAD, 0f);
        // A drop chance of zero in every armor slot keeps the armor from dropping as loot when the
        // mob dies.
        mob.setDropChance(EquipmentSlot.CHEST, 0f);
        mob.setDropChance(EquipmentSlot.LEGS, 0f);
        mob.setDropChance(EquipmentSlot.FEET, 0f);
    }

    /**
     * Places `count` mobs of the given type at random points 8 to 12 blocks from `center` at the
     * same Y, each with the dungeon-mob flag. A null from `create` skips that mob.
     */
    private static void spawnEliteMob(ServerLevel level, BlockPos center, EntityType<?> type, int count) {
        for (int i = 0; i < count; i++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            double r = 8 + level.getRandom().nextDouble() * 4;
            // Casting to int truncates toward zero. For example, angle 0 and r 10.7 gives an
            // offset of (10, 0, 0), so the real distance can fall just under 8 blocks.
            BlockPos sp = center.offset((int)(Math.cos(angle) * r), 0, (int)(Math.sin(angle) * r));
            Mob mob = (Mob) type.create(level);
            if (mob != null) {
                mob.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.COMMAND, null);
                mob.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
                level.addFreshEntity(mob);
            }
        }
    }
}
