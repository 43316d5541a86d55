/*
 * A villager that stays frozen and invulnerable until a player holding the dungeon key interacts
 * with it once no tagged dungeon mobs remain nearby. A successful interaction on the server
 * consumes one key and sets freed and celebrationTick. That switches tick from holding the
 * villager still to a 60-tick celebration: it spins, throws eight scheduled loot stacks built by
 * getLootItem through throwLoot, adds two bursts of extra emeralds and sends particles. At tick 60
 * it spawns an ordinary villager in its place and discards itself. The three VIP loot methods
 * build enchanted gear and item stacks and scatter them through dropItem.
 */
package stein.diddy.moartools.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.init.MoarToolsModItems;

public class BoundVillagerEntity extends Villager {

    /**
     * Becomes true only in mobInteract after the client-side check, so on the client this stays
     * false and tick takes the frozen branch there.
     */
    private boolean freed = false;
    /**
     * -1 means no celebration is running; mobInteract sets it to 0 and tick raises it by one
     * before any check, so the first celebration tick sees 1 and the sequence ends at 60.
     */
    private int celebrationTick = -1;
    /**
     * Yaw in degrees that grows by 30 each celebration tick, giving a full turn every 12 ticks.
     */
    private float spinAngle = 0;

    public BoundVillagerEntity(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        // With no AI and no goals from registerGoals, the bound villager neither wanders nor
        // reacts; setPersistenceRequired keeps it from despawning while it waits.
        this.setNoAi(true);
        this.setPersistenceRequired();
    }

    @Override
    protected void registerGoals() {}

    @Override
    public void aiStep() {
        // While celebrating, the villager's own living update is skipped entirely, so only the
        // spin and loot logic in tick move it.
        if (celebrationTick >= 0) return;
        if (!freed) {
            // Only a still-bound villager runs the normal villager update; once freed,
            // super.aiStep is never reached, because celebrationTick is set in the same step as
            // freed.
            super.aiStep();
        }
    }

    @Override
    public void tick() {
        super.tick();

        if (!freed) {
            // Zeroing motion and pinning yaw to last tick's yaw and pitch to 0 each tick keeps the
            // bound villager from being pushed or turned.
            setDeltaMovement(0, 0, 0);
            this.setYRot(this.yRotO);
            this.setXRot(0);
            return;
        }

        if (celebrationTick >= 0) {
            celebrationTick++;
            // The cast holds because freed, and so this branch, is only ever set on the server
            // instance.
            ServerLevel level = (ServerLevel) this.level();

            // Spin around
            spinAngle += 30f;
            // Body, head and previous-head yaw all get the same angle so the whole model turns
            // together rather than the head lagging behind.
            this.setYRot(spinAngle);
            this.setYBodyRot(spinAngle);
            this.yHeadRot = spinAngle;
            this.yHeadRotO = spinAngle;

            // Loot drops
            if (celebrationTick == 5) {
                // Loot goes out every 7 ticks from tick 5 to 54, with index = (tick - 5) / 7; for
                // example tick 26 gives (26 - 5) / 7 = 3, the enchanted book slot.
                throwLoot(level, 0);
            }
            if (celebrationTick == 12) {
                throwLoot(level, 1);
            }
            if (celebrationTick == 19) {
                throwLoot(level, 2);
            }
            if (celebrationTick == 26) {
                throwLoot(level, 3);
            }
            if (celebrationTick == 33) {
                throwLoot(level, 4);
            }
            if (celebrationTick == 40) {
                throwLoot(level, 5);
            }
            if (celebrationTick == 47) {
                throwLoot(level, 6);
            }
            if (celebrationTick == 54) {
                throwLoot(level, 7);
            }
            // Extra emeralds
            if (celebrationTick == 20) {
                // Two extra emerald bursts at ticks 20 and 38 fall between the regular throws.
                throwExtraEmeralds(level);
            }
            if (celebrationTick == 38) {
                throwExtraEmeralds(level);
            }

            // Celebration particles
            if (celebrationTick % 3 == 0) {
                // Runs on every third tick, so 20 times across the 60-tick celebration.
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        this.getX(), this.getY() + 1.0, this.getZ(),
                        5, 0.5, 0.5, 0.5, 0.1);
                level.sendParticles(ParticleTypes.FIREWORK,
                        this.getX(), this.getY() + 1.0, this.getZ(),
                        3, 0.4, 0.4, 0.4, 0.2);
            }

            // After celebration finishes, spawn vanilla villager and remove bound one
            if (celebrationTick >= 60) {
                // create can return null, in which case the replacement is skipped but the effects
                // and discard below still happen.
                Villager villager = EntityType.VILLAGER.create(level);
                if (villager != null) {
                    villager.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0);
                    // finalizeSpawn with MobSpawnType.EVENT and no spawn data lets the level pick
                    // the new villager's type and data as for a normal spawn at this spot.
                    villager.finalizeSpawn(level, level.getCurrentDifficultyAt(this.blockPosition()),
                            MobSpawnType.EVENT, null);
                    level.addFreshEntity(villager);
                }

                // Finale
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                        this.getX(), this.getY() + 1.0, this.getZ(),
                        30, 0.5, 0.8, 0.5, 0.3);

                this.playSound(SoundEvents.TOTEM_USE, 1.0f, 1.2f);
                // Removing the bound villager ends its ticking, so the >= 60 branch runs once.
                this.discard();
            }
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Once freed, or on the client, the interaction is passed on untouched; all checks and
        // state changes happen only on the server.
        if (freed || this.level().isClientSide) return InteractionResult.PASS;

        ItemStack checkItem = player.getItemInHand(hand);

        // Without the key, the player gets an action-bar message and FAIL, and nothing is
        // consumed.
        if (!checkItem.is(MoarToolsModItems.DUNGEON_KEY.get())) {
            player.displayClientMessage(
                    Component.literal("The villager is bound. Defeat the dungeon boss first."), true);
            return InteractionResult.FAIL;
        }

        // Check if any dungeon mobs remain
        List<Mob> monsters = this.level().getEntitiesOfClass(Mob.class,
                new AABB(this.blockPosition()).inflate(20),
                m -> m.getPersistentData().getBoolean("moar_tools:dungeon_mob"));

        if (!monsters.isEmpty()) {
            player.displayClientMessage(
                    Component.literal("Defeat all the dungeon mobs first! (" + monsters.size() + " remaining)"), true);
            return InteractionResult.FAIL;
        }

        // Setting both fields here starts the celebration on the next tick; the key is shrunk only
        // after both checks pass, so a failed attempt keeps it.
        freed = true;
        celebrationTick = 0;
        checkItem.shrink(1);
        playSound(SoundEvents.VILLAGER_YES, 1.5f, 1.2f);
        playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 0.8f);

        // This pattern match always succeeds after the client-side return above, but it lets
        // sendParticles be called without a cast.
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.EXPLOSION,
                    this.getX(), this.getY() + 1.0, this.getZ(),
                    1, 0, 0, 0, 0);
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Throws one stack from getLootItem at a fixed compass direction; an empty stack (an index
     * outside 0 to 7) throws nothing and plays no sound.
     */
    private void throwLoot(ServerLevel level, int index) {
        ItemStack loot = getLootItem(level, index);
        if (loot.isEmpty()) return;

        // Index times 45 degrees gives eight evenly spaced directions: 0 goes toward +X, 2 toward
        // +Z, 4 toward -X.
        double angle = (Math.PI / 4.0) * index;
        // Horizontal speed is 0.4 to 0.6 and the upward speed below is 0.6 to 0.9, so stacks arc
        // outward rather than dropping at the villager's feet.
        double speed = 0.4 + level.getRandom().nextDouble() * 0.2;

        ItemEntity itemEntity = new ItemEntity(level,
                this.getX(), this.getY() + 0.8, this.getZ(), loot);
        itemEntity.setDeltaMovement(
                Math.cos(angle) * speed,
                0.6 + level.getRandom().nextDouble() * 0.3,
                Math.sin(angle) * speed);
        // A 20-tick pickup delay keeps the player from grabbing the stack before it has flown.
        itemEntity.setPickUpDelay(20);
        level.addFreshEntity(itemEntity);
        // Pitch varies between 0.8 and 1.2 so that repeated throws do not sound identical.
        this.playSound(SoundEvents.ITEM_PICKUP, 0.5f, 0.8f + level.getRandom().nextFloat() * 0.4f);
    }

    /**
     * Looks up enchantments by vanilla name and drops four armor pieces, a mace, a sword and
     * random stacks of valuables; an enchantment missing from the registry is simply left off.
     */
    private void dropVipLoot(ServerLevel level) {
        RandomSource rand = level.getRandom();
        Registry<Enchantment> ench =
                level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        // Resolves a vanilla-namespace enchantment name to its registry holder, or to null when
        // the registry has no such key, which is why every use below is null-checked.
        Function<String, Holder.Reference<Enchantment>> getEnch =
                name -> ench.getHolder(ResourceKey.create(
                        Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace(name))).orElse(null);

        var prot = getEnch.apply("protection");
        var unbreaking = getEnch.apply("unbreaking");
        var sharp = getEnch.apply("sharpness");

        ItemStack[] pieces = {
                new ItemStack(Items.NETHERITE_HELMET),
                new ItemStack(Items.NETHERITE_CHESTPLATE),
                new ItemStack(Items.NETHERITE_LEGGINGS),
                new ItemStack(Items.NETHERITE_BOOTS)
        };
        for (ItemStack piece : pieces) {
            if (prot != null) piece.enchant(prot, 4);
            if (unbreaking != null) piece.enchant(unbreaking, 3);
            // Looked up again for each piece inside the loop; each lookup resolves to the same
            // holder.
            var mending = getEnch.apply("mending");
            if (mending != null) piece.enchant(mending, 1);
            dropItem(level, piece);
        }

        // Mace
        ItemStack mace = new ItemStack(Items.MACE);
        var density = getEnch.apply("density");
        if (density != null) mace.enchant(density, 5);
        var breach = getEnch.apply("breach");
        if (breach != null) mace.enchant(breach, 4);
        if (unbreaking != null) mace.enchant(unbreaking, 3);
        dropItem(level, mace);

        // Netherite sword with max sharpness
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD);
        if (sharp != null) sword.enchant(sharp, 5);
        if (unbreaking != null) sword.enchant(unbreaking, 3);
        dropItem(level, sword);

        // Lots of diamonds and emeralds
        dropItem(level, new ItemStack(Items.DIAMOND, 12 + rand.nextInt(12)));
        dropItem(level, new ItemStack(Items.EMERALD, 24 + rand.nextInt(24)));
        dropItem(level, new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 4 + rand.nextInt(4)));

        // Enchanted golden apples
        dropItem(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 3 + rand.nextInt(2)));

        // Netherite ingots
        dropItem(level, new ItemStack(Items.NETHERITE_INGOT, 3 + rand.nextInt(3)));

        // Totem of undying
        dropItem(level, new ItemStack(Items.TOTEM_OF_UNDYING));

        // Soul Shard
        dropItem(level, new ItemStack(MoarToolsModItems.SOUL_SHARD.get(), 2 + rand.nextInt(3)));
    }

    /** Elite VIP loot */
    private void dropEliteVipLoot(ServerLevel level) {
        // Same lookup-and-drop pattern as dropVipLoot, but with a trident in place of the mace and
        // gold ingots added.
        RandomSource rand = level.getRandom();
        Registry<Enchantment> ench =
                level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        Function<String, Holder.Reference<Enchantment>> getEnch =
                name -> ench.getHolder(ResourceKey.create(
                        Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace(name))).orElse(null);

        var prot = getEnch.apply("protection");
        var sharp = getEnch.apply("sharpness");
        var unbreaking = getEnch.apply("unbreaking");

        // Full enchanted netherite armor
        ItemStack[] pieces = {
                new ItemStack(Items.NETHERITE_HELMET),
                new ItemStack(Items.NETHERITE_CHESTPLATE),
                new ItemStack(Items.NETHERITE_LEGGINGS),
                new ItemStack(Items.NETHERITE_BOOTS)
        };
        for (ItemStack piece : pieces) {
            if (prot != null) piece.enchant(prot, 4);
            if (unbreaking != null) piece.enchant(unbreaking, 3);
            var mending = getEnch.apply("mending");
            if (mending != null) piece.enchant(mending, 1);
            dropItem(level, piece);
        }

        // Netherite sword
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD);
        if (sharp != null) sword.enchant(sharp, 5);
        if (unbreaking != null) sword.enchant(unbreaking, 3);
        dropItem(level, sword);

        // Trident
        ItemStack trident = new ItemStack(Items.TRIDENT);
        var riptide = getEnch.apply("riptide");
        if (riptide != null) trident.enchant(riptide, 3);
        var channeling = getEnch.apply("channeling");
        if (channeling != null) trident.enchant(channeling, 1);
        dropItem(level, trident);

        // Large diamond and emerald haul
        dropItem(level, new ItemStack(Items.DIAMOND, 12 + rand.nextInt(12)));
        // 28 + nextInt(20) gives 28 to 47 emeralds, a higher floor than dropVipLoot's 24 to 47
        // range.
        dropItem(level, new ItemStack(Items.EMERALD, 28 + rand.nextInt(20)));
        dropItem(level, new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 4 + rand.nextInt(4)));

        // Enchanted golden apples
        dropItem(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2 + rand.nextInt(2)));

        // Netherite ingots
        dropItem(level, new ItemStack(Items.NETHERITE_INGOT, 2 + rand.nextInt(3)));

        // Gold ingots
        dropItem(level, new ItemStack(Items.GOLD_INGOT, 10 + rand.nextInt(11)));

        // Totem
        dropItem(level, new ItemStack(Items.TOTEM_OF_UNDYING));

        // Soul Shard
        dropItem(level, new ItemStack(MoarToolsModItems.SOUL_SHARD.get(), 3 + rand.nextInt(3)));
    }

    /** Husk VIP loot */
    private void dropHuskVipLoot(ServerLevel level) {
        // Drops a partial armor set of helmet and chestplate, plus a sword and pickaxe with their
        // own enchantments and the custom mummy wrapping.
        RandomSource rand = level.getRandom();
        Registry<Enchantment> ench =
                level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        Function<String, Holder.Reference<Enchantment>> getEnch =
                name -> ench.getHolder(ResourceKey.create(
                        Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace(name))).orElse(null);

        var sharpness = getEnch.apply("sharpness");
        var prot = getEnch.apply("protection");
        var looting = getEnch.apply("looting");
        var fortune = getEnch.apply("fortune");
        var unbreaking = getEnch.apply("unbreaking");
        var mending = getEnch.apply("mending");

        // Netherite sword — sharpness V, looting III, unbreaking III
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD);
        if (sharpness != null) sword.enchant(sharpness, 5);
        if (looting != null) sword.enchant(looting, 3);
        if (unbreaking != null) sword.enchant(unbreaking, 3);
        dropItem(level, sword);

        // Netherite helmet and chestplate
        ItemStack helmet = new ItemStack(Items.NETHERITE_HELMET);
        ItemStack chest = new ItemStack(Items.NETHERITE_CHESTPLATE);
        // Unlike the other two loot methods, the helmet and chestplate here get no unbreaking.
        if (prot != null) {
            helmet.enchant(prot, 4);
            chest.enchant(prot, 4);
        }
        if (mending != null) {
            helmet.enchant(mending, 1);
            chest.enchant(mending, 1);
        }
        dropItem(level, helmet);
        dropItem(level, chest);

        // Enchanted golden apples
        dropItem(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2 + rand.nextInt(3)));

        // Diamonds and emeralds
        dropItem(level, new ItemStack(Items.DIAMOND, 10 + rand.nextInt(9)));
        dropItem(level, new ItemStack(Items.EMERALD, 24 + rand.nextInt(17)));
        dropItem(level, new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 3 + rand.nextInt(4)));

        // Netherite ingots
        dropItem(level, new ItemStack(Items.NETHERITE_INGOT, 2 + rand.nextInt(3)));

        // Netherite pickaxe — fortune III, efficiency V, unbreaking III
        ItemStack pick = new ItemStack(Items.NETHERITE_PICKAXE);
        if (fortune != null) pick.enchant(fortune, 3);
        var efficiency = getEnch.apply("efficiency");
        if (efficiency != null) pick.enchant(efficiency, 5);
        if (unbreaking != null) pick.enchant(unbreaking, 3);
        dropItem(level, pick);

        // Gold ingots
        dropItem(level, new ItemStack(Items.GOLD_INGOT, 8 + rand.nextInt(9)));

        // Mummy Wrapping — custom item
        dropItem(level, new ItemStack(MoarToolsModItems.MUMMY_WRAPPING.get(), 3 + rand.nextInt(3)));

        // Totem
        dropItem(level, new ItemStack(Items.TOTEM_OF_UNDYING));
    }

    /**
     * Drops a stack in a random horizontal direction at 0.3 to 0.6 speed with a fixed 0.6 upward
     * speed, from half a block above the villager's feet.
     */
    private void dropItem(ServerLevel level, ItemStack stack) {
        ItemEntity ie = new ItemEntity(level, this.getX(), this.getY() + 0.5, this.getZ(), stack);
        double angle = level.getRandom().nextDouble() * Math.PI * 2;
        double speed = 0.3 + level.getRandom().nextDouble() * 0.3;
        ie.setDeltaMovement(Math.cos(angle) * speed, 0.6, Math.sin(angle) * speed);
        ie.setPickUpDelay(20);
        level.addFreshEntity(ie);
    }

    private void throwExtraEmeralds(ServerLevel level) {
        // Two or three separate stacks of 1 to 3 emeralds each, so one burst gives between 2 and 9
        // emeralds.
        int count = 2 + level.getRandom().nextInt(2);
        for (int i = 0; i < count; i++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            double speed = 0.3 + level.getRandom().nextDouble() * 0.3;
            ItemStack stack = new ItemStack(Items.EMERALD, 1 + level.getRandom().nextInt(3));
            ItemEntity ie = new ItemEntity(level,
                    this.getX(), this.getY() + 0.8, this.getZ(), stack);
            ie.setDeltaMovement(
                    Math.cos(angle) * speed,
                    0.5 + level.getRandom().nextDouble() * 0.4,
                    Math.sin(angle) * speed);
            ie.setPickUpDelay(20);
            level.addFreshEntity(ie);
        }
    }

    /**
     * Builds the loot for one slot of the celebration; indices 0 to 7 match the eight scheduled
     * throws and any other index gives an empty stack.
     */
    private ItemStack getLootItem(ServerLevel level, int index) {
        RandomSource rand = level.getRandom();
        Registry<Enchantment> ench =
                level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        return switch (index) {
            // 2 + nextInt(3) gives 2 to 4 pure emeralds; case 1 gives 2 to 5 emeralds and case 2
            // gives 3 to 7 gold ingots.
            case 0 -> new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 2 + rand.nextInt(3));
            case 1 -> new ItemStack(Items.EMERALD, 2 + rand.nextInt(4));
            case 2 -> new ItemStack(Items.GOLD_INGOT, 3 + rand.nextInt(5));
            case 3 -> {
                String[] enchants = {"unbreaking", "mending", "protection", "sharpness",
                        "efficiency", "fortune", "feather_falling"};
                // Picks one of the seven names with equal chance.
                String pick = enchants[rand.nextInt(enchants.length)];

                Holder.Reference<Enchantment> holder =
                        ench.getHolder(ResourceKey.create(
                                Registries.ENCHANTMENT,
                                ResourceLocation.withDefaultNamespace(pick))).orElse(null);

                if (holder != null) {
                    // Level is uniform from 1 to the enchantment's maximum: sharpness with a
                    // maximum of 5 gives 1 to 5, while mending with a maximum of 1 gives
                    // nextInt(1) = 0, so always level 1.
                    int lvl = 1 + rand.nextInt(holder.value().getMaxLevel());
                    ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
                    var builder = new ItemEnchantments.Mutable(
                            ItemEnchantments.EMPTY);
                    builder.set(holder, lvl);
                    // The enchantment is stored on the book as stored enchantments, not applied to
                    // the book itself, so it can be transferred in an anvil.
                    book.set(DataComponents.STORED_ENCHANTMENTS, builder.toImmutable());
                    yield book;
                }
                // If the chosen name is missing from the registry, a plain book is thrown instead.
                yield new ItemStack(Items.BOOK);
            }
            // 40% chance of 1 to 3 diamonds, otherwise 10 to 19 lapis lazuli.
            case 4 -> rand.nextFloat() < 0.4f ?
                    new ItemStack(Items.DIAMOND, 1 + rand.nextInt(3)) :
                    new ItemStack(Items.LAPIS_LAZULI, 10 + rand.nextInt(10));
            case 5 -> new ItemStack(MoarToolsModItems.PURE_EMERALD.get(), 1 + rand.nextInt(2));
            // 25% chance of a single golden apple, otherwise 5 to 9 bread; case 7 gives 1 to 2
            // diamonds at 15%, otherwise 2 to 4 emeralds.
            case 6 -> rand.nextFloat() < 0.25f ?
                    new ItemStack(Items.GOLDEN_APPLE) :
                    new ItemStack(Items.BREAD, 5 + rand.nextInt(5));
            case 7 -> rand.nextFloat() < 0.15f ?
                    new ItemStack(Items.DIAMOND, 1 + rand.nextInt(2)) :
                    new ItemStack(Items.EMERALD, 2 + rand.nextInt(3));
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only damage tagged as bypassing invulnerability reaches the normal villager damage path;
        // every other source returns false and deals nothing.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        return false;
    }
}
