/*
 * Base class for spear items that charge while held in use and then dash the player along their
 * look direction, hurting living entities along the way. use starts the charge unless the item is
 * on cooldown, and onUseTick fires performDash once the item has been held for exactly 15 ticks,
 * then ends the use. performDash sets the player's velocity, cooldown and durability cost on both
 * sides. On the server only, it then plays effects, collects targets in a box stretched along the
 * look direction, and calls three hooks that subclasses may override. A static set of player UUIDs
 * is filled on the client at dash time and cleared when the player is on the ground; isInAir reads
 * it.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class ChargedSpearItem extends SwordItem {
    /**
     * Shared by every instance and subclass. It holds UUIDs rather than player objects, and
     * entries are added only on the client side in onUseTick.
     */
    private static final Set<UUID> IN_AIR = new HashSet<>();

    protected ChargedSpearItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /**
     * True only for a player who dashed and has not touched the ground since. Calling it while the
     * player is grounded also clears their entry.
     */
    public static boolean isInAir(Player player) {
        if (player.onGround()) {
            IN_AIR.remove(player.getUUID());
            return false;
        }
        return IN_AIR.contains(player.getUUID());
    }

    /**
     * Default dash values that subclasses override to tune the dash. The reach is how far the hit
     * box is stretched along the look vector.
     */
    protected float getDashDamage() {
        return 8.0F;
    }

    protected double getDashSpeed() {
        return 2.5D;
    }

    protected double getDashReach() {
        return 8.0D;
    }

    /**
     * Hook run on the server once for each damaged target, right after its damage is applied.
     */
    protected void onDashHit(ServerLevel level, Player player, LivingEntity target) {
    }

    /**
     * Hook run on the server after the start sound and particles, before any target is searched
     * for.
     */
    protected void onDashStarted(ServerLevel level, Player player, Vec3 direction) {
    }

    /**
     * Hook run on the server once per dash with every entity that was damaged; the list is empty
     * when nothing was hit.
     */
    protected void onDashComplete(ServerLevel level, Player player, List<LivingEntity> hitTargets) {
    }

    private void performDash(Player player, Level level, ItemStack stack) {
        Vec3 direction = player.getLookAngle();
        double speed = getDashSpeed();
        // Horizontal speed is used in full, while vertical speed is 0.48 of it plus 0.3 of lift.
        // At the default 2.5, looking level gives 0.3 upward, and looking straight up gives 2.5 ×
        // 0.48 + 0.3 = 1.5.
        player.setDeltaMovement(direction.x * speed, direction.y * (speed * 0.48D) + 0.3D, direction.z * speed);
        // hurtMarked makes the server send the new velocity to the player's client, so the dash is
        // not lost as a server-only change.
        player.hurtMarked = true;
        player.hasImpulse = true;
        // Puts a 60-tick cooldown on this item type; use checks this cooldown before starting a
        // new charge.
        player.getCooldowns().addCooldown(this, 60);
        // A reference comparison finds which hand holds this exact stack, so the durability break
        // is reported for the right slot. Any stack that is not the main-hand one is treated as
        // the off hand.
        EquipmentSlot slot = player.getMainHandItem() == stack ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        stack.hurtAndBreak(50, player, slot);
        // The client stops here after velocity, cooldown and durability. Sound, particles, damage
        // and the hooks run only on the server.
        if (!(level instanceof ServerLevel serverLevel)) return;
        level.playSound(null, player.blockPosition(), SoundEvents.END_PORTAL_FRAME_FILL,
                SoundSource.PLAYERS, 0.9F, 1.35F);
        serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0D,
                player.getZ(), 120, 0.6D, 0.6D, 0.6D, 0.18D);
        onDashStarted(serverLevel, player, direction);
        // The player's box is swept 8 blocks along the look vector (at the default reach), then
        // widened by 2.25 horizontally and 1.75 vertically on each side, so entities beside the
        // path are hit as well.
        AABB path = player.getBoundingBox().expandTowards(direction.scale(getDashReach())).inflate(2.25D, 1.75D, 2.25D);
        List<LivingEntity> hitTargets = new ArrayList<>();
        // Leaves out the dashing player, dead entities and anything allied to the player.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, path, entity ->
                entity != player && entity.isAlive() && !player.isAlliedTo(entity))) {
            target.hurt(player.damageSources().playerAttack(player), getDashDamage());
            onDashHit(serverLevel, player, target);
            hitTargets.add(target);
        }
        onDashComplete(serverLevel, player, hitTargets);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Returns fail while cooling down; otherwise use begins and onUseTick counts the charge.
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (!(livingEntity instanceof Player player)) return;
        // remainingUseDuration counts down from getUseDuration, so subtracting it gives the ticks
        // held; for example, 72000 − 71985 = 15.
        int chargedTicks = getUseDuration(stack, livingEntity) - remainingUseDuration;
        // Exact equality means the dash fires once per use, and stopUsingItem then ends the use.
        // Releasing before 15 ticks does nothing in this class.
        if (chargedTicks == 15) {
            // Only the client records the dash in IN_AIR, so isInAir reflects the client's view.
            if (level.isClientSide) IN_AIR.add(player.getUUID());
            performDash(player, level, stack);
            player.stopUsingItem();
        }
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Clears the client-side entry on any tick the item sits in a grounded player's inventory,
        // even when isInAir is never called.
        if (level.isClientSide && entity instanceof Player player && player.onGround()) {
            IN_AIR.remove(player.getUUID());
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The very long use time means the use never runs out on its own; the 15-tick check in
        // onUseTick decides when it ends.
        return 72000;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Adds one translatable line in aqua; the text itself comes from the language files.
        tooltip.add(Component.translatable("tooltip.moar_tools.spear.charge").withStyle(ChatFormatting.AQUA));
    }
}
