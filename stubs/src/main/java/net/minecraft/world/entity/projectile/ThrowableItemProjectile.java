// Plain stand-in for Minecraft 1.21.1's ThrowableItemProjectile: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public abstract class ThrowableItemProjectile extends Projectile implements ItemSupplier {
    /**
     * The game keeps this item in synced entity data; here it is a plain field that nothing syncs.
     */
    private ItemStack item;
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> t, Level l) { super(t, l); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> t, LivingEntity shooter, Level l) {
        this(t, l);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        setOwner(shooter);
    }
    protected abstract Item getDefaultItem();
    public ItemStack getItem() { if (item == null) item = new ItemStack(getDefaultItem()); return item; }
    public void setItem(ItemStack s) { item = s.copyWithCount(1); }
}
