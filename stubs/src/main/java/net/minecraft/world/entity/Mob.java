// Plain stand-in for Minecraft 1.21.1's Mob; not the game's code.
package net.minecraft.world.entity;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.PathType;
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected int xpReward;
    @Nullable private LivingEntity target;
    @Nullable private Entity leashHolder;
    private boolean persistenceRequired, canPickUpLoot, noAi, aggressive;
    private final Map<PathType, Float> malus_ = new EnumMap<>(PathType.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    protected int getBaseExperienceReward() { return xpReward; }
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = new MoveControl(this); lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }
    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16).add(Attributes.ATTACK_KNOCKBACK); }
    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    protected void serverAiStep() {
        if (noAi) return;
        targetSelector.tick(); goalSelector.tick(); navigation.tick();
        customServerAiStep();
        moveControl.tick(); lookControl.tick();
    }
    protected void customServerAiStep() {}
    /**
     * Always false in this stub, unlike the game, which returns true in daylight when the mob is
     * brightly lit and can see the sky.
     */
    protected boolean isSunBurnTick() { return false; }
    public int getMaxHeadYRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }
    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public void setPathfindingMalus(PathType type, float malus) { malus_.put(type, malus); }
    public float getPathfindingMalus(PathType type) { return malus_.getOrDefault(type, type.getMalus()); }
    public boolean isNoAi() { return noAi; }
    public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }
    public void setNoAi(boolean b) { noAi = b; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setCanPickUpLoot(boolean b) { canPickUpLoot = b; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    /**
     * Slots with no set chance give 0 here, unlike the game, whose default equipment drop chance
     * is 0.085.
     */
    protected float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0F); }
    /**
     * Skips the enchantment damage and post-attack effects of the game's version, and does not
     * slow the attacker after knockback as the game does.
     */
    public boolean doHurtTarget(Entity target) {
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurt(damageSources().mobAttack(this), dmg);
        if (hit) {
            double kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0;
            if (kb > 0 && target instanceof LivingEntity le) le.knockback(kb * 0.5, Math.sin(Math.toRadians(getYRot())), -Math.cos(Math.toRadians(getYRot())));
            setLastHurtMob(target);
        }
        return hit;
    }
    public final InteractionResult interact(Player player, InteractionHand hand) { return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS; }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Returns the data untouched here; the game also rolls left-handedness and a random
     * follow-range bonus.
     */
    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, @Nullable SpawnGroupData data) { return data; }
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {}
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = getItemBySlot(slot);
            float c = getEquipmentDropChance(slot);
            // recentlyHit is ignored here; the game drops equipment with a chance of 1 or less
            // only when recentlyHit is true.
            if (!s.isEmpty() && c > 0 && (c > 1 || random.nextFloat() < c)) { spawnAtLocation(s); setItemSlot(slot, ItemStack.EMPTY); }
        }
    }
    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public void setLeashedTo(Entity holder, boolean broadcast) { leashHolder = holder; }
    @Nullable public Entity getLeashHolder() { return leashHolder; }
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired); tag.putBoolean("NoAI", noAi); tag.putBoolean("CanPickUpLoot", canPickUpLoot);
    }
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired"); noAi = tag.getBoolean("NoAI"); canPickUpLoot = tag.getBoolean("CanPickUpLoot");
    }
}
