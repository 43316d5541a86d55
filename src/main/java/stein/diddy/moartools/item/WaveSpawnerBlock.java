/*
 * Runs a multi-wave dungeon encounter from a block whose WAVE state counts from idle (0) through
 * five waves to cleared (6). A player advances it by using the block with an empty hand, but only
 * once no mob carrying the dungeon tag remains within 30 blocks. Per-position saved data, read
 * with getSpawnerData and written back with setSpawnerData, holds the chosen boss type, the elite
 * boost and elite-mode flag, and the pending wave-5 boss. Regular waves go through spawnWave and
 * spawnWaveForBossType to rise, spawnRising and doRise. Elite runs use spawnUndeadEliteWave for
 * waves 1–5 and spawnUndeadEliteBoss when the counter reaches 6. The regular wave-5 boss is only
 * recorded by spawnBoss; checkPendingBoss places it once the horde is down to half its health, and
 * that also sets the state to 6.
 */
package stein.diddy.moartools.item;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;

public class WaveSpawnerBlock extends Block {
    /**
     * Seven states in all: 0 is idle, 1–5 are active waves, and 6 marks the dungeon as cleared.
     * useWithoutItem always writes wave + 1, and only while the stored value is below 6, so the
     * counter cannot step past 6. spawnBossImmediate writes 6 directly.
     */
    public static final IntegerProperty WAVE = IntegerProperty.create("wave", 0, 6);

    /**
     * upgradeToBoss writes this flag as its last step. spawnBoss and checkPendingBoss leave
     * flagged mobs out of their health sums, so a boss or champion never counts toward the wave-5
     * horde's health. The clear check in useWithoutItem does not exclude flagged mobs, so a living
     * boss still blocks the next interaction.
     */
    public static final String BOSS_FLAG = "moar_tools:is_dungeon_boss";
    public static final String BOSS_SPAWNER = "moar_tools:spawner_pos";
    /**
     * Each mob this class spawns gets this persistent flag, either directly or through doRise. It
     * is the only thing the clear check and the boss health sums look at, so a mob without it
     * neither blocks wave progress nor counts toward the wave-5 health ratio.
     */
    public static final String DUNGEON_MOB = "moar_tools:dungeon_mob";
    // Tag holding the boss type on a boss entity
    public static final String BOSS_TYPE = "moar_tools:boss_type";

    /**
     * The default state is wave 0, so a newly placed block starts idle and its first use begins
     * wave 1. setValue can only use WAVE because createBlockStateDefinition adds it to the state
     * definition.
     */
    public WaveSpawnerBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any().setValue(WAVE, 0));
    }

    /**
     * Adds WAVE to the block's state definition. Without this, every setValue(WAVE, …) call in
     * this class, including the one in the constructor, would be rejected.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WAVE);
    }

    /**
     * Using a pure emerald on the block raises the stored elite_boost by one, up to 5. Each point
     * adds ten percentage points to the elite roll that useWithoutItem makes when wave 1 starts.
     * Any other held item, and every client-side call, falls through to the normal empty-hand
     * interaction.
     */
    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Binds the level as a ServerLevel for the saved-data and particle calls below. Anything
        // that is not a server level falls through, just as the client side does.
        if (!(level instanceof ServerLevel serverLevel)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!stack.is(MoarToolsModItems.PURE_EMERALD.get())) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // The boost lives in the per-position saved data, not in the block state, so it survives
        // restarts and is kept separately for each spawner. An absent key reads as 0, so a fresh
        // spawner starts with no boost.
        CompoundTag data = getSpawnerData(serverLevel, pos);
        int bonus = data.getInt("elite_boost");
        // At the cap of 5, the action returns SUCCESS without consuming the emerald, so the player
        // keeps the item and gets only the message.
        if (bonus >= 5) {
            player.displayClientMessage(Component.literal("§5Already at maximum elite chance!"), true);
            return ItemInteractionResult.SUCCESS;
        }

        // The new value is written back and saved before the item is consumed, so the boost and
        // the spent emerald always go together on the server. For example, a stored 2 becomes 3
        // and one emerald is removed.
        data.putInt("elite_boost", bonus + 1);
        setSpawnerData(serverLevel, pos, data);
        stack.shrink(1);

        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.1);
        // Reports the new count and the extra chance it gives. With bonus = 2, this shows "(3/5)"
        // and "(+30% extra)", because (2 + 1) * 10 = 30.
        player.displayClientMessage(Component.literal("§5§lElite chance boosted! (" + (bonus + 1) + "/5) §7(+" + ((bonus + 1) * 10) + "% extra)"), true);
        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Advances the dungeon by one wave. It refuses to do so when the dungeon is cleared or when
     * tagged mobs from the last wave remain. It fixes the boss type for the whole run, bumps the
     * WAVE state, and then sends control to either the elite path or the regular spawnWave path.
     */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; all spawning and state changes happen on the server.
        // Any level that is not client-side is a ServerLevel here, so the cast holds.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        ServerLevel serverLevel = (ServerLevel) level;

        int wave = state.getValue(WAVE);  // 0 = idle, 1-5 = current wave, 6 = cleared
        if (wave == 6) {
            player.displayClientMessage(Component.literal("The dungeon has been cleared."), true);
            return InteractionResult.SUCCESS;
        }

        // Check that all dungeon mobs from the previous wave are dead before advancing
        if (wave > 0) {
            // The search box is the spawner's one-block box grown by 30 on every side, a 61-block
            // cube and not a sphere. Every tagged mob in it counts, including guards, escorts and
            // a placed boss. A leftover tagged mob 25 blocks away blocks the wave; one 31 blocks
            // away along any axis does not.
            List<Mob> remaining = serverLevel.getEntitiesOfClass(Mob.class,
                    new AABB(pos).inflate(30),
                    m -> m.getPersistentData().getBoolean(DUNGEON_MOB));
            if (!remaining.isEmpty()) {
                player.displayClientMessage(Component.literal(
                        "Defeat all enemies first! (" + remaining.size() + " remaining)"), true);
                return InteractionResult.SUCCESS;
            }
        }

        // Pick or retrieve boss type (stable across all waves)
        CompoundTag spawnerData = getSpawnerData(serverLevel, pos);
        EntityType<?> bossType;
        // The boss type is drawn once, on the first interaction, and stored as its registry key
        // string. Every later wave parses that same key, so all five waves and the wave-5 boss
        // share one type. The elite path does not use bossType.
        if (!spawnerData.contains("boss_type")) {
            // Pick randomly from the pool
            String bossKey = BOSS_POOL_KEYS[serverLevel.getRandom().nextInt(BOSS_POOL_KEYS.length)];
            // The key is parsed and resolved through the entity-type registry. It is then written
            // back with EntityType.getKey, so the stored string is exactly the registry key of the
            // resolved type.
            bossType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(bossKey));
            spawnerData.putString("boss_type", EntityType.getKey(bossType).toString());
            setSpawnerData(serverLevel, pos, spawnerData);
        } else {
            String key = spawnerData.getString("boss_type");
            bossType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(key));
        }

        // The state is bumped before any roll or spawn, so the counter has already moved even if a
        // spawn step places no mob. Flag 3 both updates neighbouring blocks and sends the change
        // to clients.
        int nextWave = wave + 1;
        level.setBlock(pos, state.setValue(WAVE, nextWave), 3);

        // Undead elite check — chance = base (12%) + 10% per accumulated boost
        boolean eliteMode = spawnerData.getBoolean("elite_mode");
        int eliteBoost = spawnerData.getInt("elite_boost");
        // The chance grows by ten points per stored boost. With no boost it is 0.12. With 3 boosts
        // it is 0.12 + 0.30 = 0.42. At the cap of 5 it is 0.62.
        float eliteChance = 0.12f + eliteBoost * 0.10f;

        // Only roll on wave 1 (first interaction)
        if (!eliteMode && nextWave == 1 && serverLevel.getRandom().nextFloat() < eliteChance) {
            spawnerData.putBoolean("elite_mode", true);
            spawnerData.putInt("elite_boost", 0); // consumed
            setSpawnerData(serverLevel, pos, spawnerData);
            eliteMode = true;
        }

        if (eliteMode) {
            // Elite waves 1–5 each call spawnUndeadEliteWave. When the counter reaches 6, the
            // champion boss spawns instead, and elite_mode is cleared so that the stored flag does
            // not carry into a later run. The state is already 6 at that point, so the block then
            // reports the dungeon as cleared.
            if (nextWave <= 5) {
                spawnUndeadEliteWave(serverLevel, pos, player, nextWave);
            } else {
                // Final elite wave — champion boss with guards and escorts
                spawnUndeadEliteBoss(serverLevel, pos, player);
                spawnerData.putBoolean("elite_mode", false);
                setSpawnerData(serverLevel, pos, spawnerData);
            }
            return InteractionResult.SUCCESS;
        }

        // A regular wave goes through spawnWave. That method may swap the wave for a husk
        // vindicator raid, and on wave 5 it schedules the pending boss.
        spawnWave(serverLevel, pos, nextWave, player, bossType);
        return InteractionResult.SUCCESS;
    }

    // Command-triggered wave spawn — bypasses the clear check and wave ordering
    public void spawnCommandWave(ServerLevel level, BlockPos pos, Player player, boolean elite, int wave) {
        // Clamps the requested wave into 1–5. A request for 9 becomes 5, and a request for 0 or a
        // negative number becomes 1. The method does not touch the WAVE state or the saved data,
        // and it does not require the area to be clear first.
        int safeWave = Math.max(1, Math.min(5, wave));

        if (elite) {
            spawnUndeadEliteWave(level, pos, player, safeWave);
            return;
        }

        // Pick a random boss type for this wave
        String bossKey = BOSS_POOL_KEYS[level.getRandom().nextInt(BOSS_POOL_KEYS.length)];
        EntityType<?> bossType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(bossKey));
        String bossTitle = BOSS_TITLES.getOrDefault(bossKey, "Boss");

        // These messages carry no formatting codes, unlike those in spawnWave. Any clamped value
        // other than 1–4 means 5, so the default branch is the fifth wave.
        String message = switch (safeWave) {
            case 1 -> "Wave 1 - The dungeon stirs...";
            case 2 -> "Wave 2 - They grow bolder!";
            case 3 -> "Wave 3 - Danger approaches!";
            case 4 -> "Wave 4 - The dungeon rages!";
            default -> "Wave 5 - The final regular wave!";
        };

        player.displayClientMessage(Component.literal(message), true);
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 1.0F, 1.0F);

        // With safeWave 5, this also reaches spawnBoss through spawnWaveForBossType, so a command
        // wave 5 records a pending boss in the saved data at pos.
        spawnWaveForBossType(level, pos, safeWave, bossType, bossTitle);
    }

    // Undead Elite Wave — spawned when eliteMode is active
    private void spawnUndeadEliteWave(ServerLevel level, BlockPos pos, Player player, int wave) {
        // The default message covers any wave outside 1–5, but both callers pass only 1–5.
        // useWithoutItem sends 1–5 and spawnCommandWave clamps to that range.
        String msg = switch (wave) {
            case 1 -> "§5§l⚠ UNDEAD ELITE - Wave 1: The Vanguard ⚠";
            case 2 -> "§5§l⚠ UNDEAD ELITE - Wave 2: They Multiply ⚠";
            case 3 -> "§5§l⚠ UNDEAD ELITE - Wave 3: Dark Reinforcements ⚠";
            case 4 -> "§5§l⚠ UNDEAD ELITE - Wave 4: The Horde ⚠";
            case 5 -> "§4§l☠ UNDEAD ELITE - Wave 5: THE ELITE AWAKENS ☠";
            default -> "§5§l⚠ UNDEAD ELITE ⚠";
        };
        player.displayClientMessage(Component.literal(msg), true);
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 2.0F, 0.5F);

        // Summon circle of soul fire particles
        for (int i = 0; i < 40; i++) {
            double angle = Math.PI * 2 / 40 * i;
            double r = 5.0;
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.5 + Math.cos(angle) * r,
                    pos.getY() + 0.5,
                    pos.getZ() + 0.5 + Math.sin(angle) * r,
                    2, 0.1, 0.4, 0.1, 0.01);
        }
        level.sendParticles(ParticleTypes.SOUL,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 20, 1.5, 0.5, 1.5, 0.05);

        // Each enchantment is looked up by its vanilla id. If it is missing from the registry, the
        // lookup yields null and every enchant call below is skipped, leaving plain gear.
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> protection = registry.getHolder(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        Holder.Reference<Enchantment> sharpness = registry.getHolder(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);

        // Evokers: none on wave 1, 1 on waves 2-3, 2 on waves 4-5
        int evokerCount = (wave == 1) ? 0 : (wave <= 3) ? 1 : 2;
        for (int i = 0; i < evokerCount; i++) {
            // Offsets are drawn at random with replacement from the 24 elite offsets, so two mobs
            // may share a spot. findFloor then searches vertically from the spawner's Y at that
            // column for standing room.
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            ZombieEvokerEntity evoker = new ZombieEvokerEntity(MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
            evoker.getPersistentData().putBoolean(DUNGEON_MOB, true);
            // Evokers go through doRise, so they start two blocks below the found floor with
            // gravity off, invulnerable and tagged as rising.
            doRise(level, sp, evoker);
        }

        // Skeleton Pillagers
        int pillagerCount = (wave <= 2) ? 2 : (wave <= 4) ? 3 : 4;
        for (int i = 0; i < pillagerCount; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            // Pillagers skip doRise: they are placed on the floor at once and added to the world,
            // and only then dressed. Their iron armour with Protection II is not passed through
            // equipWaveGear, so it stays the same on every wave.
            SkeletonPillagerEntity pillager = new SkeletonPillagerEntity(MoarToolsModEntities.SKELETON_PILLAGER.get(), level);
            pillager.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
            pillager.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
            pillager.getPersistentData().putBoolean(DUNGEON_MOB, true);
            level.addFreshEntity(pillager);
            ItemStack helmet = new ItemStack(Items.IRON_HELMET);
            ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
            ItemStack legs = new ItemStack(Items.IRON_LEGGINGS);
            ItemStack boots = new ItemStack(Items.IRON_BOOTS);
            if (protection != null) { helmet.enchant(protection, 2); chest.enchant(protection, 2); legs.enchant(protection, 2); boots.enchant(protection, 2); }
            pillager.setItemSlot(EquipmentSlot.HEAD, helmet);
            pillager.setItemSlot(EquipmentSlot.CHEST, chest);
            pillager.setItemSlot(EquipmentSlot.LEGS, legs);
            pillager.setItemSlot(EquipmentSlot.FEET, boots);
            pillager.setDropChance(EquipmentSlot.HEAD, 0f);
            pillager.setDropChance(EquipmentSlot.CHEST, 0f);
            pillager.setDropChance(EquipmentSlot.LEGS, 0f);
            pillager.setDropChance(EquipmentSlot.FEET, 0f);
        }

        // Husk Vindicators
        int hvCount = (wave <= 2) ? 1 : (wave <= 4) ? 2 : 3;
        for (int i = 0; i < hvCount; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            HuskVindicatorEntity hv = new HuskVindicatorEntity(MoarToolsModEntities.HUSK_VINDICATOR.get(), level);
            hv.getPersistentData().putBoolean(DUNGEON_MOB, true);
            doRise(level, sp, hv);
            // The Sharpness II axe is set after doRise has added the mob. equipWaveGear then
            // replaces only the four armour slots, so the axe stays while the armour follows the
            // wave tier.
            ItemStack axe = new ItemStack(Items.IRON_AXE);
            if (sharpness != null) axe.enchant(sharpness, 2);
            hv.setItemSlot(EquipmentSlot.MAINHAND, axe);
            hv.setDropChance(EquipmentSlot.MAINHAND, 0f);
            equipWaveGear(hv, wave, level);
        }

        // Filler mobs — random mix of all undead types, count grows with wave
        int fillerCount = wave + 1; // 2, 3, 4, 5, 6
        EntityType<?>[] fillerPool = {
            EntityType.ZOMBIE, EntityType.HUSK, EntityType.SKELETON,
            EntityType.STRAY, EntityType.ZOMBIE_VILLAGER,
            MoarToolsModEntities.DUNGEON_DROWNED.get()
        };
        for (int i = 0; i < fillerCount; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            EntityType<?> type = fillerPool[level.getRandom().nextInt(fillerPool.length)];
            // create returns null when the type cannot be built; that filler is then skipped, so
            // the wave has one fewer mob. The cast to Mob holds for every type in the pool.
            Mob filler = (Mob) type.create(level);
            if (filler != null) {
                filler.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
                filler.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
                filler.getPersistentData().putBoolean(DUNGEON_MOB, true);
                // Enchanted iron sword
                ItemStack sword = new ItemStack(Items.IRON_SWORD);
                if (sharpness != null) sword.enchant(sharpness, 1);
                filler.setItemSlot(EquipmentSlot.MAINHAND, sword);
                filler.setDropChance(EquipmentSlot.MAINHAND, 0f);
                equipWaveGear(filler, wave, level);
                level.addFreshEntity(filler);
            }
        }

        // Mark nearby bound villagers on wave 1 only
        if (wave == 1) {
            level.getEntitiesOfClass(BoundVillagerEntity.class, new AABB(pos).inflate(20))
                    .forEach(bv -> bv.getPersistentData().putBoolean("vip_elite", true));
        }
    }

    // Undead Elite Boss — champion boss with weak point guards, elite escorts and undead fillers
    private void spawnUndeadEliteBoss(ServerLevel level, BlockPos pos, Player player) {
        // Spawns the final elite encounter at once, with no deferred trigger: one champion, three
        // weak-point guards around it, six escorts and four fillers, 14 mobs in all if every
        // create succeeds.
        player.displayClientMessage(Component.literal("§4§l☠ THE ELITE CHAMPION RISES — THE HORDE DESCENDS! ☠"), true);
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 2.0F, 0.4F);

        // Pick a random elite boss type
        int choice = level.getRandom().nextInt(3);
        Mob boss = switch (choice) {
            case 0 -> new HuskVindicatorEntity(MoarToolsModEntities.HUSK_VINDICATOR.get(), level);
            case 1 -> new ZombieEvokerEntity(MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
            default -> new SkeletonPillagerEntity(MoarToolsModEntities.SKELETON_PILLAGER.get(), level);
        };
        String bossName = switch (choice) {
            case 0 -> "§eWraith-King Khodris";
            case 1 -> "§4Dreadlord Malgrath";
            default -> "§6Ashbolt the Deadeye";
        };
        String guardName = switch (choice) {
            case 0 -> "§cDust Reaver";
            case 1 -> "§cSoul Warden";
            default -> "§cBone Sentinel";
        };

        // The champion is placed directly on the found floor, not raised through doRise.
        int[] boff = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
        BlockPos bsp = findFloor(level, pos.offset(boff[0], 0, boff[2]));
        boss.moveTo(bsp.getX() + 0.5, bsp.getY(), bsp.getZ() + 0.5, 0, 0);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(bsp), MobSpawnType.TRIGGERED, null);
        boss.getPersistentData().putBoolean(DUNGEON_MOB, true);

        // upgradeToBoss runs first and sets 120 health, diamond gear, the boss flag and a
        // boss_type of "generic", because "Champion" matches none of its cases. The lines after it
        // overwrite the type tag, name and stats. Calling it afterwards would undo those
        // overrides.
        upgradeToBoss(boss, bossName, "Champion");

        String eliteBossType = switch (choice) {
            case 0 -> "husk_vindicator";
            case 1 -> "zombie_evoker";
            default -> "skeleton_pillager";
        };
        boss.getPersistentData().putString(BOSS_TYPE, eliteBossType);
        // Replaces the "<mob name> Champion" name that upgradeToBoss gave with this boss's own
        // name, in bold.
        boss.setCustomName(Component.literal(bossName).setStyle(Style.EMPTY.withBold(true)));
        boss.setCustomNameVisible(true);
        boss.setGlowingTag(true);
        // Max health is raised before setHealth, because health is capped at the current max.
        // Setting 300 health while the max was still 120 would leave the boss at 120.
        boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(300.0);
        boss.setHealth(300.0f);
        boss.getAttribute(Attributes.ARMOR).setBaseValue(20.0);
        boss.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(20.0);

        // The boss is added before its armour is replaced. The diamond armour from upgradeToBoss
        // is swapped for emerald pieces with Protection III, while the Sharpness IV diamond sword
        // it was given stays in the main hand.
        level.addFreshEntity(boss);

        // Equip boss with enchanted emerald armor
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> protection = registry.getHolder(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        ItemStack helmet = new ItemStack(MoarToolsModItems.EMERALD_HELMET.get());
        ItemStack chest = new ItemStack(MoarToolsModItems.EMERALD_CHESTPLATE.get());
        ItemStack legs = new ItemStack(MoarToolsModItems.EMERALD_LEGGINGS.get());
        ItemStack boots = new ItemStack(MoarToolsModItems.EMERALD_BOOTS.get());
        if (protection != null) { helmet.enchant(protection, 3); chest.enchant(protection, 3); legs.enchant(protection, 3); boots.enchant(protection, 3); }
        boss.setItemSlot(EquipmentSlot.HEAD, helmet);
        boss.setItemSlot(EquipmentSlot.CHEST, chest);
        boss.setItemSlot(EquipmentSlot.LEGS, legs);
        boss.setItemSlot(EquipmentSlot.FEET, boots);
        boss.setDropChance(EquipmentSlot.HEAD, 0f);
        boss.setDropChance(EquipmentSlot.CHEST, 0f);
        boss.setDropChance(EquipmentSlot.LEGS, 0f);
        boss.setDropChance(EquipmentSlot.FEET, 0f);

        // Spawn weak point guards around the boss
        spawnWeakPoints(level, bsp, boss, guardName);

        // Spawn elite wave mobs to fill the battle (2 of each type alongside boss)
        List<EntityType<?>> elitePool = List.of(
                MoarToolsModEntities.ZOMBIE_EVOKER.get(),
                MoarToolsModEntities.SKELETON_PILLAGER.get(),
                MoarToolsModEntities.HUSK_VINDICATOR.get()
        );
        // Two of each elite type gives six escorts. They keep whatever finalizeSpawn gives them,
        // with no extra gear.
        for (EntityType<?> type : elitePool) {
            for (int i = 0; i < 2; i++) {
                int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
                BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
                Mob escort = (Mob) type.create(level);
                if (escort != null) {
                    escort.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
                    escort.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
                    escort.getPersistentData().putBoolean(DUNGEON_MOB, true);
                    level.addFreshEntity(escort);
                }
            }
        }

        // Filler undead — mix of all types
        EntityType<?>[] fillers = {
            EntityType.ZOMBIE, EntityType.HUSK, EntityType.SKELETON,
            EntityType.STRAY, EntityType.ZOMBIE_VILLAGER
        };
        // Four fillers, each drawn from five vanilla undead types, with an unenchanted iron helmet
        // and sword that never drop.
        for (int i = 0; i < 4; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            Mob filler = (Mob) fillers[level.getRandom().nextInt(fillers.length)].create(level);
            if (filler != null) {
                filler.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
                filler.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
                filler.getPersistentData().putBoolean(DUNGEON_MOB, true);
                filler.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
                filler.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
                filler.setDropChance(EquipmentSlot.HEAD, 0f);
                filler.setDropChance(EquipmentSlot.MAINHAND, 0f);
                level.addFreshEntity(filler);
            }
        }
    }

    // Husk Vindicator Raid — 10% chance on any regular wave, stronger each wave
    private void spawnHuskVindicatorWave(ServerLevel level, BlockPos pos, Player player, int wave) {
        // Stands in for a regular wave when spawnWave's 10% roll hits. It spawns husk vindicators
        // on the floor at once, then rising husks in wave-tier armour, and finally marks nearby
        // bound villagers.
        player.displayClientMessage(Component.literal("§6§l☠ HUSK VINDICATOR RAID! ☠"), true);
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 1.5F, 0.7F);

        // Radiant soul ring pulse
        for (int i = 0; i < 30; i++) {
            double angle = (Math.PI * 2 / 30) * i;
            double r = 4.0;
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.5 + Math.cos(angle) * r,
                    pos.getY() + 1,
                    pos.getZ() + 0.5 + Math.sin(angle) * r,
                    3, 0.1, 0.3, 0.1, 0.02);
        }
        level.sendParticles(ParticleTypes.EXPLOSION,
                pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 5, 1.0, 0.5, 1.0, 0.0);

        // Husk Vindicators spawned immediately
        int count = 1 + wave / 2; // 1 on wave 1, 2 on waves 2-3, 3 on waves 4-5
        for (int i = 0; i < count; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            HuskVindicatorEntity hv = new HuskVindicatorEntity(MoarToolsModEntities.HUSK_VINDICATOR.get(), level);
            hv.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
            hv.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
            hv.getPersistentData().putBoolean(DUNGEON_MOB, true);
            level.addFreshEntity(hv);
        }

        // Extra rising husks, more each wave
        int huskCount = 2 + wave;
        for (int i = 0; i < huskCount; i++) {
            int[] off = ELITE_SPAWN_OFFSETS[level.getRandom().nextInt(ELITE_SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            spawnRising(level, sp, EntityType.HUSK, false, 1, null, wave);
        }

        // Unlike the elite wave, this marks every bound villager within 20 blocks on any wave that
        // turns into a raid.
        level.getEntitiesOfClass(BoundVillagerEntity.class, new AABB(pos).inflate(20))
                .forEach(bv -> bv.getPersistentData().putBoolean("vip_husk", true));
    }

    // Undead Illager Ambush — Zombie Evoker + Skeleton Pillager combo with a VIP villager
    private void spawnUndeadIllagerAmbush(ServerLevel level, BlockPos pos, Player player, int wave) {
        player.displayClientMessage(Component.literal("§5§l⚠ UNDEAD ILLAGER AMBUSH! ⚠"), true);

        // Zombie Evokers, more on later waves
        int evokerCount = 1 + wave / 2;
        for (int i = 0; i < evokerCount; i++) {
            int[] off = SPAWN_OFFSETS[level.getRandom().nextInt(SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            ZombieEvokerEntity evoker = new ZombieEvokerEntity(MoarToolsModEntities.ZOMBIE_EVOKER.get(), level);
            evoker.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
            evoker.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
            evoker.getPersistentData().putBoolean(DUNGEON_MOB, true);
            level.addFreshEntity(evoker);
        }

        // Skeleton Pillagers as ranged support
        int pillagerCount = 2 + wave / 2;
        for (int i = 0; i < pillagerCount; i++) {
            int[] off = SPAWN_OFFSETS[level.getRandom().nextInt(SPAWN_OFFSETS.length)];
            BlockPos sp = findFloor(level, pos.offset(off[0], 0, off[2]));
            SkeletonPillagerEntity pillager = new SkeletonPillagerEntity(MoarToolsModEntities.SKELETON_PILLAGER.get(), level);
            pillager.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
            pillager.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
            pillager.getPersistentData().putBoolean(DUNGEON_MOB, true);
            level.addFreshEntity(pillager);
        }

        // Spawn a VIP villager near the spawner
        int[] off = SPAWN_OFFSETS[level.getRandom().nextInt(SPAWN_OFFSETS.length)];
        // The villager goes one block above the spawner's Y at a random ring offset, without
        // findFloor or finalizeSpawn. Because it carries the dungeon tag, the clear check in
        // useWithoutItem counts it as a remaining enemy while it lives.
        BlockPos vipPos = pos.offset(off[0], 1, off[2]);
        BoundVillagerEntity vip = new BoundVillagerEntity(MoarToolsModEntities.BOUND_VILLAGER.get(), level);
        vip.moveTo(vipPos.getX() + 0.5, vipPos.getY(), vipPos.getZ() + 0.5, 0, 0);
        vip.getPersistentData().putBoolean("vip_villager", true);
        vip.getPersistentData().putBoolean(DUNGEON_MOB, true);
        level.addFreshEntity(vip);
    }

    /**
     * Twelve horizontal offsets, 3.6 to 4 blocks from the spawner; for example, (3, 2) lies √13 ≈
     * 3.6 away. Every Y is 0. rise and riseSlime walk this array in a row from a random start,
     * while other callers pick entries at random.
     */
    private static final int[][] SPAWN_OFFSETS = {
        {-3, 0, -2}, {3, 0, -2}, {-3, 0, 2}, {3, 0, 2},
        {0, 0, -4}, {0, 0, 4}, {-4, 0, 0}, {4, 0, 0},
        {-2, 0, -3}, {2, 0, -3}, {-2, 0, 3}, {2, 0, 3},
    };

    // Wider set of offsets used for elite and raid spawns
    private static final int[][] ELITE_SPAWN_OFFSETS = {
        // Inner ring
        {-2, 0, -1}, {2, 0, -1}, {-2, 0, 1}, {2, 0, 1},
        {0, 0, -3}, {0, 0, 3}, {-3, 0, 0}, {3, 0, 0},
        // Mid ring
        {-3, 0, -2}, {3, 0, -2}, {-3, 0, 2}, {3, 0, 2},
        {-4, 0, -3}, {4, 0, -3}, {-4, 0, 3}, {4, 0, 3},
        {-1, 0, -4}, {1, 0, -4}, {-1, 0, 4}, {1, 0, 4},
        // Outer ring
        {-5, 0, 0}, {5, 0, 0}, {0, 0, -5}, {0, 0, 5},
    };

    // Boss titles by mob type
    private static final Map<String, String> BOSS_TITLES = Map.ofEntries(
        Map.entry("minecraft:zombie", "Warden"),
        Map.entry("minecraft:skeleton", "Protector"),
        Map.entry("minecraft:vindicator", "Enforcer"),
        Map.entry("minecraft:husk", "Ravager"),
        Map.entry("minecraft:pillager", "Sentinel"),
        Map.entry("minecraft:stray", "Phantom"),
        Map.entry("minecraft:slime", "Colossus"),
        Map.entry("minecraft:drowned", "Tidecaller")
    );
    /**
     * Each key must name a Mob entity type, because spawnWave casts the resolved type when it
     * schedules a boss. Keys here should also appear in BOSS_TITLES, or the title falls back to
     * "Boss". They should have a case in spawnWaveForBossType, or the wave falls back to plain
     * zombies. Each key has a 1-in-8 chance.
     */
    private static final String[] BOSS_POOL_KEYS = {
        "minecraft:zombie", "minecraft:skeleton", "minecraft:vindicator",
        "minecraft:husk", "minecraft:pillager", "minecraft:stray",
        "minecraft:slime", "minecraft:drowned"
    };

    /**
     * Announces the wave, then either runs the type-specific table or, 10% of the time, a husk
     * vindicator raid. On wave 5 the boss is scheduled either way.
     */
    private void spawnWave(ServerLevel level, BlockPos pos, int wave, Player player, EntityType<?> bossType) {
        String bossKey = EntityType.getKey(bossType).toString();
        String bossTitle = BOSS_TITLES.getOrDefault(bossKey, "Boss");
        // The display name comes from the entity type's description and the title from
        // BOSS_TITLES. For zombie this builds "THE ZOMBIE WARDEN AWAKENS!" on wave 5.
        String mobName = bossType.getDescription().getString();

        String waveMsg = switch (wave) {
            case 1 -> "§aWave 1 - The dungeon stirs...";
            case 2 -> "§eWave 2 - They grow bolder!";
            case 3 -> "§6Wave 3 - Danger approaches!";
            case 4 -> "§cWave 4 - The dungeon rages!";
            case 5 -> "§4Wave 5 - THE " + mobName.toUpperCase() + " " + bossTitle.toUpperCase() + " AWAKENS!";
            default -> "";
        };
        player.displayClientMessage(Component.literal(waveMsg), true);
        level.playSound(null, pos, SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 1.0F, 1.0F);

        // 10% chance: replace this wave with a Husk Vindicator Raid
        if (level.getRandom().nextFloat() < 0.10f) {
            spawnHuskVindicatorWave(level, pos, player, wave);
            if (wave == 5) spawnBoss(level, pos, (EntityType<? extends Mob>) bossType, bossTitle, bossKey);
            return;
        }

        spawnWaveForBossType(level, pos, wave, bossType, bossTitle);
    }

    /**
     * A fixed table of mobs for each boss type and wave. On wave 5 it ends with spawnBoss. Types
     * not listed fall to the default branch, and waves outside 1–5 match no inner case, so they
     * spawn nothing.
     */
    private void spawnWaveForBossType(ServerLevel level, BlockPos pos, int wave, EntityType<?> bossType, String title) {
        String key = EntityType.getKey(bossType).toString();

        switch (key) {
            case "minecraft:zombie" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.ZOMBIE, 4, wave);
                    case 2 -> { rise(level, pos, EntityType.ZOMBIE, 4, wave); rise(level, pos, EntityType.HUSK, 2, wave); }
                    case 3 -> { rise(level, pos, EntityType.ZOMBIE, 3, wave); rise(level, pos, EntityType.ZOMBIE_VILLAGER, 2, wave); rise(level, pos, EntityType.HUSK, 3, wave); }
                    case 4 -> { rise(level, pos, EntityType.ZOMBIE, 4, wave); rise(level, pos, EntityType.ZOMBIE_VILLAGER, 3, wave); rise(level, pos, EntityType.HUSK, 3, wave); }
                    // spawnBoss comes after the rise calls in each wave-5 case. Its health
                    // snapshot is taken at that moment, so it must run once the wave's mobs are in
                    // the world; moving it first would leave the snapshot without them.
                    case 5 -> { rise(level, pos, EntityType.ZOMBIE, 3, wave); rise(level, pos, EntityType.HUSK, 3, wave); spawnBoss(level, pos, EntityType.ZOMBIE, title, key); }
                }
            }
            case "minecraft:skeleton" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.SKELETON, 4, wave);
                    case 2 -> { rise(level, pos, EntityType.SKELETON, 3, wave); rise(level, pos, EntityType.STRAY, 2, wave); }
                    case 3 -> { rise(level, pos, EntityType.SKELETON, 3, wave); rise(level, pos, EntityType.STRAY, 2, wave); rise(level, pos, EntityType.BOGGED, 2, wave); }
                    // Wave 4 of a skeleton run adds one invulnerable skeleton horse with a
                    // skeleton rider, as well as the risen mobs.
                    case 4 -> { rise(level, pos, EntityType.SKELETON, 3, wave); rise(level, pos, EntityType.STRAY, 2, wave); spawnSkeletonHorse(level, pos); }
                    case 5 -> { rise(level, pos, EntityType.STRAY, 3, wave); rise(level, pos, EntityType.BOGGED, 2, wave); spawnBoss(level, pos, EntityType.SKELETON, title, key); }
                }
            }
            case "minecraft:vindicator" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.PILLAGER, 3, wave);
                    case 2 -> { rise(level, pos, EntityType.PILLAGER, 2, wave); rise(level, pos, EntityType.VINDICATOR, 1, wave); }
                    case 3 -> { rise(level, pos, EntityType.VINDICATOR, 2, wave); rise(level, pos, EntityType.PILLAGER, 2, wave); }
                    case 4 -> { rise(level, pos, EntityType.VINDICATOR, 2, wave); rise(level, pos, EntityType.PILLAGER, 2, wave); rise(level, pos, EntityType.WITCH, 1, wave); }
                    case 5 -> { rise(level, pos, EntityType.VINDICATOR, 1, wave); rise(level, pos, EntityType.PILLAGER, 1, wave); spawnBoss(level, pos, EntityType.VINDICATOR, title, key); }
                }
            }
            case "minecraft:husk" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.HUSK, 4, wave);
                    case 2 -> { rise(level, pos, EntityType.HUSK, 4, wave); rise(level, pos, EntityType.ZOMBIE, 2, wave); }
                    case 3 -> { rise(level, pos, EntityType.HUSK, 4, wave); rise(level, pos, EntityType.ZOMBIE, 2, wave); rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 2, wave); }
                    case 4 -> { rise(level, pos, EntityType.HUSK, 4, wave); rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 4, wave); }
                    case 5 -> { rise(level, pos, EntityType.HUSK, 3, wave); rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 3, wave); spawnBoss(level, pos, EntityType.HUSK, title, key); }
                }
            }
            case "minecraft:pillager" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.PILLAGER, 4, wave);
                    case 2 -> { rise(level, pos, EntityType.PILLAGER, 4, wave); rise(level, pos, EntityType.WITCH, 1, wave); }
                    case 3 -> { rise(level, pos, EntityType.PILLAGER, 4, wave); rise(level, pos, EntityType.WITCH, 2, wave); }
                    case 4 -> { rise(level, pos, EntityType.PILLAGER, 4, wave); rise(level, pos, EntityType.WITCH, 2, wave); rise(level, pos, EntityType.VINDICATOR, 1, wave); }
                    case 5 -> { rise(level, pos, EntityType.PILLAGER, 3, wave); rise(level, pos, EntityType.WITCH, 1, wave); spawnBoss(level, pos, EntityType.PILLAGER, title, key); }
                }
            }
            case "minecraft:stray" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, EntityType.STRAY, 4, wave);
                    case 2 -> { rise(level, pos, EntityType.STRAY, 3, wave); rise(level, pos, EntityType.SKELETON, 2, wave); }
                    case 3 -> { rise(level, pos, EntityType.STRAY, 4, wave); rise(level, pos, EntityType.SKELETON, 2, wave); rise(level, pos, EntityType.PHANTOM, 2, wave); }
                    case 4 -> { rise(level, pos, EntityType.STRAY, 4, wave); rise(level, pos, EntityType.PHANTOM, 4, wave); }
                    case 5 -> { rise(level, pos, EntityType.PHANTOM, 3, wave); rise(level, pos, EntityType.BOGGED, 2, wave); spawnBoss(level, pos, EntityType.STRAY, title, key); }
                }
            }
            case "minecraft:slime" -> {
                switch (wave) {
                    // Arguments are slime size, then count. Wave 3, for example, raises four
                    // size-2 slimes and one size-3 slime. Magma cubes go through rise, so they get
                    // wave armour like the others.
                    case 1 -> riseSlime(level, pos, 1, 5);
                    case 2 -> { riseSlime(level, pos, 1, 4); riseSlime(level, pos, 2, 2); }
                    case 3 -> { riseSlime(level, pos, 2, 4); riseSlime(level, pos, 3, 1); }
                    case 4 -> { riseSlime(level, pos, 2, 3); riseSlime(level, pos, 3, 2); rise(level, pos, EntityType.MAGMA_CUBE, 3, wave); }
                    case 5 -> { riseSlime(level, pos, 2, 3); rise(level, pos, EntityType.MAGMA_CUBE, 3, wave); spawnBoss(level, pos, EntityType.SLIME, title, key); }
                }
            }
            case "minecraft:drowned" -> {
                switch (wave) {
                    case 1 -> rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 3, wave);
                    case 2 -> { rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 3, wave); rise(level, pos, EntityType.DROWNED, 2, wave); }
                    case 3 -> { rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 3, wave); rise(level, pos, EntityType.DROWNED, 3, wave); }
                    case 4 -> { rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 4, wave); rise(level, pos, EntityType.DROWNED, 3, wave); rise(level, pos, EntityType.GUARDIAN, 1, wave); }
                    case 5 -> { rise(level, pos, MoarToolsModEntities.DUNGEON_DROWNED.get(), 3, wave); rise(level, pos, EntityType.GUARDIAN, 2, wave); spawnBoss(level, pos, EntityType.DROWNED, title, key); }
                }
            }
            // Any other key gets 2 + wave zombies, so wave 3 gives 5.
            default -> rise(level, pos, EntityType.ZOMBIE, 2 + wave, wave);
        }
    }

    // Scans up, then down, from pos for a safe standing spot; falls back to two blocks above
    private BlockPos findFloor(ServerLevel level, BlockPos pos) {
        // First checks the starting Y and up to 4 blocks above it, then 1 to 6 blocks below, and
        // returns the first spot that passes isSafeSpawn. From a spawner at Y 64 on a floor whose
        // top block is at Y 63, dy = 0 already passes if Y 64 and 65 are open. If nothing in the
        // 11 positions passes, the spot two blocks above the start is returned without any check.
        for (int dy = 0; dy <= 4; dy++) {
            BlockPos at = pos.offset(0, dy, 0);
            BlockPos head = pos.offset(0, dy + 1, 0);
            BlockPos below = pos.offset(0, dy - 1, 0);
            if (isSafeSpawn(level, at, head, below)) return at;
        }
        for (int dy = -1; dy >= -6; dy--) {
            BlockPos at = pos.offset(0, dy, 0);
            BlockPos head = pos.offset(0, dy + 1, 0);
            BlockPos below = pos.offset(0, dy - 1, 0);
            if (isSafeSpawn(level, at, head, below)) return at;
        }
        return pos.above(2);
    }

    private boolean isSafeSpawn(ServerLevel level, BlockPos at, BlockPos head, BlockPos below) {
        BlockState atState = level.getBlockState(at);
        BlockState headState = level.getBlockState(head);
        BlockState belowState = level.getBlockState(below);

        // The block underfoot must be solid and must not be another wave spawner, so mobs are not
        // stood on top of a spawner block.
        if (!belowState.isSolid()) return false;
        if (belowState.getBlock() instanceof WaveSpawnerBlock) return false;
        // Feet and head cells need an empty collision shape and no fluid. A two-high mob therefore
        // needs two open, dry cells above a solid floor.
        if (!atState.getCollisionShape(level, at).isEmpty()) return false;
        if (!headState.getCollisionShape(level, head).isEmpty()) return false;
        if (!atState.getFluidState().isEmpty()) return false;
        if (!headState.getFluidState().isEmpty()) return false;

        return true;
    }

    /**
     * Shorthand for wave 1, which means leather wave armour.
     */
    private <T extends Mob> void rise(ServerLevel level, BlockPos origin, EntityType<T> type, int count) {
        rise(level, origin, type, count, 1);
    }

    /**
     * Walks SPAWN_OFFSETS in a row from a random start, wrapping around, so up to 12 mobs land on
     * distinct spots. With start 10 and count 5, it uses entries 10, 11, 0, 1 and 2. A count above
     * 12 reuses spots.
     */
    private <T extends Mob> void rise(ServerLevel level, BlockPos origin, EntityType<T> type, int count, int wave) {
        int start = level.getRandom().nextInt(SPAWN_OFFSETS.length);
        for (int i = 0; i < count; i++) {
            int[] off = SPAWN_OFFSETS[(start + i) % SPAWN_OFFSETS.length];
            // No findFloor here: each mob rises at the origin's own Y plus the offset, whatever
            // the ground there is.
            BlockPos surface = origin.offset(off[0], off[1], off[2]);
            spawnRising(level, surface, type, false, 1, null, wave);
        }
    }

    // Spawn the 3 weak point guards marked with glowing emerald blocks when boss arrives
    private void spawnWeakPoints(ServerLevel level, BlockPos pos, Mob boss) {
        // Overload that uses the generic guard name.
        spawnWeakPoints(level, pos, boss, "§cChampion Guard");
    }

    /**
     * Spawns three guards of the boss's own entity type, evenly around the given spot. Each is
     * tagged as a weak point owned by the boss's UUID and given fixed stats and emerald armour.
     */
    private void spawnWeakPoints(ServerLevel level, BlockPos pos, Mob boss, String guardName) {
        EntityType<?> minionType = boss.getType();
        List<EntityType<?>> elitePool = List.of(
                MoarToolsModEntities.ZOMBIE_EVOKER.get(),
                MoarToolsModEntities.SKELETON_PILLAGER.get(),
                MoarToolsModEntities.HUSK_VINDICATOR.get()
        );
        Registry<Enchantment> reg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> prot  = reg.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        Holder.Reference<Enchantment> sharp = reg.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);
        for (int i = 0; i < 3; i++) {
            double angle = (Math.PI * 2 / 3) * i;
            double r = 5.0;
            // The angles are 0, 120 and 240 degrees at radius 5. The int cast truncates toward
            // zero, giving offsets (5, 0), (-2, 4) and (-2, -4), which findFloor then adjusts in
            // height.
            BlockPos sp = findFloor(level, pos.offset((int)(Math.cos(angle)*r), 0, (int)(Math.sin(angle)*r)));
            // create can return null; that guard is then skipped, so fewer than three may appear.
            Mob minion = (Mob) minionType.create(level);
            if (minion == null) continue;
            minion.moveTo(sp.getX() + 0.5, sp.getY(), sp.getZ() + 0.5, 0, 0);
            minion.finalizeSpawn(level, level.getCurrentDifficultyAt(sp), MobSpawnType.TRIGGERED, null);
            // The owner tag stores the boss's UUID, which links each guard to its boss in
            // persistent data.
            minion.getPersistentData().putBoolean("moar_tools:weak_point", true);
            minion.getPersistentData().putUUID("moar_tools:weak_point_owner", boss.getUUID());
            minion.getPersistentData().putBoolean(DUNGEON_MOB, true);
            minion.setCustomName(Component.literal(guardName).setStyle(Style.EMPTY.withBold(true)));
            minion.setCustomNameVisible(true);
            minion.setGlowingTag(true);
            // Each attribute is checked for null before use, since the guard's type may not have
            // it. Max health is raised before health is set, because health is capped at the max.
            if (minion.getAttribute(Attributes.MAX_HEALTH) != null) {
                minion.getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
                minion.setHealth(120.0f);
            }
            if (minion.getAttribute(Attributes.ATTACK_DAMAGE) != null) minion.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(14.0);
            if (minion.getAttribute(Attributes.ARMOR) != null) minion.getAttribute(Attributes.ARMOR).setBaseValue(14.0);
            // The guard is added first and equipped afterwards. An emerald block worn in the head
            // slot serves as its visible marker, next to emerald armour with Protection II on the
            // other three pieces. No equipment drops.
            level.addFreshEntity(minion);
            ItemStack headBlock = new ItemStack(Items.EMERALD_BLOCK);
            ItemStack chest = new ItemStack(MoarToolsModItems.EMERALD_CHESTPLATE.get());
            ItemStack legs = new ItemStack(MoarToolsModItems.EMERALD_LEGGINGS.get());
            ItemStack boots = new ItemStack(MoarToolsModItems.EMERALD_BOOTS.get());
            if (prot != null) { chest.enchant(prot, 2); legs.enchant(prot, 2); boots.enchant(prot, 2); }
            minion.setItemSlot(EquipmentSlot.HEAD, headBlock);
            minion.setItemSlot(EquipmentSlot.CHEST, chest);
            minion.setItemSlot(EquipmentSlot.LEGS, legs);
            minion.setItemSlot(EquipmentSlot.FEET, boots);
            minion.setDropChance(EquipmentSlot.HEAD, 0f);
            minion.setDropChance(EquipmentSlot.CHEST, 0f);
            minion.setDropChance(EquipmentSlot.LEGS, 0f);
            minion.setDropChance(EquipmentSlot.FEET, 0f);
        }
        // Only players within 48 blocks of the boss get the hint, shown in the action bar.
        level.players().stream().filter(p -> p.distanceTo(boss) < 48f)
                .forEach(p -> p.displayClientMessage(Component.literal("§c⚔ Defeat the Champion Guards to weaken the boss!"), true));
    }

    /**
     * Same walk as rise: consecutive ring offsets from a random start, each raised through
     * spawnRising with wave armour.
     */
    private <T extends Mob> void riseCustom(ServerLevel level, BlockPos origin, EntityType<T> type, int count, int wave) {
        int start = level.getRandom().nextInt(SPAWN_OFFSETS.length);
        for (int i = 0; i < count; i++) {
            int[] off = SPAWN_OFFSETS[(start + i) % SPAWN_OFFSETS.length];
            BlockPos surface = origin.offset(off[0], off[1], off[2]);
            spawnRising(level, surface, type, false, 1, null, wave);
        }
    }

    /**
     * Raises count slimes of the given size on consecutive ring offsets at the origin's Y. A null
     * create is skipped.
     */
    private void riseSlime(ServerLevel level, BlockPos origin, int size, int count) {
        int start = level.getRandom().nextInt(SPAWN_OFFSETS.length);
        for (int i = 0; i < count; i++) {
            int[] off = SPAWN_OFFSETS[(start + i) % SPAWN_OFFSETS.length];
            BlockPos surface = origin.offset(off[0], off[1], off[2]);
            var slime = EntityType.SLIME.create(level);
            if (slime == null) continue;
            slime.getPersistentData().putBoolean(DUNGEON_MOB, true);
            doRise(level, surface, slime);
            // Size is set after doRise has added the slime. The true argument asks setSize to
            // reset health to the new size's maximum. Slimes get no wave armour.
            slime.setSize(size, true);
        }
    }

    /**
     * Builds the mounted pair by hand instead of with doRise, because the rider must mount after
     * both are in the world. Both start two blocks below the surface with gravity off and are
     * invulnerable.
     */
    private void spawnSkeletonHorse(ServerLevel level, BlockPos origin) {
        int[] off = SPAWN_OFFSETS[level.getRandom().nextInt(SPAWN_OFFSETS.length)];
        BlockPos surface = origin.offset(off[0], off[1], off[2]);

        SkeletonHorse horse = EntityType.SKELETON_HORSE.create(level);
        Skeleton rider = EntityType.SKELETON.create(level);
        if (horse == null || rider == null) return;

        double startY = surface.getY() - 2.0;
        horse.moveTo(surface.getX() + 0.5, startY, surface.getZ() + 0.5, 0, 0);
        horse.finalizeSpawn(level, level.getCurrentDifficultyAt(surface), MobSpawnType.EVENT, null);
        horse.setNoGravity(true);

        rider.moveTo(surface.getX() + 0.5, startY, surface.getZ() + 0.5, 0, 0);
        rider.finalizeSpawn(level, level.getCurrentDifficultyAt(surface), MobSpawnType.EVENT, null);
        rider.setNoGravity(true);

        horse.setInvulnerable(true);
        rider.setInvulnerable(true);
        horse.getPersistentData().putBoolean(DUNGEON_MOB, true);
        rider.getPersistentData().putBoolean(DUNGEON_MOB, true);

        level.addFreshEntity(horse);
        level.addFreshEntity(rider);
        // Mounting is forced with the true argument, and happens only after both entities have
        // been added.
        rider.startRiding(horse, true);

        sendRiseParticles(level, surface);
        // The horse carries the rise tags plus its current Y as rise_y. The rider gets only a
        // riding-protection tag, as it moves with the horse.
        horse.getPersistentData().putBoolean("moar_tools:rising", true);
        horse.getPersistentData().putInt("moar_tools:rise_target", surface.getY());
        horse.getPersistentData().putDouble("moar_tools:rise_y", startY);
        horse.getPersistentData().putBoolean("moar_tools:rise_protected", true);
        rider.getPersistentData().putBoolean("moar_tools:riding_rise_protected", true);
    }

    /**
     * Creates the mob and raises it through doRise. The boss branch makes it a boss and spawns
     * weak-point guards. Otherwise it gets armour for the given wave. slimeSize plays no part in
     * this method.
     */
    private <T extends Mob> void spawnRising(ServerLevel level, BlockPos surface, EntityType<T> type,
                                              boolean isBoss, int slimeSize, String bossTitle, int wave) {
        T mob = type.create(level);
        if (mob == null) return;
        doRise(level, surface, mob);
        if (isBoss) {
            // bossTitle serves as both the name suffix and the gear key here, so the gear is
            // chosen by the title string.
            upgradeToBoss(mob, bossTitle, bossTitle);
            // Spawn weak point minions near the boss
            spawnWeakPoints(level, surface, mob);
        } else {
            equipWaveGear(mob, wave, level);
        }
    }

    /**
     * Leaves the mob two blocks below the surface block, with gravity off and invulnerable, and
     * tagged with the Y it should reach. This method does not move it upward or clear those flags.
     */
    private void doRise(ServerLevel level, BlockPos surface, Mob mob) {
        double startY = surface.getY() - 2.0;
        mob.moveTo(surface.getX() + 0.5, startY, surface.getZ() + 0.5, 0, 0);
        mob.setNoGravity(true);
        mob.setInvulnerable(true);
        // finalizeSpawn runs after the move so it sees the mob's spot, using the local difficulty
        // at the surface block. The mob is added only once every tag is set.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(surface), MobSpawnType.EVENT, null);
        mob.getPersistentData().putBoolean("moar_tools:rising", true);
        mob.getPersistentData().putInt("moar_tools:rise_target", surface.getY());
        mob.getPersistentData().putBoolean("moar_tools:rise_protected", true);
        mob.getPersistentData().putBoolean(DUNGEON_MOB, true);
        level.addFreshEntity(mob);
        sendRiseParticles(level, surface);
    }

    /**
     * Smoke and poof puffs just above the block where a mob emerges. These are sent from the
     * server to nearby clients.
     */
    private void sendRiseParticles(ServerLevel level, BlockPos pos) {
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, 12, 0.3, 0.1, 0.3, 0.02);
        level.sendParticles(ParticleTypes.POOF,
                pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, 6, 0.3, 0.1, 0.3, 0.02);
    }

    /**
     * Defers the wave-5 boss. It sums the max health of the tagged, non-boss mobs within 30 blocks
     * and stores that with the boss type, title and key under pending_boss. checkPendingBoss
     * places the boss later.
     */
    private void spawnBoss(ServerLevel level, BlockPos pos, EntityType<? extends Mob> type,
                           String title, String bossTypeKey) {
        // Capture initial wave-5 HP snapshot for the 50% trigger check
        double totalHp = 0.0;
        List<Mob> wave5mobs = level.getEntitiesOfClass(
                Mob.class,
                new AABB(pos).inflate(30),
                m -> m.getPersistentData().getBoolean(DUNGEON_MOB) &&
                     !m.getPersistentData().getBoolean(BOSS_FLAG));
        // Uses max health, not current health, so mobs hurt before the snapshot still count in
        // full. For example, four zombies at 20 max health give 80.
        for (Mob m : wave5mobs) totalHp += m.getMaxHealth();

        // Store pending boss in saved data instead of spawning now
        CompoundTag data = getSpawnerData(level, pos);
        data.putBoolean("pending_boss", true);
        data.putString("pending_boss_type_id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        data.putString("pending_boss_title", title);
        // A null key is stored as an empty string. upgradeToBoss then treats it as its default
        // case.
        data.putString("pending_boss_key", bossTypeKey != null ? bossTypeKey : "");
        data.putDouble("initial_wave5_hp", totalHp);
        setSpawnerData(level, pos, data);

        // Notify nearby players
        level.players().stream()
            .filter(p -> p.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 60 * 60)
            .forEach(p -> p.displayClientMessage(
                Component.literal("§4§l⚠ The " + title.toUpperCase() + " stirs — weaken the horde to draw it out! ⚠"), false));
        level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    // Releases the pending boss once the wave-5 horde is down to half its initial health
    public static void checkPendingBoss(ServerLevel level, BlockPos spawnerPos) {
        // Static, so it can be called with just a level and a position. It returns early unless
        // the block there is still a wave spawner sitting at wave 5 with a pending boss recorded.
        BlockState state = level.getBlockState(spawnerPos);
        if (!(state.getBlock() instanceof WaveSpawnerBlock spawner)) return;
        if (state.getValue(WAVE) != 5) return;

        CompoundTag data = spawner.getSpawnerData(level, spawnerPos);
        if (!data.getBoolean("pending_boss")) return;

        double remainingHp = 0.0;
        List<Mob> liveMobs = level.getEntitiesOfClass(
                Mob.class,
                new AABB(spawnerPos).inflate(30),
                m -> m.getPersistentData().getBoolean(DUNGEON_MOB) &&
                     !m.getPersistentData().getBoolean(BOSS_FLAG) &&
                     m.isAlive());
        // Sums current health of living tagged, non-boss mobs. Mobs that wandered beyond 30 blocks
        // count as already gone, which brings the trigger closer.
        for (Mob m : liveMobs) remainingHp += m.getHealth();

        double initial = data.getDouble("initial_wave5_hp");
        // With a snapshot of 0 or less, this returns before dividing, and the pending entry is
        // left in place.
        if (initial <= 0) return;

        // Fires at half or below. For example, an initial 80 with 40 left gives 0.5, which
        // triggers; 41 left gives 0.5125, which does not.
        if ((remainingHp / initial) <= 0.50) {
            String typeId = data.getString("pending_boss_type_id");
            String title = data.getString("pending_boss_title");
            String bossKey = data.getString("pending_boss_key");
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(typeId));

            // Clear the pending flag before spawning
            data.remove("pending_boss");
            // Pending keys are removed and saved before the boss is placed, so a second call made
            // during or after the spawn finds no pending boss and cannot place a second one.
            data.remove("pending_boss_type_id");
            data.remove("pending_boss_title");
            data.remove("pending_boss_key");
            data.remove("initial_wave5_hp");
            spawner.setSpawnerData(level, spawnerPos, data);

            // The cast holds because spawnBoss stored the key of a type already cast to a Mob
            // type.
            spawner.spawnBossImmediate(level, spawnerPos, (EntityType<? extends Mob>) type, title, bossKey);
        }
    }

    // Actually places the boss entity (called once the 50% trigger fires)
    private void spawnBossImmediate(ServerLevel level, BlockPos pos, EntityType<? extends Mob> type,
                                    String title, String bossTypeKey) {
        // Unlike rise, the boss's spot goes through findFloor. Then doRise raises it, and
        // upgradeToBoss runs with the stored full registry key, which chooses its weapon.
        int[] off = SPAWN_OFFSETS[level.getRandom().nextInt(SPAWN_OFFSETS.length)];
        BlockPos bossPos = findFloor(level, pos.offset(off[0], off[1], off[2]));
        Mob mob = type.create(level);
        if (mob == null) return;
        doRise(level, bossPos, mob);
        upgradeToBoss(mob, title, bossTypeKey);
        // Slime bosses are set to size 4 without resetting health, then given fixed stats. Max
        // health goes to 200 before health is set to 200, overriding the 120 that upgradeToBoss
        // assigned.
        if (mob instanceof Slime slime) {
            slime.setSize(4, false);
            slime.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
            slime.setHealth(200.0f);
            slime.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(24.0);
            slime.getAttribute(Attributes.ARMOR).setBaseValue(20.0);
            slime.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.38);
            slime.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        }
        // Override boss armor with enchanted emerald gear
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> protection = registry.getHolder(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        ItemStack helmet = new ItemStack(MoarToolsModItems.EMERALD_HELMET.get());
        ItemStack chest = new ItemStack(MoarToolsModItems.EMERALD_CHESTPLATE.get());
        ItemStack legs = new ItemStack(MoarToolsModItems.EMERALD_LEGGINGS.get());
        ItemStack boots = new ItemStack(MoarToolsModItems.EMERALD_BOOTS.get());
        if (protection != null) { helmet.enchant(protection, 4); chest.enchant(protection, 4); legs.enchant(protection, 4); boots.enchant(protection, 4); }
        mob.setItemSlot(EquipmentSlot.HEAD, helmet);
        mob.setItemSlot(EquipmentSlot.CHEST, chest);
        mob.setItemSlot(EquipmentSlot.LEGS, legs);
        mob.setItemSlot(EquipmentSlot.FEET, boots);
        mob.setDropChance(EquipmentSlot.HEAD, 0f);
        mob.setDropChance(EquipmentSlot.CHEST, 0f);
        mob.setDropChance(EquipmentSlot.LEGS, 0f);
        mob.setDropChance(EquipmentSlot.FEET, 0f);
        // Setting wave 6 as soon as the boss appears marks the dungeon cleared. It also stops
        // checkPendingBoss, which requires wave 5.
        level.setBlock(pos, level.getBlockState(pos).setValue(WAVE, 6), 3);
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 40, 1.5, 0.5, 1.5, 0.1);
    }

    /**
     * Turns any mob into a boss in place. It sets a gold bold name, raises its stats, and gives it
     * diamond armour plus a weapon chosen by bossTypeKey. It sets the boss flag last. Callers that
     * want different stats or gear must apply them after this call.
     */
    public static void upgradeToBoss(Mob mob, String title, String bossTypeKey) {
        String mobName = mob.getType().getDescription().getString();
        // The name is the entity type's display name plus the title, for example "Zombie Warden".
        mob.setCustomName(Component.literal(mobName + " " + title)
                .setStyle(Style.EMPTY.withColor(ChatFormatting.GOLD).withBold(true)));
        mob.setCustomNameVisible(true);
        mob.setGlowingTag(true);
        // Max health is raised before setHealth, since health is capped at the max.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
        mob.setHealth(120.0f);
        mob.getAttribute(Attributes.ARMOR).setBaseValue(14.0);
        mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(12.0);
        mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        mob.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.30);

        // Enchantments are looked up by vanilla id, and each enchant is skipped if the lookup
        // returns null. The chestplate gets Fire Protection II, while the other three pieces get
        // Protection III.
        Registry<Enchantment> registry = mob.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> protection = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        Holder.Reference<Enchantment> sharpness = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("sharpness"))).orElse(null);
        Holder.Reference<Enchantment> fireProt = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("fire_protection"))).orElse(null);
        Holder.Reference<Enchantment> power = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("power"))).orElse(null);
        Holder.Reference<Enchantment> smite = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("smite"))).orElse(null);

        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        ItemStack chestplate = new ItemStack(Items.DIAMOND_CHESTPLATE);
        ItemStack leggings = new ItemStack(Items.DIAMOND_LEGGINGS);
        ItemStack boots = new ItemStack(Items.DIAMOND_BOOTS);

        if (protection != null) { helmet.enchant(protection, 3); leggings.enchant(protection, 3); boots.enchant(protection, 3); }
        if (fireProt != null) chestplate.enchant(fireProt, 2);

        ItemStack mainhand;
        // Shield by default; ranged, slime and drowned bosses replace it below
        ItemStack offhand = new ItemStack(Items.SHIELD);
        Holder.Reference<Enchantment> punch = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("punch"))).orElse(null);

        // Only full registry keys match here. A null key is treated as an empty string, and titles
        // such as "Champion" fall to the default case. Each case also writes a short boss_type tag
        // into persistent data.
        switch (bossTypeKey != null ? bossTypeKey : "") {
            case "minecraft:skeleton" -> {
                mainhand = new ItemStack(Items.BOW);
                if (power != null) mainhand.enchant(power, 4);
                if (punch != null) mainhand.enchant(punch, 2);
                Holder.Reference<Enchantment> flame = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("flame"))).orElse(null);
                Holder.Reference<Enchantment> infinity = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("infinity"))).orElse(null);
                if (flame != null) mainhand.enchant(flame, 1);
                if (infinity != null) mainhand.enchant(infinity, 1);
                offhand = new ItemStack(Items.ARROW);
                mob.getPersistentData().putString("moar_tools:boss_type", "skeleton");
            }
            case "minecraft:zombie" -> {
                mainhand = new ItemStack(Items.DIAMOND_SWORD);
                if (smite != null) mainhand.enchant(smite, 4);
                mob.getPersistentData().putString("moar_tools:boss_type", "zombie");
            }
            case "minecraft:husk" -> {
                mainhand = new ItemStack(Items.DIAMOND_SWORD);
                if (smite != null) mainhand.enchant(smite, 3);
                if (sharpness != null) mainhand.enchant(sharpness, 2);
                mob.getPersistentData().putString("moar_tools:boss_type", "husk");
            }
            case "minecraft:pillager" -> {
                mainhand = new ItemStack(Items.CROSSBOW);
                Holder.Reference<Enchantment> quickCharge = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("quick_charge"))).orElse(null);
                Holder.Reference<Enchantment> multishot = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("multishot"))).orElse(null);
                if (quickCharge != null) mainhand.enchant(quickCharge, 3);
                if (multishot != null) mainhand.enchant(multishot, 1);
                offhand = new ItemStack(Items.ARROW);
                mob.getPersistentData().putString("moar_tools:boss_type", "pillager");
            }
            case "minecraft:vindicator" -> {
                mainhand = new ItemStack(Items.DIAMOND_AXE);
                if (sharpness != null) mainhand.enchant(sharpness, 3);
                mob.getPersistentData().putString("moar_tools:boss_type", "vindicator");
            }
            case "minecraft:stray" -> {
                mainhand = new ItemStack(Items.BOW);
                if (power != null) mainhand.enchant(power, 4);
                if (punch != null) mainhand.enchant(punch, 2);
                Holder.Reference<Enchantment> infinity2 = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("infinity"))).orElse(null);
                if (infinity2 != null) mainhand.enchant(infinity2, 1);
                offhand = new ItemStack(Items.ARROW);
                mob.getPersistentData().putString("moar_tools:boss_type", "stray");
            }
            // Slimes get no weapon. Both hands stay empty because the empty stacks are skipped
            // below. The health and attack set here are overridden later by spawnBossImmediate.
            case "minecraft:slime" -> {
                // Slime boss is further configured in spawnBossImmediate
                mainhand = ItemStack.EMPTY;
                offhand = ItemStack.EMPTY;
                mob.getPersistentData().putString("moar_tools:boss_type", "slime");
                mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
                mob.setHealth(120.0f);
                mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(16.0);
            }
            // This key is not in BOSS_POOL_KEYS. It is reached only when a caller passes it
            // directly.
            case "moar_tools:drowned_boss" -> {
                mainhand = new ItemStack(Items.TRIDENT);
                Holder.Reference<Enchantment> impaling = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("impaling"))).orElse(null);
                if (impaling != null) mainhand.enchant(impaling, 5);
                offhand = ItemStack.EMPTY;
                mob.getPersistentData().putString("moar_tools:boss_type", "drowned_boss");
            }
            case "minecraft:drowned" -> {
                mainhand = new ItemStack(Items.TRIDENT);
                Holder.Reference<Enchantment> impaling = registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("impaling"))).orElse(null);
                if (impaling != null) mainhand.enchant(impaling, 5);
                offhand = ItemStack.EMPTY;
                mob.getPersistentData().putString("moar_tools:boss_type", "drowned");
            }
            default -> {
                mainhand = new ItemStack(Items.DIAMOND_SWORD);
                if (sharpness != null) mainhand.enchant(sharpness, 4);
                mob.getPersistentData().putString("moar_tools:boss_type", "generic");
            }
        }

        mob.setItemSlot(EquipmentSlot.HEAD, helmet);
        mob.setItemSlot(EquipmentSlot.CHEST, chestplate);
        mob.setItemSlot(EquipmentSlot.LEGS, leggings);
        mob.setItemSlot(EquipmentSlot.FEET, boots);
        // Empty stacks are not written, so a slime boss keeps whatever its hands already hold.
        if (!mainhand.isEmpty()) mob.setItemSlot(EquipmentSlot.MAINHAND, mainhand);
        if (!offhand.isEmpty()) mob.setItemSlot(EquipmentSlot.OFFHAND, offhand);

        mob.setDropChance(EquipmentSlot.HEAD, 0f);
        mob.setDropChance(EquipmentSlot.CHEST, 0f);
        mob.setDropChance(EquipmentSlot.LEGS, 0f);
        mob.setDropChance(EquipmentSlot.FEET, 0f);
        mob.setDropChance(EquipmentSlot.MAINHAND, 0f);
        mob.setDropChance(EquipmentSlot.OFFHAND, 0f);

        // Setting the flag last means a boss is marked only after the whole upgrade has run.
        mob.getPersistentData().putBoolean(BOSS_FLAG, true);
    }

    /**
     * Overwrites all four armour slots with a tier set by wave number. Wave 1 gets leather with no
     * enchantment. Wave 2 gets chainmail with Protection I. Waves 3–4 get iron with Protection II.
     * Wave 5 and above get diamond with Protection III. Wave 0 or below leaves the mob as it is.
     * None of this armour drops.
     */
    private void equipWaveGear(Mob mob, int wave, ServerLevel level) {
        if (wave <= 0) return;
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> protection = registry.getHolder(
                ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("protection"))).orElse(null);
        Item h, c, l, b;
        int enchLvl = 0;
        if (wave == 1) {
            h = Items.LEATHER_HELMET; c = Items.LEATHER_CHESTPLATE; l = Items.LEATHER_LEGGINGS; b = Items.LEATHER_BOOTS;
        } else if (wave == 2) {
            h = Items.CHAINMAIL_HELMET; c = Items.CHAINMAIL_CHESTPLATE; l = Items.CHAINMAIL_LEGGINGS; b = Items.CHAINMAIL_BOOTS;
            enchLvl = 1;
        } else if (wave <= 4) {
            h = Items.IRON_HELMET; c = Items.IRON_CHESTPLATE; l = Items.IRON_LEGGINGS; b = Items.IRON_BOOTS;
            enchLvl = 2;
        } else {
            h = Items.DIAMOND_HELMET; c = Items.DIAMOND_CHESTPLATE; l = Items.DIAMOND_LEGGINGS; b = Items.DIAMOND_BOOTS;
            enchLvl = 3;
        }
        ItemStack helmet = new ItemStack(h);
        ItemStack chest = new ItemStack(c);
        ItemStack legs = new ItemStack(l);
        ItemStack boots = new ItemStack(b);
        // The level-1 leather tier skips enchanting, as does a missing Protection entry; either
        // way the armour stays plain.
        if (enchLvl > 0 && protection != null) {
            helmet.enchant(protection, enchLvl);
            chest.enchant(protection, enchLvl);
            legs.enchant(protection, enchLvl);
            boots.enchant(protection, enchLvl);
        }
        mob.setItemSlot(EquipmentSlot.HEAD, helmet);
        mob.setItemSlot(EquipmentSlot.CHEST, chest);
        mob.setItemSlot(EquipmentSlot.LEGS, legs);
        mob.setItemSlot(EquipmentSlot.FEET, boots);
        mob.setDropChance(EquipmentSlot.HEAD, 0f);
        mob.setDropChance(EquipmentSlot.CHEST, 0f);
        mob.setDropChance(EquipmentSlot.LEGS, 0f);
        mob.setDropChance(EquipmentSlot.FEET, 0f);
    }

    // Persist per-spawner data in the world save so it survives restarts
    private CompoundTag getSpawnerData(ServerLevel level, BlockPos pos) {
        // Fetches the saved-data object stored under "moar_tools_dungeon", creating it on first
        // use, with no data-fixer type. Then it reads the tag for this position. Callers that
        // change the tag call setSpawnerData afterwards, so the change is stored and saved.
        SavedData.Factory<DungeonSavedData> factory = new SavedData.Factory<>(DungeonSavedData::new, DungeonSavedData::load, null);
        return level.getDataStorage().computeIfAbsent(factory, "moar_tools_dungeon").getForPos(pos);
    }

    /**
     * Stores the tag for this position and marks the data dirty, so the world save writes it and
     * it survives a restart.
     */
    private void setSpawnerData(ServerLevel level, BlockPos pos, CompoundTag data) {
        SavedData.Factory<DungeonSavedData> factory = new SavedData.Factory<>(DungeonSavedData::new, DungeonSavedData::load, null);
        DungeonSavedData saved = level.getDataStorage().computeIfAbsent(factory, "moar_tools_dungeon");
        saved.setForPos(pos, data);
        saved.setDirty();
    }
}
