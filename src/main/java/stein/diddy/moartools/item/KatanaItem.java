/*
 * Defines the katana sword item, built on the Endonium tier and registered with GeckoLib for
 * synced animations. A main-hand swing by a player at 90% or more attack charge fires a wave
 * projectile forward from the eyes. The sounds are played and the projectile spawned only on the
 * server. On the client, initializeClient supplies a lazily built GeckoLib renderer.
 */
package stein.diddy.moartools.item;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModItems;

public class KatanaItem extends SwordItem implements GeoItem {

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public KatanaItem() {
        super(
                EndoniumItems.ENDONIUM_TIER,
                new Item.Properties()
                        .attributes(SwordItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 5.0F, -2.2F))
                        .rarity(Rarity.EPIC)
                        .fireResistant()
        );
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return false;
        }
        // Off-hand swings, non-players and swings below 0.9 charge (queried half a tick ahead) get
        // no wave.
        if (!(entity instanceof Player player) || player.getAttackStrengthScale(0.5F) < 0.9F) {
            return false;
        }
        if (entity.level() instanceof ServerLevel level) {
            launchEndoniumWave(level, entity);
        }
        // Always false, so the swing itself is never cancelled, wave or not.
        return false;
    }

    private static void launchEndoniumWave(ServerLevel level, LivingEntity attacker) {
        Vec3 forward = attacker.getLookAngle().normalize();
        // A zero look vector normalizes to zero, and the length check then stops the wave before
        // any sound or spawn.
        if (forward.lengthSqr() < 0.001D) {
            return;
        }

        level.playSound(
                null,
                attacker.blockPosition(),
                SoundEvents.TRIDENT_THROW.value(),
                SoundSource.PLAYERS,
                1.0F,
                0.65F
        );
        level.playSound(
                null,
                attacker.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS,
                0.65F,
                1.55F
        );

        KatanaWaveProjectileEntity wave = new KatanaWaveProjectileEntity(level, attacker);
        // Spawns 0.9 blocks ahead of the eyes along the look direction, so it does not start
        // inside the attacker.
        Vec3 origin = attacker.getEyePosition().add(forward.scale(0.9D));
        wave.setPos(origin.x, origin.y, origin.z);
        wave.setItem(new ItemStack(MoarToolsModItems.WAVE_PROJECTILE_ITEM.get()));
        // Speed 0.78 with zero inaccuracy: the wave flies exactly along the look direction.
        wave.shoot(forward.x, forward.y, forward.z, 0.78F, 0.0F);
        level.addFreshEntity(wave);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private KatanaItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request and then reused for every later call.
                if (this.renderer == null) {
                    this.renderer = new KatanaItemRenderer();
                }
                return this.renderer;
            }
        });
    }
}
