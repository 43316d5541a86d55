/*
 * Endonium spear that layers a fracture mechanic on ChargedSpearItem's dash. Melee hits and dash
 * hits each add a fracture stack to the target, and the third stack within the time window
 * triggers a rupture. Stacks and the time of the last hit live in the target's persistent data
 * under two keys, so they stay on the entity and are shared by every spear that hits it.
 * Overridden getters supply the dash's damage, speed and reach. The dash hooks add a start effect,
 * a fracture for each target hit, and a rupture of the nearest living target at the end. A rupture
 * deals magic damage to the centre, then pulls and damages nearby non-allied entities.
 */
package stein.diddy.moartools.item;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;

public class EndoniumSpearItem extends ChargedSpearItem {

    /**
     * Keys in the target's persistent data; the time key holds the game time of the most recent
     * fracture hit.
     */
    private static final String FRACTURE_STACKS = "moar_tools:void_fracture_stacks";
    private static final String FRACTURE_TIME = "moar_tools:void_fracture_time";

    public EndoniumSpearItem() {
        super(EndoniumItems.ENDONIUM_TIER,
                new Item.Properties()
                        .rarity(Rarity.EPIC)
                        .fireResistant()
                        .attributes(SwordItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 6.0F, -3.4F)));
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass's hit handling runs first. Fracture is added only on the server and never
        // changes the returned value.
        boolean result = super.hurtEnemy(stack, target, attacker);
        if (!(target.level() instanceof ServerLevel level)) {
            return result;
        }

        applyFracture(level, attacker, target);
        return result;
    }

    @Override
    protected float getDashDamage() {
        return 16.0F;
    }

    @Override
    protected double getDashSpeed() {
        return 3.4D;
    }

    @Override
    protected double getDashReach() {
        return 12.0D;
    }

    @Override
    protected void onDashStarted(ServerLevel level, Player player, Vec3 look) {
        // Amplifier 1 gives the player Resistance II for 24 ticks at the start of the dash.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 24, 1, false, false, true));
        // Draws 14 trail points 0.48 blocks apart along the look vector, from 0.48 to 6.72 blocks
        // ahead and one block above the feet, with dragon breath added at every second point.
        for (int i = 1; i <= 14; i++) {
            double distance = i * 0.48D;
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX() + (look.x * distance),
                    player.getY() + 1.0D + (look.y * distance), player.getZ() + (look.z * distance),
                    5, 0.18D, 0.18D, 0.18D, 0.04D);
            if (i % 2 == 0) {
                level.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX() + (look.x * distance),
                        player.getY() + 1.0D + (look.y * distance), player.getZ() + (look.z * distance),
                        2, 0.1D, 0.1D, 0.1D, 0.02D);
            }
        }

        level.playSound(null, player.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.9F, 1.6F);
    }

    @Override
    protected void onDashHit(ServerLevel level, Player player, LivingEntity target) {
        // Dash hits build stacks the same way melee hits do, so dashing through a target that
        // already has two stacks ruptures it.
        applyFracture(level, player, target);
    }

    /**
     * An empty target list, or one where every target has died, ruptures nothing; otherwise only
     * the living target with the smallest squared distance ruptures.
     */
    @Override
    protected void onDashComplete(ServerLevel level, Player player, List<LivingEntity> targets) {
        // The nearest surviving target ruptures at the end of the dash
        targets.stream()
                .filter(LivingEntity::isAlive)
                .min(Comparator.comparingDouble(target -> player.distanceToSqr(target)))
                .ifPresent(primary -> {
                    // Stacks are cleared before this forced rupture, so that target's next hit
                    // starts a fresh count.
                    primary.getPersistentData().remove(FRACTURE_STACKS);
                    primary.getPersistentData().remove(FRACTURE_TIME);
                    rupture(level, player, primary);
                });
    }

    private static void applyFracture(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        // Dead targets gain no stacks and cannot rupture.
        if (!target.isAlive()) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        // Missing keys read as 0, so an unmarked target starts at one stack. Example: hits at game
        // times 1000, 1100 and 1200 each fall within 120 ticks of the last, giving stacks 1, 2 and
        // then a rupture. A second hit at 1130 instead of 1100 would be 130 ticks later and reset
        // the count to 1.
        long now = level.getGameTime();
        // Stacks expire after 120 ticks without a hit; the third stack ruptures
        int fractures = now - data.getLong(FRACTURE_TIME) > 120L ? 0 : data.getInt(FRACTURE_STACKS);
        fractures++;
        // The timestamp is refreshed on every hit, so the 120-tick window is measured from the
        // latest hit, not the first.
        data.putLong(FRACTURE_TIME, now);

        if (fractures < 3) {
            data.putInt(FRACTURE_STACKS, fractures);
            // Feedback grows with the stack: 16 particles and pitch 1.0 at one stack, 22 particles
            // and pitch 1.2 at two.
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, target.getX(), target.getY() + (target.getBbHeight() * 0.5D),
                    target.getZ(), 10 + (fractures * 6), 0.35D, 0.45D, 0.35D, 0.08D);
            level.playSound(null, target.blockPosition(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 0.5F, 0.8F + (fractures * 0.2F));
            return;
        }

        // Keys are removed before the rupture, so counting restarts from zero on the target's next
        // hit.
        data.remove(FRACTURE_STACKS);
        data.remove(FRACTURE_TIME);
        rupture(level, attacker, target);
    }

    private static void rupture(ServerLevel level, LivingEntity attacker, LivingEntity center) {
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.getX(), center.getY() + 0.8D, center.getZ(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.DRAGON_BREATH, center.getX(), center.getY() + 0.8D, center.getZ(),
                70, 1.2D, 0.8D, 1.2D, 0.12D);
        level.playSound(null, center.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2F, 0.55F);
        level.playSound(null, center.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 0.6F);
        center.invulnerableTime = 0; // the rupture lands on top of the hit that caused it
        // The centre takes 12 magic damage, separate from the 8 that each nearby entity takes
        // below.
        center.hurt(level.damageSources().magic(), 12.0F);

        // Pull nearby non-allied entities toward the center and damage them
        for (LivingEntity nearby : level.getEntitiesOfClass(
                LivingEntity.class,
                center.getBoundingBox().inflate(5.0D),
                entity -> entity.isAlive() && entity != attacker && entity != center && !attacker.isAlliedTo(entity)
        )) {
            // Vector from the entity to the centre. It is normalized only when longer than 0.1
            // blocks, so an entity almost at the centre gets a tiny pull instead of a normalized
            // near-zero vector.
            Vec3 pull = center.position().subtract(nearby.position());
            if (pull.lengthSqr() > 0.01D) {
                pull = pull.normalize();
            }
            // Adds 1.15 times the horizontal direction plus a fixed 0.28 upward lift to the
            // existing motion; the direction's vertical part is ignored.
            nearby.setDeltaMovement(nearby.getDeltaMovement().add(pull.x * 1.15D, 0.28D, pull.z * 1.15D));
            // Clearing invulnerability lets the 8 magic damage land even if this entity was hurt
            // moments before.
            nearby.invulnerableTime = 0;
            nearby.hurt(level.damageSources().magic(), 8.0F);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The superclass's tooltip lines come first, followed by three translated lines for
        // fracture, rupture and the lance dash.
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.moar_tools.endonium_spear.fracture").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.translatable("tooltip.moar_tools.endonium_spear.rupture").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("tooltip.moar_tools.endonium_spear.void_lance").withStyle(ChatFormatting.GOLD));
    }
}
