/*
 * Listens for finished damage caused by a player holding one of the six amethyst tool types in the
 * main hand, on the server only. A hit on a target without Crystal Shatter applies it for 100
 * ticks at an amplifier taken from a hit count kept in the target's persistent data. A hit on a
 * target that already has the effect removes it, triggers a burst around the target and resets the
 * count to 0.
 */
package stein.diddy.moartools.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import stein.diddy.moartools.init.MoarToolsModEffects;

@EventBusSubscriber(modid = "moar_tools")
public class CrystalShatterHandler {

    @SubscribeEvent
    public static void onHit(LivingDamageEvent.Post event) {
        // DamageSource.getEntity gives the entity responsible for the damage, so this accepts any
        // damage credited to a player, not only melee hits.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;

        ItemStack held = player.getMainHandItem();
        boolean isAmethystTool = held.getItem() instanceof AmethystSwordItem
                || held.getItem() instanceof AmethystAxeItem
                || held.getItem() instanceof AmethystPickaxeItem
                || held.getItem() instanceof AmethystShovelItem
                || held.getItem() instanceof AmethystHoeItem
                || held.getItem() instanceof AmethystSpearItem;
        if (!isAmethystTool) return;

        LivingEntity target = event.getEntity();

        // A second hit within the effect's 100 ticks shatters it. The amplifier only climbs when
        // the effect has run out between hits, because the stored count is reset only by a
        // shatter.
        if (target.hasEffect(MoarToolsModEffects.CRYSTAL_SHATTER)) {
            triggerShatter(target, player);
            target.removeEffect(MoarToolsModEffects.CRYSTAL_SHATTER);
            target.getPersistentData().putInt("crystal_shatter_hits", 0);
        } else {
            CompoundTag data = target.getPersistentData();
            int hits = data.getInt("crystal_shatter_hits");
            // The amplifier is capped at 3 while the stored count keeps rising; for example, a
            // fifth apply with 4 prior hits still uses amplifier 3.
            int amplifier = Math.min(hits, 3);
            data.putInt("crystal_shatter_hits", hits + 1);
            target.addEffect(new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 100, amplifier));
        }
    }

    private static void triggerShatter(LivingEntity target, Player player) {
        // onHit has already returned on the client, so this runs on the server.
        ServerLevel level = (ServerLevel) target.level();

        level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                target.getX(), target.getY() + 1.0, target.getZ(),
                30, 0.5, 0.5, 0.5, 0.3);
        level.playSound(null, target.blockPosition(),
                SoundEvents.AMETHYST_CLUSTER_BREAK,
                SoundSource.PLAYERS, 1.0f, 1.2f);

        target.invulnerableTime = 0; // the burst lands on top of the hit that set it off
        // Deals 4 magic damage to the struck target on top of the hit that triggered the burst.
        target.hurt(level.damageSources().magic(), 4f);

        // The burst box reaches 3 blocks out horizontally, wider than the effect's 2, and runs
        // from 1 below to 3 above the target's feet.
        AABB aoe = new AABB(
                target.getX() - 3.0, target.getY() - 1.0, target.getZ() - 3.0,
                target.getX() + 3.0, target.getY() + 3.0, target.getZ() + 3.0
        );

        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, aoe);
        for (LivingEntity mob : nearby) {
            // Skips only the target and the attacker. Every other entity in range takes 4 damage,
            // including ones wearing amethyst armour, since this burst does no armour check.
            if (mob == target || mob == player) continue;
            mob.hurt(level.damageSources().magic(), 4f);
            level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                    mob.getX(), mob.getY() + 1.0, mob.getZ(),
                    15, 0.3, 0.3, 0.3, 0.2);
        }
    }
}
