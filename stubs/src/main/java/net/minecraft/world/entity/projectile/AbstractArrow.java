// Plain stand-in for Minecraft 1.21.1's AbstractArrow: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
    public AbstractArrow.Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    private int life;
    private double baseDamage = 2.0;
    private ItemStack pickupItemStack;
    protected AbstractArrow(EntityType<? extends AbstractArrow> t, Level l) { super(t, l); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> t, LivingEntity owner, Level l, ItemStack pickupItem, @Nullable ItemStack weapon) {
        this(t, l);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
        pickupItemStack = pickupItem.copy();
    }
    protected double getDefaultGravity() { return inGround ? 0 : 0.05; }
    public void tick() {
        super.tick();
        if (inGround && ++life >= 1200) discard();
    }
    protected void onHitEntity(EntityHitResult r) {
        Entity e = r.getEntity(), owner = getOwner();
        // Deals baseDamage flat; the game's arrow multiplies it by its speed and rounds up, with a
        // random bonus on critical hits.
        if (e.hurt(damageSources().arrow(this, owner != null ? owner : this), (float) baseDamage)) {
            if (e instanceof LivingEntity le) doPostHurtEffects(le);
            discard();
        } else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }
    protected void onHitBlock(BlockHitResult r) {
        super.onHitBlock(r);
        Vec3 p = r.getLocation();
        setPos(p.x, p.y, p.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }
    protected void doPostHurtEffects(LivingEntity target) {}
    public void playerTouch(Player p) {
        if (!inGround || level().isClientSide) return;
        if (pickup == Pickup.ALLOWED && pickupItemStack != null ? p.getInventory().add(pickupItemStack.copy()) : pickup == Pickup.CREATIVE_ONLY && p.getAbilities().instabuild) discard();
    }
    protected void addAdditionalSaveData(CompoundTag t) {
        super.addAdditionalSaveData(t);
        t.putDouble("damage", baseDamage); t.putBoolean("inGround", inGround); t.putByte("pickup", (byte) pickup.ordinal());
    }
    protected void readAdditionalSaveData(CompoundTag t) {
        super.readAdditionalSaveData(t);
        // A missing "damage" key gives 0 here; the game keeps the default 2.0 unless the tag holds
        // a number.
        baseDamage = t.getDouble("damage"); inGround = t.getBoolean("inGround"); pickup = Pickup.values()[t.getByte("pickup")];
    }
}
