// Plain stand-in for Minecraft 1.21.1's Player; not the game's code.
package net.minecraft.world.entity.player;
import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final List<Component> shownMessages = new ArrayList<>();
    public final List<Stat<?>> awardedStats = new ArrayList<>();
    private final FoodData foodData = new FoodData();
    protected int attackStrengthTicker;
    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        setUUID(profile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
    }
    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED).add(Attributes.ATTACK_KNOCKBACK);
    }
    public GameProfile getGameProfile() { return gameProfile; }
    public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub, unlike the game, where spectator mode makes it true.
     */
    public boolean isSpectator() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    public void displayClientMessage(Component message, boolean actionBar) { shownMessages.add(message); }
    /**
     * Skips the game rules that can turn off drowning, fall, fire and freeze damage for players.
     */
    public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY); }
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> inventory.getSelected(); case OFFHAND -> inventory.offhand.get(0); case BODY -> ItemStack.EMPTY; default -> inventory.armor.get(slot.ordinal() - 2); };
    }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) { case MAINHAND -> inventory.items.set(inventory.selected, stack); case OFFHAND -> inventory.offhand.set(0, stack); case BODY -> {} default -> inventory.armor.set(slot.ordinal() - 2, stack); }
    }
    public FoodData getFoodData() { return foodData; }
    /**
     * Creative mode lets a full player eat here; the game's Player tests abilities.invulnerable
     * instead.
     */
    public boolean canEat(boolean always) { return always || isCreative() || foodData.needsFood(); }
    public void awardStat(Stat<?> stat) { awardedStats.add(stat); }
    public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state); }
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive()) for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1, 0.5, 1), e -> e != this)) e.playerTouch(this);
    }
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
        inventory.tick();
    }
    public float getCurrentItemAttackStrengthDelay() { return (float) (20 / valueWith(Attributes.ATTACK_SPEED, getMainHandItem(), EquipmentSlot.MAINHAND)); }
    public float getAttackStrengthScale(float partialTick) { return Math.max(0, Math.min(1, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay())); }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }
    public void attack(Entity target) {
        if (!target.isAlive() || target == this) return;
        ItemStack held = getMainHandItem();
        // Full attribute damage on every hit in this stub; the game's Player scales it by attack
        // charge (0.2 + 0.8 × scale²) and adds critical and sweep hits.
        float damage = (float) valueWith(Attributes.ATTACK_DAMAGE, held, EquipmentSlot.MAINHAND);
        double knock = valueWith(Attributes.ATTACK_KNOCKBACK, held, EquipmentSlot.MAINHAND);
        resetAttackStrengthTicker();
        if (!target.hurt(damageSources().playerAttack(this), damage)) return;
        if (target instanceof LivingEntity le) {
            double yr = Math.toRadians(getYRot());
            if (knock > 0) le.knockback(knock * 0.5, Math.sin(yr), -Math.cos(yr));
            if (held.hurtEnemy(le, this)) held.postHurtEnemy(le, this);
        }
        setLastHurtMob(target);
    }
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        ItemStack stack = getItemInHand(hand);
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && entity instanceof LivingEntity le) {
            r = stack.interactLivingEntity(this, le, hand);
            if (r.consumesAction()) return r;
        }
        return InteractionResult.PASS;
    }
}
