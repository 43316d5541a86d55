/*
 * Adds a sword-tier amethyst spear whose right-click charges a dash. use starts an open-ended use
 * unless the item is cooling down, and onUseTick derives the charge from getUseDuration minus the
 * remaining ticks; at exactly 15 it runs performDash and ends the use. performDash launches the
 * player on both sides, while sounds, particles and damage run only on the server, where each
 * struck entity also triggers crystalShatter splash damage. On the client, the static inAir set
 * records dash-launched players for the charging model property, and inventoryTick clears each
 * entry once that player is on the ground.
 */
package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * The static inAir set is shared by every instance and by every player on a client. Only
 * client-side branches write to it, so on the server it stays empty.
 */
public class AmethystSpearItem extends SwordItem {

    // --- State ---
    // Tracks players who are mid-dash and launched into the air.
    // Cleaned up on landing.
    private static final Set<UUID> inAir = new HashSet<>();

    // --- Tool Tier ---
    static final Tier TOOL_TIER = new Tier() {
        // With 500 uses and 50 durability per dash, each dash spends a tenth of a fresh spear.
        // Drops follow the iron-tool rule through INCORRECT_FOR_IRON_TOOL.
        @Override public int getUses() { return 500; }
        @Override public float getSpeed() { return 6.0F; }
        @Override public float getAttackDamageBonus() { return 4.0F; }
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }
        // Enchantability 75 is far above the vanilla tiers, so enchanting rolls stronger
        // enchantments for this spear.
        @Override public int getEnchantmentValue() { return 75; }
        // Anvil repair takes whole amethyst blocks.
        @Override public Ingredient getRepairIngredient() {
            return Ingredient.of(
                    new ItemStack(Blocks.AMETHYST_BLOCK));
        }
    };

    /**
     * The 4.0 adds to the tier's 4.0 damage bonus. The -3.4 applied to the player's base attack
     * speed of 4.0 leaves 0.6 swings per second.
     */
    public AmethystSpearItem() {
        super(TOOL_TIER, new Item.Properties()
                .attributes(SwordItem.createAttributes(TOOL_TIER, 4.0F, -3.4F)));
    }

    // -------------------------------------------------------------------------
    // Client — Property registration (charge, held, gui_override)
    // -------------------------------------------------------------------------

    @OnlyIn(Dist.CLIENT)
    public static void registerProperties() {
        // Charge tiers: wind-up start, mid charge, full charge, launched
        ItemProperties.register(
                MoarToolsModItems.AMETHYST_SPEAR.get(),
                ResourceLocation.fromNamespaceAndPath("moar_tools", "charging"),
                new ClampedItemPropertyFunction() {
                    // Returns 0.1, 0.5 or 0.9 so the model steps through wind-up stages; for
                    // example, 7 ticks of use falls in the 5-to-9 band and gives 0.5. The use
                    // stops when the dash fires at 15 ticks, and the inAir check keeps 0.9 through
                    // the flight.
                    @Override
                    public float unclampedCall(ItemStack stack, @Nullable ClientLevel level,
                                               @Nullable LivingEntity entity, int seed) {
                        if (!(entity instanceof Player player)) return 0.0F;
                        // Compares stack identity, not item type, so only the exact stack in a
                        // hand animates.
                        if ((player.getMainHandItem() != stack && player.getOffhandItem() != stack)) return 0.0F;

                        // Checks which item is being used, since the player may be using something
                        // in the other hand while holding this stack.
                        if (entity.isUsingItem() && entity.getUseItem().getItem() == stack.getItem()) {
                            int ticksUsed = entity.getTicksUsingItem();
                            if (ticksUsed >= 10) return 0.9F;
                            if (ticksUsed >= 5)  return 0.5F;
                            return 0.1F;
                        }

                        // Only onUseTick on this client adds the player. The value drops back to 0
                        // after inventoryTick sees the player land.
                        if (inAir.contains(player.getUUID())) {
                            return 0.9F; // airborne after a dash
                        }

                        return 0.0F;
                    }
                });

        // Held — 1 while the stack is in either hand
        ItemProperties.register(
                MoarToolsModItems.AMETHYST_SPEAR.get(),
                ResourceLocation.fromNamespaceAndPath("moar_tools", "held"),
                (stack, level, entity, seed) -> {
                    // A null entity or any non-player holder reads 0.
                    if (!(entity instanceof Player player)) return 0.0F;
                    return (player.getMainHandItem() == stack || player.getOffhandItem() == stack) ? 1.0F : 0.0F;
                });

        // GUI override — 0 while held in either hand, 1 everywhere else
        ItemProperties.register(
                MoarToolsModItems.AMETHYST_SPEAR.get(),
                ResourceLocation.fromNamespaceAndPath("moar_tools", "gui_override"),
                (stack, level, entity, seed) -> {
                    // Mirrors held: any stack not in a player's hand, including one with a null
                    // entity, reads 1.
                    if (entity instanceof Player player &&
                            (player.getMainHandItem() == stack || player.getOffhandItem() == stack)) {
                        return 0.0F;
                    }
                    return 1.0F; // inventory, dropped items, etc.
                });
    }

    // -------------------------------------------------------------------------
    // Dash logic
    // -------------------------------------------------------------------------

    private void performDash(Player player, Level level, ItemStack stack) {
        // getLookAngle is a unit vector, so a level look along +Z gives (0, 0, 1) and a launch of
        // (0, 0.3, 2.5). The added 0.3 lifts the player off the ground even on a flat look.
        Vec3 look = player.getLookAngle();

        // Launch player
        player.setDeltaMovement(look.x * 2.5, look.y * 1.2 + 0.3, look.z * 2.5);
        // hurtMarked makes the server push the new velocity to the client's own movement.
        player.hurtMarked = true;
        player.hasImpulse = true;

        // 3 second cooldown
        player.getCooldowns().addCooldown(this, 60);

        // Durability hit
        stack.hurtAndBreak(50, player, player.getOffhandItem() == stack ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);

        // The cooldown and durability above apply on both sides, and the durability slot is the
        // offhand only when that exact stack is there. Everything below runs on the server alone,
        // which crystalShatter needs because it casts the level to ServerLevel.
        if (!level.isClientSide) {
            // Dash SFX + particles
            level.playSound(null, player.blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 1.0F, 1.0F);

            ((ServerLevel) level).sendParticles(
                    ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    150, 0.6, 0.6, 0.6, 0.2);

            // Hit detection — player's box swept along the look vector and widened
            AABB hitbox = player.getBoundingBox()
                    .expandTowards(look.scale(8.0))
                    .inflate(2.25, 1.75, 2.25);

            // The box starts from the player's own bounding box, so the player is always among the
            // results and must be skipped. A level look along +X stretches it 8 blocks that way,
            // then widens it 2.25 on each horizontal side and 1.75 up and down.
            List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, hitbox);
            for (LivingEntity target : targets) {
                if (target == player) continue;
                // Each target takes 8 and then seeds its own splash. An entity that lies in
                // another target's splash box is passed to hurt again for 4 per such neighbour.
                target.hurt(player.damageSources().playerAttack(player), 8.0F);
                crystalShatter(target, player, level);
            }
        }
    }

    /**
     * Casts the level to ServerLevel without checking, so it must only be called from
     * performDash's server branch.
     */
    private void crystalShatter(LivingEntity target, Player player, Level level) {
        // Crit burst on the struck target
        ((ServerLevel) level).sendParticles(
                ParticleTypes.CRIT,
                target.getX(), target.getY() + 1.0, target.getZ(),
                20, 0.5, 0.5, 0.5, 0.3);

        // The sound plays at the struck target, not at the dasher, and the null player lets the
        // dasher hear it too.
        level.playSound(null, target.blockPosition(),
                SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Splash 4 damage to entities around the struck target
        AABB shatterBox = new AABB(
                target.getX() - 3, target.getY() - 1, target.getZ() - 3,
                target.getX() + 3, target.getY() + 3, target.getZ() + 3);

        // The box spans 6 by 4 by 6 blocks, from one below the target's feet to three above. The
        // dasher and the struck target are both skipped, so the target is not hit twice by its own
        // shatter.
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, shatterBox);
        for (LivingEntity nearbyTarget : nearby) {
            if (nearbyTarget == player || nearbyTarget == target) continue;
            nearbyTarget.hurt(player.damageSources().playerAttack(player), 4.0F);
            ((ServerLevel) level).sendParticles(
                    ParticleTypes.CRIT,
                    nearbyTarget.getX(), nearbyTarget.getY() + 1.0, nearbyTarget.getZ(),
                    10, 0.3, 0.3, 0.3, 0.2);
        }
    }

    // -------------------------------------------------------------------------
    // Item use
    // -------------------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Failing here stops a charge from starting at all during the 60-tick cooldown, so
        // onUseTick never runs.
        if (player.getCooldowns().isOnCooldown(this))
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        // Simply start using - don't trigger dash here
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (entity instanceof Player player) {
            // remainingUseDuration starts at 72000 and counts down, so the charge counts up from 0
            // and the dash fires when 71985 remain. The exact-equality check plus stopUsingItem
            // means each charge fires one dash.
            int charge = getUseDuration(stack, entity) - remainingUseDuration;
            // Trigger dash after 15 ticks (0.75 seconds at 20 ticks/sec)
            if (charge == 15) {
                // Only the client records the launch for the model property, while performDash
                // runs on both sides so motion, cooldown and durability apply to each.
                if (level.isClientSide) inAir.add(player.getUUID());
                performDash(player, level, stack);
                player.stopUsingItem();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Inventory tick — clear inAir when player lands
    // -------------------------------------------------------------------------

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity,
                              int slot, boolean selected) {
        // Cleanup happens only while the spear is in that player's inventory, and only the client
        // side touches inAir.
        if (!(entity instanceof Player player)) return;
        if (level.isClientSide) {
            if (player.onGround()) {
                inAir.remove(player.getUUID());
            }
        }
    }

    /**
     * The use is effectively unbounded, so it is ended by the dash at 15 ticks rather than by
     * running out.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
}
