/*
 * Implements a single-stack, damageable wand that casts one of two water spells on right-click.
 * While sneaking it places a whirlpool at the aimed point that damages and drags nearby targets
 * toward its centre; otherwise it fires a fan of seven rays, each striking the first living target
 * along it. use picks the spell from the shift state, then applies a per-item cooldown and one
 * point of durability damage, but only on a ServerLevel; the client only swings and reports
 * success. Both spells clip their aim against block colliders before searching for entities, so
 * walls cut them short. Drawing is delegated to a lazily built custom renderer supplied through
 * the client extensions hook.
 */
package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class WandOfNautilusItem extends Item
{
    /**
     * Longest a barrage ray can be, in blocks; block clipping can shorten it.
     */
    private static final double BARRAGE_RANGE = 18.0D;
    /**
     * Distance from the eye at which the whirlpool centre lands when the aim ray hits no block.
     */
    private static final double WHIRLPOOL_RANGE = 14.0D;

    public WandOfNautilusItem()
    {
        // Every cast passes 1 to hurtAndBreak, so this durability bounds the number of casts.
        super(new Properties().stacksTo(1).durability(520).rarity(Rarity.EPIC));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer)
    {
        consumer.accept(new IClientItemExtensions()
        {
            private WandOfNautilusItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer()
            {
                // The renderer is created on first request and then reused by this extensions
                // object.
                if (renderer == null)
                {
                    renderer = new WandOfNautilusItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.getItemInHand(hand);
        player.swing(hand, true);

        // Spell effects, cooldown and durability loss happen only on the server side.
        if (level instanceof ServerLevel server)
        {
            if (player.isShiftKeyDown())
            {
                castWhirlpoolMine(server, player);
                // Cooldowns are in ticks: at 20 ticks per second, 100 is 5 seconds for the
                // whirlpool and 45 is 2.25 seconds for the barrage.
                player.getCooldowns().addCooldown(this, 100);
            }
            else
            {
                castTidalBarrage(server, player);
                player.getCooldowns().addCooldown(this, 45);
            }

            // The slot matching the used hand is passed so a break is reported against the right
            // equipment slot.
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            return InteractionResultHolder.success(stack);
        }

        return InteractionResultHolder.sidedSuccess(stack, true);
    }

    private static void castTidalBarrage(ServerLevel level, Player player)
    {
        // Rays start 0.45 blocks ahead of the eye along the look vector.
        Vec3 start = player.getEyePosition().add(player.getLookAngle().scale(0.45D));
        Vec3 look = player.getLookAngle().normalize();

        // Holds the UUIDs already damaged, so an entity crossed by several rays takes damage once
        // per cast.
        Set<UUID> struck = new HashSet<>();
        // Seven rays from -3 to 3, spaced 5.5 degrees apart, so the fan spans -16.5 to +16.5
        // degrees around the look direction.
        for (int ray = -3; ray <= 3; ray++)
        {
            double angle = Math.toRadians(ray * 5.5D);
            double cosine = Math.cos(angle);
            double sine = Math.sin(angle);
            // Rotates only the horizontal x and z around the vertical axis and keeps the look's y,
            // then renormalises; e.g. a look of (1,0,0) with ray 3 gives roughly (0.959, 0,
            // 0.284).
            Vec3 direction = new Vec3((look.x * cosine) - (look.z * sine), look.y, (look.x * sine) + (look.z * cosine)).normalize();
            Vec3 intendedEnd = start.add(direction.scale(BARRAGE_RANGE));
            HitResult obstruction =
                    level.clip(new ClipContext(start, intendedEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // A miss keeps the full 18 blocks; a block hit stops the ray at the hit point, so
            // distance never exceeds BARRAGE_RANGE.
            Vec3 end = obstruction.getType() == HitResult.Type.MISS
                    ? intendedEnd
                    : obstruction.getLocation();
            double distance = start.distanceTo(end);

            // The search length is the clipped distance, so entities behind the blocking surface
            // are not hit.
            LivingEntity target = findFirstTarget(level, player, start, direction, distance);
            if (target != null && struck.add(target.getUUID()))
            {
                // Targets standing in water take 8 damage, all others 6.
                target.hurt(player.damageSources().playerAttack(player), target.isInWater() ? 8.0F : 6.0F);
            }

            // Bubbles every 0.9 blocks from 0.75 onward; an unblocked 18-block ray gets floor((18
            // - 0.75) / 0.9) + 1 = 20 of them.
            for (double step = 0.75D; step <= distance; step += 0.9D)
            {
                Vec3 point = start.add(direction.scale(step));
                level.sendParticles(ParticleTypes.BUBBLE, point.x, point.y, point.z, 1, 0.06D, 0.06D, 0.06D, 0.01D);
            }
            // The splash marks each ray's end, whether that is a block surface or the full range.
            level.sendParticles(ParticleTypes.SPLASH, end.x, end.y, end.z, 2, 0.12D, 0.12D, 0.12D, 0.04D);
        }

        // A null player in playSound means every nearby player hears it, the caster included.
        level.playSound(null, player.blockPosition(), SoundEvents.CONDUIT_ATTACK_TARGET, SoundSource.PLAYERS, 1.05F, 1.12F);
    }

    private static void castWhirlpoolMine(ServerLevel level, Player player)
    {
        Vec3 start = player.getEyePosition();
        // The centre is the first block collider along the look, or the point 14 blocks out if
        // none is hit.
        Vec3 intended = start.add(player.getLookAngle().normalize().scale(WHIRLPOOL_RANGE));
        HitResult hit = level.clip(new ClipContext(start, intended, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 center = hit.getType() == HitResult.Type.MISS ? intended : hit.getLocation();

        // Three rings of 14 points each (42 particles), with radii 1.7, 3.25 and 4.8; each ring is
        // turned 0.55 radians further and raised 0.18 blocks more than the previous one.
        for (int ring = 0; ring < 3; ring++)
        {
            double radius = 1.7D + (ring * 1.55D);
            double twist = ring * 0.55D;
            for (int point = 0; point < 14; point++)
            {
                double angle = (Math.PI * 2.0D * point / 14.0D) + twist;
                double x = center.x + (Math.cos(angle) * radius);
                double z = center.z + (Math.sin(angle) * radius);
                level.sendParticles(ParticleTypes.BUBBLE_POP, x, center.y + (ring * 0.18D), z, 1, 0.03D, 0.05D, 0.03D, 0.01D);
            }
        }
        level.sendParticles(ParticleTypes.NAUTILUS, center.x, center.y, center.z, 18, 1.4D, 0.45D, 1.4D, 0.08D);

        // An 11 by 7 by 11 box around the centre is used only for the entity query; the distance
        // check below narrows it.
        AABB area = new AABB(center, center).inflate(5.5D, 3.5D, 5.5D);
        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity != player && entity.isAlive() && !player.isAlliedTo(entity) && !entity.isAlliedTo(player)))
        {
            Vec3 pull = center.subtract(target.getBoundingBox().getCenter());
            // 30.25 is 5.5 squared, so only targets whose bounding-box centre lies within 5.5
            // blocks of the whirlpool centre are affected.
            if (pull.lengthSqr() > 30.25D)
            {
                continue;
            }

            // Targets in water take 10 damage, all others 7.
            target.hurt(player.damageSources().playerAttack(player), target.isInWater() ? 10.0F : 7.0F);
            // The pull is skipped when the target's centre is within 0.1 blocks of the whirlpool
            // centre, where the pull vector has no usable direction to normalise.
            if (pull.lengthSqr() > 0.01D)
            {
                // Adds a horizontal pull of 0.8 toward the centre plus 0.12 upward on top of the
                // current motion; hurtMarked makes the changed velocity get sent to clients.
                Vec3 current = pull.normalize().scale(0.8D);
                target.setDeltaMovement(target.getDeltaMovement().add(current.x, 0.12D, current.z));
                target.hurtMarked = true;
            }
        }

        // Played at the whirlpool centre rather than at the caster, with a lower pitch than the
        // barrage.
        level.playSound(null, center.x, center.y, center.z, SoundEvents.CONDUIT_ATTACK_TARGET, SoundSource.PLAYERS, 1.25F, 0.62F);
    }

    /**
     * Returns the living entity nearest along the ray, measured by projection, whose box centre
     * lies within a hit radius of the ray and no farther than distance; returns null if none
     * qualifies.
     */
    private static LivingEntity findFirstTarget(ServerLevel level, Player player, Vec3 start, Vec3 direction, double distance)
    {
        Vec3 end = start.add(direction.scale(distance));
        LivingEntity closestTarget = null;
        // Starting one block past distance means the first in-range candidate always beats it.
        double closestDistance = distance + 1.0D;

        for (LivingEntity candidate : level.getEntitiesOfClass(
                LivingEntity.class,
                new AABB(start, end).inflate(0.75D),
                entity -> entity != player && entity.isAlive() && !player.isAlliedTo(entity) && !entity.isAlliedTo(player)))
        {
            Vec3 center = candidate.getBoundingBox().getCenter();
            Vec3 offset = center.subtract(start);
            // direction is a unit vector, so the dot product is the candidate centre's distance
            // along the ray.
            double forward = offset.dot(direction);
            // Rejects centres behind the start or past the end, and any candidate not closer than
            // the current best.
            if (forward <= 0.0D || forward > distance || forward >= closestDistance)
            {
                continue;
            }

            // Only count candidates whose centre lies close enough to the ray.
            Vec3 nearestPoint = start.add(direction.scale(forward));
            // The radius is 60% of the entity's width but never below 0.7, so a 2-wide entity gets
            // 1.2; it is compared squared, like the distance.
            double hitRadius = Math.max(0.7D, candidate.getBbWidth() * 0.6D);
            if (center.distanceToSqr(nearestPoint) <= (hitRadius * hitRadius))
            {
                closestTarget = candidate;
                closestDistance = forward;
            }
        }
        return closestTarget;
    }
}
