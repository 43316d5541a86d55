/*
 * Harmful effect that, on ticks chosen by its amplifier, sprays particles and deals magic damage.
 * The damage hits both the affected entity and every other living entity in a box around it,
 * skipping any entity that wears at least one amethyst armour piece. Each amplifier level doubles
 * the damage and shortens the gap between damaging ticks.
 */
package stein.diddy.moartools.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class CrystalShatterEffect extends MobEffect {

    public CrystalShatterEffect() {
        super(MobEffectCategory.HARMFUL, 0x9B59B6);
    }

    /**
     * Matches by checking whether the item's string form contains one of four armour names,
     * looking at head, chest, legs and feet; a single matching piece returns true.
     */
    public static boolean hasAmethystArmor(LivingEntity entity) {
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        }) {
            ItemStack piece = entity.getItemBySlot(slot);
            if (!piece.isEmpty()) {
                String path = piece.getItem().toString();
                if (path.contains("amethyst_helmet") || path.contains("amethyst_chestplate")
                        || path.contains("amethyst_leggings") || path.contains("amethyst_boots")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // On the client, the method only returns true, which keeps the effect running without
        // doing anything.
        if (entity.level().isClientSide) return true;
        ServerLevel level = (ServerLevel) entity.level();

        // 0.5 × 2^amplifier gives 0.5, 1, 2 and 4 damage for amplifiers 0 to 3.
        float tickDamage = (float) Math.pow(2.0, amplifier) * 0.5f;
        // Particle count grows by 8 per level; for example, amplifier 3 gives 34.
        int particleDensity = 10 + amplifier * 8;

        level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                entity.getX(), entity.getY() + 1.0, entity.getZ(),
                particleDensity, 0.5, 0.5, 0.5, 0.15);

        if (!hasAmethystArmor(entity)) {
            entity.hurt(entity.level().damageSources().magic(), tickDamage);
        }

        // The box reaches 2 blocks out on each horizontal side, and from 1 below the feet to 3
        // above.
        AABB aoe = new AABB(
                entity.getX() - 2.0, entity.getY() - 1.0, entity.getZ() - 2.0,
                entity.getX() + 2.0, entity.getY() + 3.0, entity.getZ() + 2.0
        );

        // The query also returns the affected entity itself, which the loop skips because it was
        // already handled above.
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, aoe);
        for (LivingEntity mob : nearby) {
            if (mob != entity && !hasAmethystArmor(mob)) {
                mob.hurt(level.damageSources().magic(), tickDamage);
            }
        }

        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The gap is 20, 15, 10 and 5 ticks for amplifiers 0 to 3 and never drops below 5. The
        // effect ticks whenever the remaining duration divides evenly by it.
        int interval = Math.max(5, 20 - amplifier * 5);
        return duration % interval == 0;
    }
}
