/*
 * Defines a pillager variant that fires crossbow shots at range and, once below half health,
 * switches to melee with a bone and gains speed and damage. The server-side tick checks health and
 * makes that switch a single time, guarded by the isDesperating flag. performRangedAttack chooses
 * between a firework rocket and a weakness arrow based on a boolean in the entity's persistent
 * data. populateDefaultEquipmentSlots gives each new spawn a crossbow that may carry one
 * enchantment, and the sound getters draw their variants from MoarToolsCustomSounds.
 */
package stein.diddy.moartools.item;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsCustomSounds;

public class SkeletonPillagerEntity extends Pillager {

    /**
     * One-way latch for the half-health switch; tick never resets it, so the equipment and
     * attribute changes happen at most once per entity instance.
     */
    private boolean isDesperating = false;


    public SkeletonPillagerEntity(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
        // Base experience reward for killing this mob.
        this.xpReward = 12;
    }

    /**
     * Starts from the pillager's attribute set and overrides four values; with MAX_HEALTH 28 the
     * desperation threshold in tick is 14 health.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Pillager.createAttributes()
                .add(Attributes.MAX_HEALTH, 28.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.ARMOR, 6.0D);
    }

    @Override
    public void tick() {
        super.tick();
        // Health checks, equipment swaps and goal changes run only on the logical server.
        if (level().isClientSide) return;

        // Fraction of max health left: 13 / 28 ≈ 0.46 is below 0.5 and triggers the switch, while
        // exactly 14 / 28 = 0.5 does not.
        float healthPct = getHealth() / getMaxHealth();

        // Desperation transition at 50% HP
        if (!isDesperating && healthPct < 0.5f) {
            isDesperating = true;
            // Swap crossbow for a bone
            setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BONE));
            // The bone gets a 30% drop chance on death, replacing the crossbow's 8%.
            setDropChance(EquipmentSlot.MAINHAND, 0.30f);
            // Speed boost
            if (getAttribute(Attributes.MOVEMENT_SPEED) != null) {
                // Raises base speed from 0.30 to 0.48; the null check skips this if the attribute
                // is not in the entity's attribute map.
                getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.48D);
            }
            // Attack damage boost
            if (getAttribute(Attributes.ATTACK_DAMAGE) != null) {
                // The MeleeAttackGoal added below hits through the normal attack path, which uses
                // this ATTACK_DAMAGE value of 16.
                getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(16.0D);
            }
            // Visual: angry particles
            if (level() instanceof ServerLevel sl) {
                // Twelve angry-villager particles, spread 0.5 blocks around a point one block
                // above the feet, are sent from the server to nearby clients.
                sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                        getX(), getY() + 1.0, getZ(), 12, 0.5, 0.5, 0.5, 0.1);
            }
            // Switch to melee attacks
            this.goalSelector.addGoal(0, new MeleeAttackGoal(this, 1.5D, false));
        }
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // Crossbow with a chance of one random enchantment
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        // A quarter of spawns get one enchantment, picked with equal odds from the three vanilla
        // ids below.
        if (random.nextFloat() < 0.25f) {
            List<String> pool = List.of("multishot", "piercing", "quick_charge");
            String pick = pool.get(random.nextInt(pool.size()));
            // Enchantments live in a registry reached through registryAccess, so each one is
            // looked up by resource key.
            var reg = level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            var ench = reg.getHolder(ResourceKey.create(
                    Registries.ENCHANTMENT,
                    ResourceLocation.withDefaultNamespace(pick)));
            // If the key is not in the registry, the crossbow stays unenchanted.
            if (ench.isPresent()) {
                // Quick charge gets level 1 or 2 because nextInt(2) yields 0 or 1; multishot and
                // piercing get level 1.
                int lvl = pick.equals("quick_charge") ? 1 + random.nextInt(2) : 1;
                crossbow.enchant(ench.get(), lvl);
            }
        }
        setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        // The crossbow drops on death with an 8% chance.
        setDropChance(EquipmentSlot.MAINHAND, 0.08f);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        ItemStack crossbow = getMainHandItem();
        // The boss flag is read from persistent NBT on every shot; getBoolean yields false when
        // the key is missing, so ordinary spawns fire arrows.
        boolean isBoss = getPersistentData().getBoolean("moar_tools:is_dungeon_boss");

        if (isBoss) {
            // Firework rocket shot
            double dx = target.getX() - getX();
            // Aims at one third of the target's height above its feet.
            double dy = target.getY(0.3333) - getY();
            double dz = target.getZ() - getZ();
            // Horizontal distance, used below to add upward lift that grows with range.
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Build a large ball firework components
            FireworkExplosion explosion =
                new FireworkExplosion(
                    FireworkExplosion.Shape.LARGE_BALL,
                    IntArrayList.of(0xFF4400, 0xFF0000, 0xFFAA00), // colors
                    IntArrayList.of(0xFFFFFF), // fade colors
                    true,  // trail
                    true   // twinkle
                );
            Fireworks fireworksData =
                new Fireworks(1, List.of(explosion));

            ItemStack rocketItem = new ItemStack(Items.FIREWORK_ROCKET);
            // Attaches one large-ball explosion and flight duration 1 to the rocket stack that the
            // entity is built from.
            rocketItem.set(DataComponents.FIREWORKS, fireworksData);
            // The final true marks the rocket as shot at an angle, so it follows its velocity
            // instead of rising straight up.
            FireworkRocketEntity rocket =
                new FireworkRocketEntity(
                    level(), rocketItem, this, getX(), getEyeY() - 0.1, getZ(), true
                );
            double speed = 1.6D;
            // Velocity is the unit vector toward the target times 1.6, plus an upward term of dist
            // × 0.04 × 1.6; at 10 blocks of horizontal range that adds 0.64 to the vertical speed.
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            rocket.setDeltaMovement(
                dx / len * speed,
                dy / len * speed + dist * 0.04 * speed,
                dz / len * speed
            );
            // Sets the rocket entity burning for 100 ticks.
            rocket.setRemainingFireTicks(100);
            // A pitch of 0.8 makes the boss shot sound lower than the arrow shot, which plays at
            // 1.0.
            playSound(SoundEvents.CROSSBOW_SHOOT, 1.0F, 0.8F);
            level().addFreshEntity(rocket);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.FLAME, getX(), getEyeY(), getZ(), 10, 0.3, 0.1, 0.3, 0.1);
                sl.sendParticles(ParticleTypes.FIREWORK, getX(), getEyeY(), getZ(), 8, 0.2, 0.1, 0.2, 0.05);
            }

        } else {
            // Weakness arrow
            Arrow arrow = new Arrow(level(), this, new ItemStack(Items.ARROW), null);
            double dx = target.getX() - getX();
            // Height is measured from the arrow's own spawn point, which the Arrow constructor
            // places near the shooter's eyes.
            double dy = target.getY(0.3333) - arrow.getY();
            double dz = target.getZ() - getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Lift is 20% of horizontal distance. Inaccuracy is 12 − 4 × difficulty id, so
            // peaceful gives 12, easy 8, normal 4 and hard 0, which means no random spread.
            arrow.shoot(dx, dy + dist * 0.2, dz, 1.9F, (float)(12 - level().getDifficulty().getId() * 4));
            // Targets that are hit get Weakness I (amplifier 0) for 100 ticks, which is five
            // seconds.
            arrow.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
            // Players may pick the arrow up after it lands.
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            playSound(SoundEvents.CROSSBOW_SHOOT, 1.0F, 1.0F);
            level().addFreshEntity(arrow);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.WITCH, getX(), getY() + 1.5, getZ(), 3, 0.2, 0.1, 0.2, 0.04);
            }
        }
        // Clear charged projectile
        crossbow.set(DataComponents.CHARGED_PROJECTILES,
                ChargedProjectiles.EMPTY);
    }

    /**
     * Always true, so this mob can pick up items from the ground whatever the base class would
     * decide.
     */
    @Override
    public boolean canPickUpLoot() { return true; }

    @Override
    public SoundEvent getAmbientSound() {
        // The idle, hurt and death getters each pass their sound variants to
        // MoarToolsCustomSounds.random, which picks the one that plays.
        return MoarToolsCustomSounds.random(
            MoarToolsCustomSounds.SPILLAGER_IDLE1,
            MoarToolsCustomSounds.SPILLAGER_IDLE2,
            MoarToolsCustomSounds.SPILLAGER_IDLE3,
            MoarToolsCustomSounds.SPILLAGER_IDLE4
        );
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MoarToolsCustomSounds.random(
            MoarToolsCustomSounds.SPILLAGER_HURT1,
            MoarToolsCustomSounds.SPILLAGER_HURT2,
            MoarToolsCustomSounds.SPILLAGER_HURT3
        );
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MoarToolsCustomSounds.random(
            MoarToolsCustomSounds.SPILLAGER_DEATH1,
            MoarToolsCustomSounds.SPILLAGER_DEATH2
        );
    }

    @Override
    public HumanoidArm getMainArm() {
        // Fixed to the right, so the main-hand crossbow or bone is always held in the right hand.
        return HumanoidArm.RIGHT;
    }
}
